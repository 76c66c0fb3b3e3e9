// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.record.preview.bean.FunnyBean: a funny
// template's config as parsed from its JSON: the stage's music, filter and stickers; it keeps what it is given.
package com.taobao.taopai.business.record.preview.bean;

public class FunnyBean implements java.io.Serializable {
    public Stage stage;

    public static class Stage implements java.io.Serializable {
        public FunnyAudioBean audio;
        public FunnyBaseBean filter;
        public java.util.List<FunnyDecorationBean> decorators;
    }
}
