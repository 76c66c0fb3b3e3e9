/*
 * Names cache files from a URL: the MD5 of the whole URL, plus the URL's short extension when
 * present, so one URL always maps to one name.
 */
package com.taobao.avplayer.cache.library.file;

import android.text.TextUtils;

import com.taobao.avplayer.cache.library.ProxyCacheUtils;
import com.taobao.taobaoavsdk.cache.library.file.FileNameGenerator;

public class Md5FileNameGenerator implements FileNameGenerator {
    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = ProxyCacheUtils.computeMD5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    // Extension after the last '.' of the last path segment, only if it is at most 4 chars long.
    private String getExtension(String url) {
        // 46 and 47 are '.' and '/'; e.g. "v/a.mp4" (length 7, dot 3, 9 > 7) keeps "mp4", while
        // "a.mp4?x=1" yields "".
        int dotIndex = url.lastIndexOf(46);
        int slashIndex = url.lastIndexOf(47);
        return (dotIndex == -1 || dotIndex <= slashIndex || (dotIndex + 2) + 4 <= url.length()) ? "" : url.substring(dotIndex + 1, url.length());
    }
}
