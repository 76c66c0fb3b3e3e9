/*
 * Helpers that build cache keys by concatenation and read an asset file of the application into
 * one string.
 */
package com.alibaba.wireless.search.util;

import android.content.res.AssetManager;

import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DataUtil {
  /**
   * Parts are joined with no separator, so ("ab","c") and ("a","bc") both give "abc".
   */
  public static String getCacheKey(String... arg) {
    StringBuilder sb = new StringBuilder();
    for (String s : arg) {
      sb.append(s);
    }
    return sb.toString();
  }


  public static String readFromAssets(String name){
    AssetManager assetManager = AppUtil.getApplication().getAssets();
    String text = null;
    InputStream is = null;
    // If open fails, text stays null and null is returned; the stream is closed in finally either
    // way.
    try {
      is = assetManager.open(name);
      text = readFromStream(is);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return text;
  }


  private static String readFromStream(InputStream inputStream) {
    if (inputStream == null) {
      return "";
    }
    BufferedReader bufferedReader = null;
    StringBuilder sb = new StringBuilder();
    try {
      // Bytes are decoded with the platform default charset.
      bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      String line = "";

      // readLine strips line terminators, so lines are joined with no newline; a read error midway
      // returns the text gathered so far.
      while ((line = bufferedReader.readLine()) != null) {
        sb.append(line);
      }
    } catch (IOException e) {

    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return sb.toString();
  }
}
