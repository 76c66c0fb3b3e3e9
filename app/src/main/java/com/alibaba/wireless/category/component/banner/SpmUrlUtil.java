/*
 * Builds and edits spm tracking strings. replaceLastSegment swaps the final dot-separated segment
 * of a spm, addSpmParam writes a spm value into a URL's query, and getSpmParam reads it back.
 * Given empty text, each public method returns its input unchanged or null instead of throwing.
 */
package com.alibaba.wireless.category.component.banner;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Set;

/**
 * Spm 链接工具类
 *
 */
public final class SpmUrlUtil {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 替换SPM最后一段
     *
     * @param spm                    原始的SPM
     * @param lastOne                新的后段
     */
    public static String replaceLastSegment(String spm, String lastOne) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{spm, lastOne});
        }
        if (TextUtils.isEmpty(spm) || TextUtils.isEmpty(lastOne)) {
            return spm;
        }
        // split drops trailing empty pieces, so a.b. gives [a, b] and becomes a.x, and a spm with
        // no dot, such as a, becomes just x. Example: a.b.c.d with x gives a.b.c.x.
        String[] split = spm.split("\\.");
        return makeSpmStr(split, "",lastOne);
    }

    /**
     * Joins the pieces with dots, putting lastOne at the second-to-last index and lastTwo at the
     * last whenever each is non-empty. replaceLastSegment passes an empty lastOne, so only the
     * last piece changes. A null array yields an empty string.
     */
    private static String makeSpmStr(String[] split, String lastOne, String lastTwo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{split, lastOne, lastTwo});
        }
        if(split == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < split.length; i++) {
            if(i == split.length - 2 && !TextUtils.isEmpty(lastOne)) {
                sb.append(lastOne);
            } else if(i == split.length - 1 && !TextUtils.isEmpty(lastTwo)) {
                sb.append(lastTwo);
            } else {
                sb.append(split[i]);
            }
            if(i != split.length - 1) {
                sb.append(".");
            }
        }

        return sb.toString();
    }

    /**
     * 向url中追加spm参数
     * @param url 原始URL
     * @param spmValue spm参数值
     */
    public static String addSpmParam(String url, String spmValue) {
       ISurgeon surgeon = $surgeonFlag;
       if (InstrumentAPI.support(surgeon, "1")) {
           return (String) surgeon.surgeon$dispatch("1", new Object[]{url, spmValue});
       }
       if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spmValue)) {
            return url;
       }
       String spm = "spm";
       // Example: a URL ending ?a=1&spm=old with value a.b.c.x ends with spm=a.b.c.x, while a URL
       // with no spm simply gets spm=a.b.c.x appended.
       Uri uri = Uri.parse(url);
       Uri newUri;
       // A present but empty spm value is replaced in place like any other value.
       if (uri.getQueryParameter(spm) == null) {
           //参数中没有spm，看直接新增
           newUri = uri.buildUpon().appendQueryParameter(spm, spmValue).build();
       } else {
           //如果参数中有spm，那么需要先清空参数，然后再遍历添加原参数，同时办理spm字段的值修改掉
           Set<String> parameterNames = uri.getQueryParameterNames();
           Uri.Builder builder = uri.buildUpon();
           //传spm情况
           builder.clearQuery();
           // getQueryParameterNames gives each name once and getQueryParameter returns its first
           // value. A name repeated in the query therefore keeps only that first value after the
           // rebuild, and only the spm entry takes the new value.
           for (String parameterName : parameterNames) {
               if (spm.equals(parameterName)) {
                builder.appendQueryParameter(parameterName, spmValue);
               } else {
                builder.appendQueryParameter(parameterName, uri.getQueryParameter(parameterName));
               }
           }
           newUri = builder.build();
       }
       return newUri.toString();
    }

    /**
     * 获取SPM参数
     */
    public static String getSpmParam( String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The result is null both for empty input and for a URL without a spm parameter.
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(url)) {
            return uri.getQueryParameter("spm");
        }
        return null;
    }

}
