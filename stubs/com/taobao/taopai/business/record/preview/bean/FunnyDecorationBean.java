// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.preview.bean.FunnyDecorationBean: a
// sticker of a funny template.
package com.taobao.taopai.business.record.preview.bean;

public class FunnyDecorationBean extends FunnyBaseBean {
}
