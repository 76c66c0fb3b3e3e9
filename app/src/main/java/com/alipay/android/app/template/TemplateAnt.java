// Stand-in for the payment SDK's template class com.alipay.android.app.template.TemplateAnt: the
// page's "ant" object that scripts reach; it keeps the name of the script function to call on reload.
// It lies in src/main/java because it belongs to the tree's TemplateDocument.
package com.alipay.android.app.template;

public class TemplateAnt {
    private TemplateDocument document;
    private String onreload;

    public TemplateAnt(TemplateDocument document) {
        this.document = document;
    }

    public void setOnreload(String functionName) {
        this.onreload = functionName;
    }

    public String getOnreload() {
        return onreload;
    }
}
