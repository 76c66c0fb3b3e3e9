/*
 * Shows a dialog from tip_dialog_layout with a title, a content text and one confirm button, which
 * does not close on an outside tap. The constructor inflates the layout and caches the three
 * views, which the setters then write to; callers fill them in and call show().
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WWTipDialog {

  private Dialog dialog;

  private Context context;

  private TextView sureBtn;

  private TextView titleTV;

  private TextView contentTV;

  static {
    ReportUtil.addClassCallTime(-1389847454);
  }

  public WWTipDialog(Context context) {
    this.context = context;
    initViews();
    // Needs the dialog that initViews() builds first.
    initDataAndListeners();
  }

  public void setContent(String content) {
    contentTV.setText(content);
  }

  public void setTitle(String title) {
    titleTV.setText(title);
  }

  public void initViews() {
    dialog = new Dialog(context, R.style.dialog);
    dialog.setContentView(R.layout.tip_dialog_layout);

    sureBtn = (TextView) dialog.findViewById(R.id.tip_resend_sure);
    titleTV = (TextView) dialog.findViewById(R.id.tip_title);
    contentTV = (TextView) dialog.findViewById(R.id.tip_content);
  }

  public void initDataAndListeners() {
    dialog.setCanceledOnTouchOutside(false);
  }

  public void show() {
    dialog.show();
  }

  public void dismiss() {
    dialog.dismiss();
  }

  /**
   * The confirm button has no default action, so this listener must call dismiss() if a tap should
   * close the dialog.
   */
  public void setOnConfirmClickListener(View.OnClickListener onClickListener) {
    sureBtn.setOnClickListener(onClickListener);
  }

  public void setOnConfirmText(String text) {
    sureBtn.setText(text);
  }

  /**
   * Takes a resolved colour int such as 0xFFFF6600, not a colour string like WWDialog does.
   */
  public void setOnConfirmTextColor(int color) {
    sureBtn.setTextColor(color);
  }


}
