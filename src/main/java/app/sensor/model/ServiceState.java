/*
 * Run states, stopped or running, for a service and for a handler.
 */
package app.sensor.model;

public enum ServiceState {
    SERVICE_STOPPED,
    SERVICE_RUNNING,
    HANDLER_STOPPED,
    HANDLER_RUNNING
}
