/*
 * Styles the "全部" link with no underline and a fixed colour. A click passes the label's node to
 * the native platform unless the label is destroyed.
 */
package ui.border;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.birdnest.util.FBLabelSpanUtil;
import com.braletro.FBLabel;
import com.braletro.FBView;

public final class MoreClickSpan extends ClickableSpan {
  public final FBLabelSpanUtil.ClickMoreListener moreListener;

  public MoreClickSpan(FBLabelSpanUtil.ClickMoreListener moreListener) {
    this.moreListener = moreListener;
  }

  @Override
  public final void updateDrawState(TextPaint tp) {
    super.updateDrawState(tp);
    tp.setUnderlineText(false);
    tp.setColor(Color.parseColor("#1677ff"));
  }

  @Override
  public final void onClick(View widget) {
    // The listener must be an FBLabel; any other ClickMoreListener throws ClassCastException here.
    FBLabel label = (FBLabel) this.moreListener;
    if (!label.isDestroyed()) {
      FBView.nativePlatformOnMoreClick(label.mNode);
    }
  }
}
