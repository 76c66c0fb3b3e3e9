// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.common.DomainNameController: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.common;

public class DomainNameController {
    public static boolean urlBothInOfficialDomainListAndPermissionModelList(String p0, com.alibaba.ariver.app.api.Page p1, String p2) { return false; }
    public static boolean urlBothInOfficialDomainListAndPermissionModelList(String p0, com.alibaba.ariver.app.api.App p1, String p2) { return false; }
}
