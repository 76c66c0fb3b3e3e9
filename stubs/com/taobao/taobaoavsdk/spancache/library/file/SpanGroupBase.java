// Stand-in for the base class com.taobao.taobaoavsdk.spancache.library.file.SpanGroupBase of the AV SDK's span cache (not in the tree): one cached resource, with the members that the tree's SpanFileGroup overrides.
package com.taobao.taobaoavsdk.spancache.library.file;

import java.util.LinkedList;

public abstract class SpanGroupBase {

    public abstract LinkedList listGroups();

    public abstract void commit();

    public abstract boolean delete();

    public abstract long length();
}
