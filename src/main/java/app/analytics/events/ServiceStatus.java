/*
 * Three outcomes a service call can report: success, unavailable or error.
 */
package app.analytics.events;

public enum ServiceStatus {
    OPERATION_SUCCESS,
    SERVICE_NOT_AVAILABLE,
    SERVICE_ERROR
}
