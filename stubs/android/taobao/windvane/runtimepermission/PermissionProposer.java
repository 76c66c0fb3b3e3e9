package android.taobao.windvane.runtimepermission;

// Stand-in for the WindVane web container class android.taobao.windvane.runtimepermission.PermissionProposer: only what the app calls.
public class PermissionProposer {
    public static Object buildPermissionTask(android.content.Context p0, Object p1) { return null; }
}
