/*
 * Holds the display fields of one conversation row and resolves colors from rule lists. Each rule
 * pairs a regex with a key into the row's data map and a color string, and the first rule whose
 * regex finds a match in that value supplies the color. Compiled regexes are cached in a static
 * map keyed by their source string, so each pattern is compiled once and shared by every caller.
 */
package com.taobao.message.chat.component.category.view.conversation;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.util.ObjectUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConversationViewObject extends ItemViewObject implements Serializable {

  private static final long serialVersionUID = 5270840985127824030L;

  /**
   * Sets the component name that this view object is routed under.
   */
  public ConversationViewObject(){
    componentName = "component.message.category.conversation";
  }

  public String title;

  public String headPic;

  public String rightContent;

  public String content;

  /**
   * 头像角标文字
   */
  public String tipValue;

  /**
   * 头像角标类型
   */
  public int tipType;

  public String leftIcon;

  public String rightIcon;

  public String speakerInfo;

  public boolean isPinned;

  public int unReadNum;

  public String titleTip;

  public String style;

  /**
   * 会话快捷消息的name类型
   */
  public int summaryType;

  /**
   * 会话扩展标题
   */
  public String extTitle;

  /**
   * conversation dialog操作的flags值
   */
  public int dialogFlags = 0;

  private static Map<String, Pattern> sPatternCache = new HashMap<>();
  private static final Pattern empty = Pattern.compile("");

  /**
   * Walks the rules in list order and returns the parsed color of the first match. It returns 0
   * when rules is null or nothing matches. A rule that throws for any reason (an invalid regex, a
   * color string that cannot be parsed, a failed lookup) is skipped by the catch, and the next
   * rule is tried. Callers treat 0 as "no rule applied".
   */
  @ColorInt
  public static int configTitleColor(List<HitAValue> rules, Map<String, Object> bizMap){
    if (rules == null) {
      return 0;
    }
    for (HitAValue r : rules) {
      if (r != null) {
        try{
          Pattern hit = getRegex(r.hit);
          Matcher m = hit.matcher(ObjectUtil.toString(bizMap.get(r.key), ""));
          if (m.find()) {
            return Color.parseColor(r.value);
          }
        }catch(Exception e){
        }
      }
    }
    return 0;
  }

  /**
   * A null source is cached as the empty pattern. The empty pattern finds a match in any input, so
   * a rule without hit matches every row.
   */
  private static Pattern getRegex(String string) {
    Pattern p = sPatternCache.get(string);
    if (p == null) {
      if (string != null) {
        p = Pattern.compile(string);
      } else {
        p = empty;
      }
      sPatternCache.put(string, p);
    }

    return p;
  }

  /**
   * Uses the same first-match logic as the title color, applied to the left icon's rule list.
   */
  public static int configLeftIconColor(List<HitAValue> colors, Map<String, Object> data) {
    return configTitleColor(colors, data);
  }
}
