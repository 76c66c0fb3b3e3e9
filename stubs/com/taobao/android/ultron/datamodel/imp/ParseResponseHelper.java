// Stand-in for the Ultron data-model SDK class ParseResponseHelper: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class ParseResponseHelper {
    public ParseResponseHelper(com.taobao.android.ultron.datamodel.imp.DMContext arg0) { }
    public ParseResponseHelper() { }
    public static java.util.List<com.taobao.android.ultron.datamodel.imp.ParseResponseHelper.TemplateInfo> getTemplateInfo(Object arg0, String arg1) { return null; }
    public void parseResponse(byte[] arg0) { }
    public static class TemplateInfo {
    }
}
