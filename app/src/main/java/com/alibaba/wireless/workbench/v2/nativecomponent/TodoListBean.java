/*
 * Holds the tip bar data that MyOrderViewV4 fills from JSON, with text, icon, button and tracking
 * children. @JSONField names map the "__hasError__" and "spm-cnt" keys for fastjson binding.
 * shouldShow decides whether the bar appears.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TodoListBean {
  public String spmd;
  public String isBlank;
  public ImageInfo2 images;
  public String type;
  @JSONField(name = "__hasError__")
  public String hasError;
  public ButtonInfo buttons;
  public List<TextItem> texts;
  public TrackInfo2 trackInfo;

  /**
   * Hidden when isBlank or hasError equals "true", ignoring case. Otherwise shown whenever texts
   * has at least one element, even if every text is null.
   */
  public boolean shouldShow() {
    if ("true".equalsIgnoreCase(isBlank)) {
      return false;
    }
    if ("true".equalsIgnoreCase(hasError)) {
      return false;
    }
    return texts != null && !texts.isEmpty();
  }

  public static final class ImageInfo2 {
    public String url;
  }

  public static final class ButtonInfo {
    public String text;
    public String actionUrl;
  }

  public static final class TextItem {
    public String bold;
    public String text;
    public String textColor;
    public String textSize;
  }

  public static final class TrackInfo2 {
    /**
     * Raw list, so readers cast each element to TrackChild.
     */
    public ArrayList children;
  }

  public static final class TrackChild {
    public String arg1;
    @JSONField(name = "spm-cnt")
    public String spmCnt;
  }
}
