// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.param.MaterialBaseParams: the common
// params of material requests. The adjust helpers pass the business values and template id through as given.
package com.taobao.taopai.business.request.param;

public class MaterialBaseParams {
    public static String adjustBizParam(String value) { return value; }

    public static long adjustTemplateId(long templateId) { return templateId; }
}
