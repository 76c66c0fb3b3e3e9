/*
 * Rules parsed from the component's extra JSON: a color rule list for each row part, plus
 * replacement badge strings keyed by tipType.
 */
package com.taobao.message.chat.component.category.view.conversation;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class Rule {
  public boolean appendSubTitle;
  public List<HitAValue> titleColors;
  public List<HitAValue> leftIconColors;
  public List<HitAValue> noticeColors;
  public List<HitAValue> contentColors;
  /**
   * tipType对应的customIconFont
   */
  public Map<Integer, String> tipTypes;
}
