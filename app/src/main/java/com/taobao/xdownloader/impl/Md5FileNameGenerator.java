/*
 * Names cached files by the MD5 hex digest of their URL, keeping a short file extension where the
 * URL has one so the stored file keeps its type.
 */
package com.taobao.xdownloader.impl;

import android.text.TextUtils;

import com.taobao.xdownloader.inner.IFileNameGenerator;
import com.taobao.xdownloader.util.Md5Util;

/**
 * Generates names for files at local file system by URI with help of MD5 digest.
 *
 */
public class Md5FileNameGenerator implements IFileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String imageUri) {
        return Md5Util.computeMD5(imageUri);
    }

    /**
     * The text after the last dot is kept only when that dot comes after the last slash and the
     * text is at most four characters, e.g. ".../file.apk" gives "<md5>.apk", while ".../a.json5",
     * ".../a.apk?x=1" or a URL ending in a dot give the bare digest.
     */
    public static String getName(String url){
        String name = Md5Util.computeMD5(url);
        String suffix = null;
        int lastDot = url.lastIndexOf('.');
        int lastSlash = url.lastIndexOf('/');
        if (lastDot != -1 && (lastDot > lastSlash && lastDot + 2 + MAX_EXTENSION_LENGTH > url.length())) {
            suffix = url.substring(lastDot + 1, url.length());
        }
        if(TextUtils.isEmpty(suffix)) {
            return name;
        }else {
            name = name + "."+suffix;
        }
        return name;
    }
}
