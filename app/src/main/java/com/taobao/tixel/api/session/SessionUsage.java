/*
 * Lists what a session is used for: capturing, editing, previewing, importing or exporting media.
 */
package com.taobao.tixel.api.session;

public enum SessionUsage {
    UNSPECIFIED,
    IMAGE_CAPTURE,
    IMAGE_EDIT,
    IMAGE_PREVIEW,
    VIDEO_CAPTURE,
    VIDEO_EDIT,
    VIDEO_PREVIEW,
    VIDEO_IMPORT,
    VIDEO_EXPORT
}
