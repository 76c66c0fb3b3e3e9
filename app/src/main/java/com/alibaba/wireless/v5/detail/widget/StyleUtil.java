package com.alibaba.wireless.v5.detail.widget;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.Map;

public class StyleUtil {

  /**
   * Values are dp integers stored as Strings; a non-String value throws ClassCastException. A
   * missing, empty or unparsable key keeps that side's current padding.
   */
  public static void setPadding(View view, Map<String, Object> styleBinding) {
    if (view != null && styleBinding != null && styleBinding.size() != 0) {
      // Current padding is converted to dp so both old and new values share a unit before being
      // converted back to pixels.
      int oldpaddingLeft = DisplayUtil.pixelToDip(view.getPaddingLeft());
      int oldpaddingTop = DisplayUtil.pixelToDip(view.getPaddingTop());
      int oldpaddingRight = DisplayUtil.pixelToDip(view.getPaddingRight());
      int oldpaddingBottom = DisplayUtil.pixelToDip(view.getPaddingBottom());
      Integer newpaddingLeft = StyleUtil.Str2Integer((String) styleBinding.get("paddingLeft"));
      Integer newpaddingTop = StyleUtil.Str2Integer((String) styleBinding.get("paddingTop"));
      Integer newpaddingRight = StyleUtil.Str2Integer((String) styleBinding.get("paddingRight"));
      Integer newpaddingBottom = StyleUtil.Str2Integer((String) styleBinding.get("paddingBottom"));
      int currentPaddingleft = newpaddingLeft == null?oldpaddingLeft:newpaddingLeft.intValue();
      int currentPaddingTop = newpaddingTop == null?oldpaddingTop:newpaddingTop.intValue();
      int currentPaddingRight = newpaddingRight == null?oldpaddingRight:newpaddingRight.intValue();
      int currentPaddingBottom = newpaddingBottom == null?oldpaddingBottom:newpaddingBottom.intValue();
      view.setPadding(DisplayUtil.dipToPixel(currentPaddingleft), DisplayUtil.dipToPixel(currentPaddingTop), DisplayUtil.dipToPixel(currentPaddingRight), DisplayUtil.dipToPixel(currentPaddingBottom));
    }
  }

  /**
   * Returns null for null, empty or non-integer text such as "12.5", so callers fall back to the
   * old value.
   */
  private static Integer Str2Integer(String str) {
    Integer num = null;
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
