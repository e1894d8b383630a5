/*
 * Keeps one shared object that turns a ServiceState into a status message in a debug reporting
 * TextView. Callers first pass in the views through the setters and then call
 * setDebugInterfaceMode. Each of the four handled modes picks one string resource for the
 * reporting text. Until a reporting view has been set, every mode change only logs a warning and
 * leaves the screen unchanged.
 */
package app.sensor.card;

import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import app.sensor.model.ServiceState;

import com.norletor.smartsensorsapp.R;

public class DebugInterfaceWrapper {

    /**
     * Created on the first getInstance call and then reused, so views set through one reference
     * are seen by every later caller.
     */
    private static DebugInterfaceWrapper instance;

    Button startServiceButton;
    Button startHandlerButton;
    Button stopServiceButton;
    Button stopHandlerButton;
    TextView reportingTextView;

    /**
     * The private constructor means instances can only be obtained through getInstance.
     */
    private DebugInterfaceWrapper() {}

    public static DebugInterfaceWrapper getInstance() {
        if (instance == null) {
            instance = new DebugInterfaceWrapper();
        }
        return instance;
    }

    /**
     * Each of the four private mode methods returns early with a warning when no reporting view is
     * set, so calling setDebugInterfaceMode before setReportingTextView does nothing visible.
     */
    private void setHandlerSensorListeningMode() {
        if (reportingTextView == null) {
            Log.w("DemoApp-DbgInterfaceWrapper", "setHandlerSensorListeningMode " +
                    "reportingTextView is null");
            return;
        }
        reportingTextView.setText(R.string.started_reporting);
    }

    private void setHandlerSensorStoppedMode() {
        if(reportingTextView == null) {
            Log.w("DemoApp-DbgInterfaceWrapper", "setHandlerSensorStoppedMode " +
                    "reportingTextView is null");
            return;
        }
        reportingTextView.setText(R.string.stopped_reporting);
    }

    private void setServiceRunningMode() {
        if(reportingTextView == null) {
            Log.w("DemoApp-DbgInterfaceWrapper", "setServiceRunningMode" +
                    " reportingTextView is null");
            return;
        }
        reportingTextView.setText(R.string.started_debug_service);
    }

    private void setServiceStoppedMode() {
        if(reportingTextView == null) {
            Log.w("DemoApp-DbgInterfaceWrapper", "setServiceStoppedMode" +
                    " reportingTextView is null");
            return;
        }
        reportingTextView.setText(R.string.stopped_debug_service);
    }

    /**
     * A null mode is logged and ignored; for example HANDLER_RUNNING goes to
     * setHandlerSensorListeningMode, which shows R.string.started_reporting.
     */
    public void setDebugInterfaceMode(ServiceState debugInterfaceMode) {
        if(debugInterfaceMode == null) {
            Log.w("DemoApp-DbgInterfaceWrapper", "setDebugInterfaceMode" +
                    " debugInterfaceMode is null");
            return;
        }

        switch (debugInterfaceMode) {
            case SERVICE_STOPPED:
                setServiceStoppedMode();
                break;
            case SERVICE_RUNNING:
                setServiceRunningMode();
                break;
            case HANDLER_STOPPED:
                setHandlerSensorStoppedMode();
                break;
            case HANDLER_RUNNING:
                setHandlerSensorListeningMode();
                break;
            // Any ServiceState value other than the four handled cases only produces a log line.
            default:
                Log.w("DemoApp-DbgInterfaceWrapper", "setDebugInterfaceMode No such mode");
        }
    }

    /**
     * Passing null here makes the mode methods fall back to logging again.
     */
    public void setReportingTextView(TextView debugReportingTextView) {
        this.reportingTextView = debugReportingTextView;
    }

    public void setStartHandlerButton(Button startHandlerButton) {
        this.startHandlerButton = startHandlerButton;
    }

    public void setStartServiceButton(Button startServiceButton) {
        this.startServiceButton = startServiceButton;
    }

    public void setStopHandlerButton(Button stopHandlerButton) {
        this.stopHandlerButton = stopHandlerButton;
    }

    public void setStopServiceButton(Button stopServiceButton) {
        this.stopServiceButton = stopServiceButton;
    }

}
