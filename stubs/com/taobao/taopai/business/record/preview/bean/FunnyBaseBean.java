// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.preview.bean.FunnyBaseBean: one material
// of a funny template's config (its id and its path inside the template folder); it keeps what it is given.
package com.taobao.taopai.business.record.preview.bean;

public class FunnyBaseBean implements java.io.Serializable {
    public String resourceId;
    public String resourcePath;
}
