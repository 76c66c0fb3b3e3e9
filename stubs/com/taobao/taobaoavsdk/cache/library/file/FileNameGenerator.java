// Stand-in for the interface com.taobao.taobaoavsdk.cache.library.file.FileNameGenerator of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taobaoavsdk.cache.library.file;

public interface FileNameGenerator {

    java.lang.String generate(java.lang.String p0);
}
