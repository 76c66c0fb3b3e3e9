/*
 * Wraps a member profile response in one nullable result and exposes flat getters that reach into
 * its nested image, member, arrow and benefit parts. Each string getter returns an empty string
 * when result or the sub-object it needs is null, so callers can bind views without chaining null
 * checks; a field that is itself null still comes back as null. The benefit list getter returns
 * null instead, and isWhiteStyle falls back to false.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent.profile.model;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class UserMemberProfile implements ComponentData {

  /**
   * This is the only state; every getter below reads from it and treats null as missing data.
   */
  public Result result;

  /**
   * topBgImg
   */
  public String getTopBgImg() {
    if (result != null && result.memberImgInfo != null) {
      return result.memberImgInfo.topBgImg;
    } else {
      // Example: if result is set but memberImgInfo is null, the second check fails and this
      // branch returns "".
      return "";
    }
  }

  /**
   * bottomEdgeImg
   */
  public String getCardBgImg() {
    if (result != null && result.memberImgInfo != null) {
      return result.memberImgInfo.bottomEdgeImg;
    } else {
      return "";
    }
  }

  /**
   * cardFgImg
   */
  public String getCardFgImg() {
    if (result != null && result.memberImgInfo != null) {
      return result.memberImgInfo.cardFgImg;
    } else {
      return "";
    }
  }

  /**
   * cardFgImgWithMode
   */
  public String getCardFgImgWithMode() {
    if (result != null && result.memberImgInfo != null) {
      return result.memberImgInfo.cardFgImgWithMode;
    } else {
      return "";
    }
  }

  /**
   * memberLevel
   */
  public String getMemberLevel() {
    if (result != null && result.memberInfo != null) {
      return result.memberInfo.memberLevel;
    } else {
      return "";
    }
  }

  /**
   * memberLevelIcon
   */
  public String getMemberLevelIcon() {
    if (result != null && result.memberInfo != null) {
      return result.memberInfo.memberLevelIcon;
    } else {
      return "";
    }
  }

  /**
   * memberTarget
   */
  public String getMemberTargetUrl() {
    if (result != null && result.memberInfo != null) {
      return result.memberInfo.targetUrl;
    } else {
      return "";
    }
  }

  /**
   * arrowIcon
   */
  public String getArrowIcon() {
    if (result != null && result.arrowIconInfo != null) {
      return result.arrowIconInfo.arrowIcon;
    } else {
      return "";
    }
  }

  /**
   * arrowTarget
   */
  public String getArrowTargetUrl() {
    if (result != null && result.arrowIconInfo != null) {
      return result.arrowIconInfo.targetUrl;
    } else {
      return "";
    }
  }

  /**
   * benefitInfo
   */
  public List<Result.BenefitInfo> getBenefitInfoList() {
    // Unlike the string getters, a missing result yields null, not an empty list, so callers must
    // null-check before iterating.
    if (result != null) {
      return result.benefitInfo;
    } else {
      return null;
    }
  }

  /**
   * isWhiteStyle
   */
  public boolean isWhiteStyle() {
    // Defaults to false when member info is absent, so missing data reads as not white style.
    if (result != null && result.memberInfo != null) {
      return result.memberInfo.isWhiteStyle;
    } else {
      return false;
    }
  }

  /**
   * These are non-static inner classes, so each instance is tied to an enclosing UserMemberProfile
   * instance.
   */
  public class Result implements ComponentData {

    public MemberImgInfo memberImgInfo;

    public MemberInfo memberInfo;

    public ArrowIconInfo arrowIconInfo;

    public List<BenefitInfo> benefitInfo;

    public class MemberImgInfo implements ComponentData {
      public String topBgImg;

      public String cardBgImg;

      public String bottomEdgeImg;

      public String cardFgImgWithMode;

      public String cardFgImg;
    }

    public class MemberInfo implements ComponentData {
      public String memberLevel;

      public String memberLevelIcon;

      public String targetUrl;
      public boolean isWhiteStyle;
    }

    public class ArrowIconInfo implements ComponentData {
      public String arrowIcon;

      public String targetUrl;
    }

    public class BenefitInfo implements ComponentData {
      public String text;

      public String textColor;

      public String textAlpha;

      public String icon;

      public String topRightIcon;

      public String targetUrl;
    }
  }
}
