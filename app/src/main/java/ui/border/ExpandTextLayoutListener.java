/*
 * After the TextView is laid out, shortens text that needs more than maxLines and ends it with a
 * clickable "...全部" suffix. A StaticLayout at the content width first decides whether the text
 * overflows. If it does, a binary search tries prefixes on the TextView itself, reads back each
 * line count, and then sets the chosen prefix with moreSpan on the last two characters. The text
 * used is spannable when non-null, otherwise originText.
 */
package ui.border;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.braletro.support.utility.LogUtils;

public final class ExpandTextLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener {
  public final TextView textView;
  public final SpannableStringBuilder spannable;
  public final String originText;
  public final ClickableSpan moreSpan;

  public ExpandTextLayoutListener(
      TextView textView,
      SpannableStringBuilder spannable,
      String originText,
      MoreClickSpan moreSpan) {
    this.textView = textView;
    this.spannable = spannable;
    this.originText = originText;
    this.moreSpan = moreSpan;
  }

  @Override
  public final void onGlobalLayout() {
    TextView textView = this.textView;
    int paddingLeft = textView.getPaddingLeft();
    int paddingRight = textView.getPaddingRight();
    int maxLines = textView.getMaxLines();
    // A limit below one line is logged and the text left as is. The listener stays registered, so
    // this check repeats on the next layout.
    if (maxLines < 1) {
      LogUtils.error("FBLabelSpanUtil", "maxLines:" + maxLines);
      return;
    }
    int alreadySplitIndex = -1;
    SpannableStringBuilder charSequence = this.spannable;
    boolean isCharsequence = charSequence != null;
    // Padding is subtracted so the measure uses the width the TextView wraps text in; multiplier 1
    // and extra 0 give plain line spacing.
    StaticLayout createStaticLayout = isCharsequence ? new StaticLayout(charSequence, textView.getPaint(), textView.getWidth() - paddingLeft - paddingRight, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false) :
        new StaticLayout(this.originText, textView.getPaint(), textView.getWidth() - paddingLeft - paddingRight, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    String log = isCharsequence ? "StaticLayout  charSequence " : "StaticLayout  originText  ";
    LogUtils.info(
        "FBLabelSpanUtil",
        log
            + " maxLines:"
            + maxLines
            + "   staticLayout:"
            + createStaticLayout.getLineCount()
            + "   textView:"
            + textView);

    if (createStaticLayout.getLineCount() > maxLines) {
      // Trial texts are judged against maxLines+1, so the limit is raised by one during the search
      // and set back to maxLines afterwards.
      textView.setSingleLine(false);
      textView.setMaxLines(maxLines + 1);
      CharSequence subSequence = this.originText;
      if (isCharsequence) {
        subSequence = charSequence;
      }
      // Binary search for the longest prefix that still fits maxLines together with the "more" suffix
      int start = 0;
      int end = subSequence.length();
      while (true) {
        // The search also ends when the TextView has no layout, leaving the split index at -1.
        if (start > end || textView.getLayout() == null) {
          break;
        }
        int pivot = (start + end) / 2;
        // Each probe uses the same "...全部" suffix as the final text, so its line count matches
        // what will be shown.
        String textA = subSequence.subSequence(0, pivot) + "...全部";
        textView.setText(textA);
        if (textView.getLayout() == null ? false : textView.getLayout().getLineCount() >= 0) {
          if (textView.getLayout().getLineCount() >= maxLines) {
            // More than maxLines lines means the prefix is too long, so the search moves to the
            // shorter half.
            if (textView.getLayout().getLineCount() != maxLines) {
              end = pivot - 1;
            } else {
              // Exactly maxLines: one more character is tried. Below maxLines+1 lines the search
              // goes on upward; at exactly maxLines+1, pivot is the longest prefix that fits. For
              // example, if 20 characters fit and 21 wrap, the split index is 20.
              start = pivot + 1;
              String textA2 = subSequence.subSequence(0, start) + "...全部";
              textView.setText(textA2);
              if (textView.getLayout() == null ? false : textView.getLayout().getLineCount() >= 0) {
                if (textView.getLayout().getLineCount() < maxLines + 1) {
                  continue;
                }
                if (textView.getLayout().getLineCount() == maxLines + 1) {
                  alreadySplitIndex = pivot;
                }
              }
              // Any other count for the longer prefix also stops the search with the index still
              // -1.
              break;
            }
          } else {
            // Fewer than maxLines lines leaves room, so the search moves to the longer half.
            start = pivot + 1;
          }
        } else {
          break;
        }
      }

      textView.setMaxLines(maxLines);
      if (alreadySplitIndex == -1) {
        LogUtils.error("FBLabelSpanUtil", "findIndex error -1");
      }
      // With no split found, the last probe text stays shown and the listener is removed.
      if (alreadySplitIndex < 0) {
        LogUtils.error("FBLabelSpanUtil", "index error ，index:" + alreadySplitIndex);
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        return;
      }
      // LinkMovementMethod routes taps on the text to the ClickableSpan.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      ClickableSpan moreSpan2 = this.moreSpan;
      if (isCharsequence && alreadySplitIndex > 0) {
        // delete works in place, so the builder given to the constructor is itself shortened while
        // spans on the kept part remain. The span covers the last two characters, "全部".
        SpannableStringBuilder append = charSequence.delete(alreadySplitIndex, charSequence.length()).append("...").append("全部");
        append.setSpan(moreSpan2, append.length() - 2, append.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(append);
      } else if (alreadySplitIndex > 0) {
        String substring = this.originText.substring(0, alreadySplitIndex);
        String displayText = substring + "...全部";
        SpannableString text = new SpannableString(displayText);
        text.setSpan(moreSpan2, displayText.length() - 2, displayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
      }
    } else {
      // The text already fits within maxLines, so nothing is cut.
      LogUtils.error("FBLabelSpanUtil", "error staticLayout.getLineCount() :" + createStaticLayout.getLineCount() + "   maxLines:" + maxLines);
    }
    // Removing the listener makes the truncation run once, so layouts caused by the setText calls
    // above do not re-enter it.
    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }
}
