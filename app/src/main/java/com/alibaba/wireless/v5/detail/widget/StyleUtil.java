/*
 * Applies padding from a style map whose paddingLeft, paddingTop, paddingRight and paddingBottom
 * entries hold dp numbers as strings. Each side that parses to an integer is converted to pixels.
 * A side that is absent, empty or not a number keeps the view's current padding.
 */
package com.alibaba.wireless.v5.detail.widget;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.Map;

public class StyleUtil {

  public static void setPadding(View view, Map<String, Object> styleBinding) {
    // A null view, a null map or an empty map leaves the padding untouched.
    if (view != null && styleBinding != null && styleBinding.size() != 0) {
      // Current padding is kept in pixels; only new dp values are converted to pixels, so both
      // share a unit.
      int oldpaddingLeft = view.getPaddingLeft();
      int oldpaddingTop = view.getPaddingTop();
      int oldpaddingRight = view.getPaddingRight();
      int oldpaddingBottom = view.getPaddingBottom();
      Integer newpaddingLeft = StyleUtil.Str2Integer((String) styleBinding.get("paddingLeft"));
      Integer newpaddingTop = StyleUtil.Str2Integer((String) styleBinding.get("paddingTop"));
      Integer newpaddingRight = StyleUtil.Str2Integer((String) styleBinding.get("paddingRight"));
      Integer newpaddingBottom = StyleUtil.Str2Integer((String) styleBinding.get("paddingBottom"));
      // For example, a paddingLeft of "8" becomes DisplayUtil's pixel value for 8dp, while a
      // missing paddingTop keeps the old top value.
      int currentPaddingleft = newpaddingLeft == null?oldpaddingLeft:DisplayUtil.dipToPixel(newpaddingLeft.intValue());
      int currentPaddingTop = newpaddingTop == null?oldpaddingTop:DisplayUtil.dipToPixel(newpaddingTop.intValue());
      int currentPaddingRight = newpaddingRight == null?oldpaddingRight:DisplayUtil.dipToPixel(newpaddingRight.intValue());
      int currentPaddingBottom = newpaddingBottom == null?oldpaddingBottom:DisplayUtil.dipToPixel(newpaddingBottom.intValue());
      view.setPadding(currentPaddingleft, currentPaddingTop, currentPaddingRight, currentPaddingBottom);
    }
  }

  private static Integer Str2Integer(String str) {
    Integer num = null;
    // Null or empty strings give null without parsing; a non-numeric string prints its stack trace
    // and also gives null, so the caller falls back to the old padding.
    if(!TextUtils.isEmpty(str)){
      try{
        num = Integer.valueOf(str);
      }catch (NumberFormatException e){
        e.printStackTrace();
      }
    }
    return num;
  }
}
