// Stand-in for the DinamicX template-rendering SDK class DXNotificationResult: only what the app calls.
package com.taobao.android.dinamicx.notification;

public class DXNotificationResult {
    public java.util.List<com.taobao.android.dinamicx.template.download.DXTemplateItem> failedTemplateItems;
    public java.util.List<com.taobao.android.dinamicx.template.download.DXTemplateItem> finishedTemplateItems;
    public java.util.List<DXTemplateUpdateRequest> templateUpdateRequestList;
}
