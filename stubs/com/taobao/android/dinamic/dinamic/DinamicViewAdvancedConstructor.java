// Stand-in for the Dinamic (first-generation template) SDK class DinamicViewAdvancedConstructor: only what the app calls.
package com.taobao.android.dinamic.dinamic;

public class DinamicViewAdvancedConstructor {
    public void bindDataImpl(android.view.View arg0, java.util.Map<String,Object> arg1, java.util.ArrayList<String> arg2, com.taobao.android.dinamic.model.DinamicParams arg3) { }
    public void setEvents(android.view.View arg0, com.taobao.android.dinamic.model.DinamicParams arg1) { }
}
