/*
 * Declares a type with no fields or methods, so it holds no data.
 */
package com.taobao.video.vcp.impl.info;

public class VideoQueryResult {

}
