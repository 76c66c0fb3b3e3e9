/*
 * Int codes for downloadable content kinds; SOURCE retention keeps uses of this annotation out of
 * compiled class files.
 */
package com.taobao.taopai.dlc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloadableContentType {
    int	TYPE_STICKER = 9;
    int TYPE_VIDEO = 6;
    int TYPE_MUSIC = 7;
    int TYPE_FACE = 5;
    int TYPE_FILTER = 14;
    int TYPE_SOCIAL_TEMPLATE = 13;
}
