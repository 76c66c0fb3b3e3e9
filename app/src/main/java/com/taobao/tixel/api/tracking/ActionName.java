/*
 * Names tracked actions as string constants; with SOURCE retention the annotation itself is
 * dropped at compile time.
 */
package com.taobao.tixel.api.tracking;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionName {
    String ACTION_PHOTO_CAPTURE = "photo_capture";
    String ACTION_VIDEO_IMPORT = "import";
    String ACTION_VIDEO_EXPORT = "export";
}
