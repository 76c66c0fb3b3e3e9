/*
 * Holds text measurements for the title marquee's margins, and isOptionAvailable says whether they
 * are complete enough to use.
 */
package com.alibaba.wireless.detail_ng.components.title

class MarqueeMarginOption {
  //最短行的高度
  var singleLineHeight: Int? = null
  //最短行的宽度
  var singleLineWidth: Int? = null
  //设置的宽度
  var totalWidth: Int? = null
  //文字上下部不在控件中垂直居中的高度
  var extraHeight: Int? = null
  //文本行数
  var lines: Int? = 1
  //行间距
  var lineSpacingExtra: Float = 0f

  /**
   * Height, width and total width must be non-null and above zero, and lines at least 1;
   * extraHeight and lineSpacingExtra are not checked, so a null extraHeight still passes.
   */
  fun isOptionAvailable():Boolean{
    return singleLineHeight?.let { it > 0 } == true &&
      singleLineWidth?.let { it > 0 } == true &&
      totalWidth?.let { it > 0 } == true &&
      lines?.let { it >= 1 } == true
  }
}
