/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.tixel.android.media;

public class MediaExtractorSupport {
}
