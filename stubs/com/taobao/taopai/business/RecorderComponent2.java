// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.RecorderComponent2: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business;

public interface RecorderComponent2 {
    java.lang.Object DoubleCheck = null;
    java.lang.Object InstanceFactory = null;
    java.lang.Object RecorderModule_GetCompositionFactory = null;
    java.lang.Object RecorderModule_GetFilterPanelFactory = null;
    java.lang.Object RecorderModule_GetProjectDirFactory = null;
    java.lang.Object RecorderModule_GetTopicMediaActionCreatorFactory = null;
    java.lang.Object RecorderModule_GetVideoSourceFactory = null;
    java.lang.Object RecorderModule_NewFilterManagerFactory = null;
    java.lang.Object SingleCheck = null;
    java.lang.Object TPRecordVideoActivity_MembersInjector = null;
    java.lang.Object getCameraClient();
    java.lang.Object getClipManager();
    java.lang.Object getFilterManager();
    java.lang.Object getModel();
    java.lang.Object getMusicManager();
    java.lang.Object getParams();
    java.lang.Object getProject();
    java.lang.Object getProjectDir();
    default com.taobao.tixel.api.function.Function<java.lang.Object, java.lang.Object> getTopicMediaActionFactory() { return null; }
    default void inject(java.lang.Object p0) {  }
    public static class Builder {
        private java.lang.Object mRecordActionCallback;
        public Builder() { }
        public void setRecordActionCallback(java.lang.Object p0) { this.mRecordActionCallback = p0; }
    }
}
