/*
 * Paragraph span that indents only the first line of a paragraph. Each of the three methods first
 * checks its own surgeon dispatch id ("1", "2" or "3") and hands the call over when it is
 * supported. getLeadingMargin gives the stored indent for the first line and 0 for the rest, and
 * getLeadingMarginLineCount limits that first-line margin to a single line. drawLeadingMargin
 * draws nothing itself.
 */
package app.bratarel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class IndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
  private static transient ISurgeon $surgeonFlag;
  /**
   * Margin in pixels for the first line, set once in the constructor.
   */
  public final int indent;

  public IndentSpan(int indentPx) {
    this.indent = indentPx;
  }

  @Override
  public final int getLeadingMargin(boolean first) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, first});
    }
    // For example, new IndentSpan(24) leaves 24 px before the first line and 0 before every
    // wrapped line.
    return first ? this.indent : 0;
  }

  @Override
  public final void drawLeadingMargin(
      Canvas canvas,
      Paint paint,
      int x,
      int dir,
      int top,
      int baseline,
      int bottom,
      CharSequence text,
      int start,
      int end,
      boolean first,
      Layout layout) {
    ISurgeon surgeon = $surgeonFlag;
    // Apart from this dispatch the margin is empty space; nothing is painted.
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2",
          new Object[]{this, canvas, paint, x, dir, top, baseline, bottom, text, start, end, first, layout});
    }
  }

  @Override
  public final int getLeadingMarginLineCount() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
    }
    // Tells the layout that the first-line margin covers one line only, so only that line is laid
    // out with first set to true.
    return 1;
  }

}
