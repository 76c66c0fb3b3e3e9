// Stand-in for the IM SDK class AbstractCommonTemplateDAO (com.alibaba.mobileim.lib.model.upload.AbstractCommonTemplateDAO): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.lib.model.upload;

public class AbstractCommonTemplateDAO {
}
