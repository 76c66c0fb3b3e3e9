// Stand-in for the outside class DXTemplateItemFetcher (com.taobao.unit.center.mdc.dinamicx.widget, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.mdc.dinamicx.widget;

public class DXTemplateItemFetcher {
    public DXTemplateItemFetcher() {
    }

    public static com.taobao.android.dinamicx.template.download.DXTemplateItem fetchDXTemplateItem(int a0) {
        return null;
    }
}
