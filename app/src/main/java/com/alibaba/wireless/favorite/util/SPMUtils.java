/*
 * Sets the spm query parameter on a URL and rebuilds dotted spm strings with their trailing
 * segments replaced. appendUriQuery adds spm when it is absent; otherwise it rebuilds the query in
 * the same name order with only spm's value swapped. appendSpmD splits on dots and delegates to
 * the array overload, which swaps the last segment and, when given, the one before it.
 */
package com.alibaba.wireless.favorite.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class SPMUtils {
  public static String appendUriQuery(String url, String spm) {
      if (TextUtils.isEmpty(url)||TextUtils.isEmpty(spm)) {
          return url;
      }

      Uri uri = Uri.parse(url);
      // getQueryParameter reads the first value, so an spm that is present but empty counts as
      // absent and a second spm gets appended.
      if (TextUtils.isEmpty(uri.getQueryParameter("spm"))) {
          uri = uri.buildUpon().appendQueryParameter("spm", spm).build();
      } else {
          // 按照spm的位置-修改spm成新的spm
          Set<String> names = uri.getQueryParameterNames();
          // The query is cleared and then refilled one name at a time, each with
          // getQueryParameter's first value, so a name that appeared several times comes back
          // once.
          Uri.Builder builder = uri.buildUpon().clearQuery();
          for (String s : names) {
              if ("spm".equals(s)) {
                  builder.appendQueryParameter(s, spm);
              } else {
                  builder.appendQueryParameter(s, uri.getQueryParameter(s));
              }
          }

          uri = builder.build();
      }
      return uri.toString();

  }

    public static String appendSpmD(String spm, String spmd) {
        if (TextUtils.isEmpty(spm) || TextUtils.isEmpty(spmd)) {
            return spm;
        } else {

            // An empty c segment leaves the second-to-last part untouched, so "a.b.c.d" with "x"
            // gives "a.b.c.x".
            return appendSpmD(spm.split("\\."), "" ,spmd);
        }


    }

    public static String appendSpmD(String[] temp, String spmc, String spmd) {
        //按照.拼接各段，替换c段和d段
        if (temp == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for(int i = 0; i<temp.length; i++) {
            // With a one-segment array the single segment counts as the last one and is replaced
            // by spmd.
            if (i == temp.length -1 && !TextUtils.isEmpty(spmd)) {
                builder.append(spmd);
            } else if (i == temp.length -2 && ! TextUtils.isEmpty(spmc)) {
                builder.append(spmc);
            } else {
                builder.append(temp[i]);
            }

            if (i != temp.length -1) {
                builder.append(".");
            }
        }

        return builder.toString();


    }
}
