// Stand-in for the outside interface CacheKey (com.taobao.fresco.disk.cache, not served): the members that the app calls, with plain default answers.
package com.taobao.fresco.disk.cache;

public interface CacheKey {

}
