// Stand-in for the base class com.taobao.taobaoavsdk.spancache.library.file.SpanFileBase of the AV SDK's span cache (not in the tree): the tree's SpanFileGroupLegacy extends it and adds nothing; no member is called.
package com.taobao.taobaoavsdk.spancache.library.file;

public class SpanFileBase {
}
