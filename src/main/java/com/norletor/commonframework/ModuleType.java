package com.norletor.commonframework;

/**
 * The hardware module type kept in the persistence storage.
 */
public enum ModuleType {
    Unknown,
    Legacy,
    Enterprise,
    Education
}
