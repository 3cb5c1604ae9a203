/*
 * Stands in for PermissionsDispatcher's runtime (no support-library build of it is served): the request a
 * rationale prompt hands on, going on with the system request or dropping it.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
