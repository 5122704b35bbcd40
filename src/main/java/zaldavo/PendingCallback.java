/*
 * Queued Runnable plus the permission key that flushPending checks before running it.
 */
package zaldavo;

public class PendingCallback {
    String permissionKey;
    Runnable callback;

    PendingCallback(Runnable callback, String permissionKey) {
        this.callback = callback;
        this.permissionKey = permissionKey;
    }
}
