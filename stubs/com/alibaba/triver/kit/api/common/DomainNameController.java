// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.common.DomainNameController: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.common;

public class DomainNameController {
    public static boolean urlBothInOfficialDomainListAndPermissionModelList(String p0, com.alibaba.ariver.app.api.Page p1, String p2) { return false; }
    public static boolean urlBothInOfficialDomainListAndPermissionModelList(String p0, com.alibaba.ariver.app.api.App p1, String p2) { return false; }

    /**
     * Whether an embed view (video, camera) may load the address: its host must be one of the app's valid domains
     * (the permission model of its AppModel; "*.example.com" allows the subdomains). Without a permission model
     * nothing is allowed.
     */
    public static boolean embedViewPermissionCheck(String url, com.alibaba.ariver.app.api.App app) {
        if (url == null || app == null) {
            return false;
        }
        com.alibaba.ariver.resource.api.models.AppModel appModel = app.getData(com.alibaba.ariver.resource.api.models.AppModel.class);
        com.alibaba.ariver.resource.api.models.PermissionModel permission = appModel == null ? null : appModel.getPermissionModel();
        java.util.Set<String> domains = permission == null ? null : permission.getValidDomains();
        String host = android.net.Uri.parse(url).getHost();
        if (domains == null || host == null) {
            return false;
        }
        for (String domain : domains) {
            if (domain == null) {
                continue;
            }
            if (domain.startsWith("*.") ? host.endsWith(domain.substring(1)) : host.equalsIgnoreCase(domain)) {
                return true;
            }
        }
        return false;
    }
}
