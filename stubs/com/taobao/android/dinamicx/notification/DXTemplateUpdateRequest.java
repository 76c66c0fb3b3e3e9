// Stand-in for the DinamicX template-rendering SDK class DXTemplateUpdateRequest: only what the app calls.
package com.taobao.android.dinamicx.notification;

public class DXTemplateUpdateRequest {
    public com.taobao.android.dinamicx.template.download.DXTemplateItem item;
    public int reason;
}
