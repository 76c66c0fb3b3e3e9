/*
 * Builds a fixed list of styled text pieces once, when the class loads, and writes them into a
 * given TextView. Together the pieces explain how to turn on Wi-Fi or cellular data when the
 * device has no network. The static block fills the shared list in reading order, with dark pieces
 * naming settings paths between gray instruction pieces. setup clears the view and then appends
 * every piece in that order.
 */
package com.alibaba.wireless.net_diagnosis;

import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

public class AliPrireRexSolution {

  /**
   * Shared by every call to setup; insertion order is the order the text reads on screen.
   */
  private static final ArrayList<SpannableString> spannableStringList = new ArrayList<>();

  static {
      // The dark color marks the headline and the settings paths, and the gray marks the
      // instructions around them.
      int blackColor = Color.parseColor("#222222");
      int grayColor = Color.parseColor("#666666");

      SpannableString spannableString1 = new SpannableString("您的设备未启用移动网络或 Wi-Fi 网络\n\n");
      // Each span in this block ends exactly at its string's length (here 23, counting the two
      // trailing newlines), so it styles the whole piece. Editing any text means recounting its
      // end index, because an end past the length makes setSpan throw.
      spannableString1.setSpan(new ForegroundColorSpan(blackColor), 0 , 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The size is in dip because the second argument is true; the headline is 13 and every later
      // piece is 12.
      spannableString1.setSpan(new AbsoluteSizeSpan(13, true) , 0 , 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      spannableStringList.add(spannableString1);

      SpannableString spannableString2 = new SpannableString("如需要连接到互联网，可以参照以下方法：\n在设备的");
      spannableString2.setSpan(new ForegroundColorSpan(grayColor), 0 , 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString2.setSpan(new AbsoluteSizeSpan(12, true) , 0 , 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      spannableStringList.add(spannableString2);

      SpannableString spannableString3 = new SpannableString("“设置”-“Wi-Fi 网络”");
      spannableString3.setSpan(new ForegroundColorSpan(blackColor), 0 , 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString3.setSpan(new AbsoluteSizeSpan(12, true) , 0 , 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableStringList.add(spannableString3);

      SpannableString spannableString4 = new SpannableString("设置面板中选择一个可用的Wi-Fi 热点接入。\n\n在设备的");
      spannableString4.setSpan(new ForegroundColorSpan(grayColor), 0 , 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString4.setSpan(new AbsoluteSizeSpan(12, true) , 0 , 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableStringList.add(spannableString4);

      SpannableString spannableString5 = new SpannableString("“设置”-“蜂窝网络”");
      spannableString5.setSpan(new ForegroundColorSpan(blackColor), 0 , 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString5.setSpan(new AbsoluteSizeSpan(12, true) , 0 , 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableStringList.add(spannableString5);

      SpannableString spannableString6 = new SpannableString("设置面板中启用蜂窝数据（启用后运营商可能会收取数据通信费用）\n\n如果您已接入 Wi-Fi 网络：\n请检查您所连接的 Wi-Fi 热点是否已接入互联网，或该热点是否己允许您的设备访问互联网。");
      spannableString6.setSpan(new ForegroundColorSpan(grayColor), 0 , 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString6.setSpan(new AbsoluteSizeSpan(12, true) , 0 , 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableStringList.add(spannableString6);
  }

  public static void setup(TextView solutionView) {
      // When InstrumentAPI reports support for key "1", the call is handed to $surgeonFlag and
      // none of the local code runs.
      if (InstrumentAPI.support($surgeonFlag,"1")) {
          $surgeonFlag.surgeon$dispatch("1",new Object[]{solutionView});
          return;
      } if (solutionView == null) {
          return;
      }

      // TextView.setLineHeight exists only from API 28, so older devices keep the default line
      // spacing.
      if (Build.VERSION.SDK_INT >= 28) {
          solutionView.setLineHeight(DisplayUtil.dipToPixel(18.0F));
      }

      // Clearing first stops a repeated setup on the same view from doubling the text.
      solutionView.setText("");

      for (SpannableString item : spannableStringList) {
          solutionView.append(item);
      }
  }

  private static transient ISurgeon $surgeonFlag;
}
