/*
 * Applies parsed y-axis options to an MPAndroidChart YAxis. fillYAxis runs the shared base axis
 * setup first, then copies each option that is non-null, so unset fields leave the axis as it was.
 * The zero-line options arrive as strings or boxed numbers and are converted with the Weex utility
 * helpers as they are applied.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.YAxis;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public class QAPChartYAxis extends QAPChartBaseAxis {
  private Float spaceTop;

  private String position;

  private Float gridLineSpaceLeft;

  private Float gridLineSpaceRight;

  /**
   * This is kept as a string rather than a Boolean, and fillYAxis converts it.
   */
  private String drawZeroLine;

  private String zeroLineColor;

  private Float zeroLineWidth;

  public void fillYAxis(YAxis yAxis) {
    super.fillAxis(yAxis);
    if (!TextUtils.isEmpty(position)) {
      // position must name a YAxisLabelPosition constant in any letter case, so "outside_chart"
      // becomes OUTSIDE_CHART. Any other text makes valueOf throw IllegalArgumentException.
      yAxis.setPosition(YAxis.YAxisLabelPosition.valueOf(position.toUpperCase()));
    }

    if (getSpaceTop() != null) {
      yAxis.setSpaceTop(getSpaceTop());
    }

    if (getGridLineSpaceLeft() != null) {
      yAxis.setGridLineSpaceLeft(getGridLineSpaceLeft());
    }

    if (getGridLineSpaceRight() != null) {
      yAxis.setGridLineSpaceRight(getGridLineSpaceRight());
    }

    if (getDrawZeroLine() != null) {
      // The string is parsed by WXUtils.getBoolean, with false as its fallback.
      yAxis.setDrawZeroLine(WXUtils.getBoolean(getDrawZeroLine(), false));
    }

    if (getZeroLineColor() != null) {
      // The colour string is turned into an int by WXResourceUtils.getColor before it reaches the
      // axis.
      yAxis.setZeroLineColor(WXResourceUtils.getColor(getZeroLineColor()));
    }

    if (getZeroLineWidth() != null) {
      // The width is already a non-null Float here, and it is converted through WXUtils.getFloat
      // with 1.0f as the fallback.
      yAxis.setZeroLineWidth(WXUtils.getFloat(getZeroLineWidth(), 1.0f));
    }
  }

  public Float getSpaceTop() {
    return spaceTop;
  }

  public void setSpaceTop(Float spaceTop) {
    this.spaceTop = spaceTop;
  }

  public String getPosition() {
    return position;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public Float getGridLineSpaceLeft() {
    return gridLineSpaceLeft;
  }

  public void setGridLineSpaceLeft(Float gridLineSpaceLeft) {
    this.gridLineSpaceLeft = gridLineSpaceLeft;
  }

  public Float getGridLineSpaceRight() {
    return gridLineSpaceRight;
  }

  public void setGridLineSpaceRight(Float gridLineSpaceRight) {
    this.gridLineSpaceRight = gridLineSpaceRight;
  }

  public String getDrawZeroLine() {
    return drawZeroLine;
  }

  public void setDrawZeroLine(String drawZeroLine) {
    this.drawZeroLine = drawZeroLine;
  }

  public String getZeroLineColor() {
    return zeroLineColor;
  }

  public void setZeroLineColor(String zeroLineColor) {
    this.zeroLineColor = zeroLineColor;
  }

  public Float getZeroLineWidth() {
    return zeroLineWidth;
  }

  public void setZeroLineWidth(Float zeroLineWidth) {
    this.zeroLineWidth = zeroLineWidth;
  }
}
