package role;

import android.util.Log;

/**
 * The role the workbench is showing now ("0" when no workbench is open); the workbench sets it
 * when the user switches role and resets it when it closes.
 */
public final class RoleState {
    public static volatile String current = "0";

    private RoleState() {
    }

    public static void onRoleChanged(String role) {
        String previous = current;
        current = role;
        Log.i("RoleState", "workbench role " + previous + " -> " + role);
    }
}
