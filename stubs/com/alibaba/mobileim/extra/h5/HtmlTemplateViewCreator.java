// Stand-in for the IM SDK class HtmlTemplateViewCreator (com.alibaba.mobileim.extra.h5.HtmlTemplateViewCreator): only the members that the app calls.
package com.alibaba.mobileim.extra.h5;

public class HtmlTemplateViewCreator {
    public static class HtmlTemplateParams {
    }
}
