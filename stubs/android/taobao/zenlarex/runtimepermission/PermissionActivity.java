package android.taobao.zenlarex.runtimepermission;

// Stand-in for the WindVane web container class android.taobao.zenlarex.runtimepermission.PermissionActivity: only what the app calls.
public class PermissionActivity {
}
