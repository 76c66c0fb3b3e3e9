/*
 * Applies parsed x-axis options to an MPAndroidChart XAxis. fillXAxis first runs the shared base
 * axis setup, then sets position and edge clipping when they are given. It then installs or clears
 * a label formatter, and passes a label interval to the custom axis subclass.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import android.text.TextUtils;

import com.alibaba.wireless.plugin.ui.chart.WXQAPLineChartXAXis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class QAPChartXAxis extends QAPChartBaseAxis {

  private List<String> labels;

  private String position;

  private Boolean avoidFirstLastClipping;

  private Integer labelInterval;

  public void fillXAxis(XAxis xAxis) {
    super.fillAxis(xAxis);
    if (!TextUtils.isEmpty(position)) {
      // position must name an XAxisPosition constant in any letter case, so "bottom" becomes
      // BOTTOM. An unknown name makes valueOf throw IllegalArgumentException.
      xAxis.setPosition(XAxis.XAxisPosition.valueOf(position.toUpperCase()));
    }

    if (getAvoidFirstLastClipping() != null) {
      xAxis.setAvoidFirstLastClipping(getAvoidFirstLastClipping());
    }

    if (labels != null && !labels.isEmpty()) {
      xAxis.setValueFormatter(new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
          int count = labels.size();
          int index = -1;
          float increaseLabelIndex = 0f;
          // Finds the label whose slot [i, i+1) holds the value. With labels [a, b, c], 2.7 falls
          // in [2, 3) and returns "c", while 3.2 or -0.5 match no slot and print as the number
          // itself.
          for (; increaseLabelIndex < count; increaseLabelIndex++) {
            if (value >= increaseLabelIndex && value < increaseLabelIndex + 1) {
              index = (int) increaseLabelIndex;
              break;
            }
          }
          if (index != -1 && index < labels.size()) {
            return labels.get(index);
          } else {
            return String.valueOf(value);
          }
        }
      });
    } else {
      // A null formatter leaves MPAndroidChart to use its default number formatting when no labels
      // are given.
      xAxis.setValueFormatter(null);
    }

    // The interval is applied only when forced labels are enabled and the axis is the custom
    // WXQAPLineChartXAXis. On other axes, labelInterval has no effect.
    if (xAxis.isForceLabelsEnabled() && xAxis instanceof WXQAPLineChartXAXis) {
      if (getLabelInterval() != null) {
        ((WXQAPLineChartXAXis) xAxis).setLabelInterval(getLabelInterval());
      }
    }
  }

  public List<String> getLabels() {
    return labels;
  }

  public void setLabels(List<String> labels) {
    this.labels = labels;
  }

  public String getPosition() {
    return position;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public Boolean getAvoidFirstLastClipping() {
    return avoidFirstLastClipping;
  }

  public void setAvoidFirstLastClipping(Boolean avoidFirstLastClipping) {
    this.avoidFirstLastClipping = avoidFirstLastClipping;
  }

  public Integer getLabelInterval() {
    return labelInterval;
  }

  public void setLabelInterval(Integer labelInterval) {
    this.labelInterval = labelInterval;
  }
}
