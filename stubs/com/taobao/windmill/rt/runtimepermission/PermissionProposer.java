// Stand-in for the Windmill mini-app SDK class com.taobao.windmill.rt.runtimepermission.PermissionProposer. The engine itself is not here.
package com.taobao.windmill.rt.runtimepermission;

public class PermissionProposer {
}
