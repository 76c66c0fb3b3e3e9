// Stand-in for the IM SDK class AbstractCommonTemplateDAO (com.alibaba.mobileim.lib.model.upload.AbstractCommonTemplateDAO): only the members that the app calls.
package com.alibaba.mobileim.lib.model.upload;

public class AbstractCommonTemplateDAO {
    public int uri;
}
