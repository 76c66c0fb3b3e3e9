/*
 * Declares an empty final subclass of SpanFileBase that adds nothing to it.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

public final class SpanFileGroupLegacy extends SpanFileBase {
}
