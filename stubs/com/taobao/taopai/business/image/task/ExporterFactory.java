// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.task.ExporterFactory: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.task;

public class ExporterFactory {
    public ExporterFactory() { }
    public static java.lang.Object createTakePicExporter(java.lang.Object p0) { return null; }
}
