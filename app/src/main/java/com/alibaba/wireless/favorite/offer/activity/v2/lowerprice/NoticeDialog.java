/*
 * Builds a modal dialog from one shared layout in a two-button or three-button form, chosen by
 * which Callback subinterface the caller passes. The two-button form shows a title and hides the
 * content text and middle button; the three-button form hides the title and shows the content. The
 * static show methods build the dialog, fill in its texts and show it unless the activity is
 * finishing. Each button calls its callback method and then closes the dialog through
 * dismissDialog.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;

public final class NoticeDialog {
  /**
   * Kept so that dismissDialog can check whether the owner is an Activity that is still running.
   */
  public final Context context;
  public Dialog dialog;
  /**
   * These are public so the static show methods can set texts. They stay null, like dialog, when
   * the Callback is neither subinterface.
   */
  public TextView title, content, leftButton, rightButton, middleButton;

  /**
   * 弹窗
   * @param context 上下文
   * @param callback 回调
   */
  public NoticeDialog(Context context, Callback callback) {
    this.context = context;
    // CallbackFor3 is tested first, so an object that implements both subinterfaces gets the
    // three-button form.
    if (callback instanceof CallbackFor3) {
      dialog = new Dialog(context, R.style.dialog);
      dialog.setContentView(R.layout.notice_dialog_layout);
      // 设置标题、内容、按钮
      title = dialog.findViewById(R.id.wave_resend_title);
      content = dialog.findViewById(R.id.wave_resend_content);
      leftButton = dialog.findViewById(R.id.notice_dialog_left);
      rightButton = dialog.findViewById(R.id.notice_dialog_right);
      middleButton = dialog.findViewById(R.id.notice_dialog_middle);

      title.setVisibility(View.GONE);
      // 点击空白区域不关闭视图
      dialog.setCanceledOnTouchOutside(false);
      // Each button runs its callback before dismissing, so the callback fires even if
      // dismissDialog then skips the dismiss.
      leftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((CallbackFor3) callback).onleftClick();
          dismissDialog();
        }
      });
      middleButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ((CallbackFor3) callback).onMiddelClick();
          dismissDialog();
        }
      });
      rightButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ((CallbackFor3) callback).onRightClick();
          dismissDialog();
        }
      });
    } else if (callback instanceof CallbackFor2) {
      dialog = new Dialog(context, R.style.dialog);
      dialog.setContentView(R.layout.notice_dialog_layout);
      // 设置标题、内容、按钮
      title = dialog.findViewById(R.id.wave_resend_title);
      content = dialog.findViewById(R.id.wave_resend_content);
      leftButton = dialog.findViewById(R.id.notice_dialog_left);
      rightButton = dialog.findViewById(R.id.notice_dialog_right);
      middleButton = dialog.findViewById(R.id.notice_dialog_middle);

      // The title stays visible and the content is hidden, so ShowDialogWith2Btn writes its text
      // into title.
      content.setVisibility(View.GONE);
      // 点击空白区域不关闭视图
      dialog.setCanceledOnTouchOutside(false);
      leftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((CallbackFor2) callback).onleftClick();
          dismissDialog();
        }
      });
      // The hidden middle button gets no listener in this form.
      middleButton.setVisibility(View.GONE);
      rightButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ((CallbackFor2) callback).onRightClick();
          dismissDialog();
        }
      });
    }

  }

  /**
   * 显示弹窗
   * @param context 上下文
   * @param titleStr 标题
   * @param leftTitle 按钮
   * @param rightTitle 按钮
   * @param callback 按钮回调
   */
  public static void ShowDialogWith2Btn(Activity context, String titleStr,
                                         String leftTitle, String rightTitle, CallbackFor2 callback) {
    NoticeDialog noticeDialog = new NoticeDialog(context, callback);
    // titleStr is parsed as HTML, so markup such as <b> shows as styling, while a plain string
    // shows unchanged.
    noticeDialog.title.setText(Html.fromHtml(titleStr));
    noticeDialog.leftButton.setText(leftTitle);
    noticeDialog.rightButton.setText(rightTitle);
    // Showing a dialog for a finishing activity can fail because its window is going away, so the
    // dialog is built but never shown then.
    if (!context.isFinishing()) {
      noticeDialog.dialog.show();
    }
  }

  /**
   * 显示弹窗
   * @param context 上下文
   * @param contentStr 内容
   * @param leftTitle 按钮
   * @param middleTitle 按钮
   * @param rightTitle 按钮
   * @param callback 按钮回调
   */
  public static void ShowDialogWith3Btn(Activity context, String contentStr, String leftTitle,
                                        String middleTitle, String rightTitle, final CallbackFor3 callback) {
    NoticeDialog noticeDialog = new NoticeDialog(context, callback);
    // In this form the text goes into content because the title view was hidden.
    noticeDialog.content.setText(Html.fromHtml(contentStr));
    noticeDialog.leftButton.setText(leftTitle);
    noticeDialog.middleButton.setText(middleTitle);
    noticeDialog.rightButton.setText(rightTitle);
    if (!context.isFinishing()) {
      noticeDialog.dialog.show();
    }
  }

  /**
   * 关闭弹窗
   */
  public final void dismissDialog() {
    // Dismisses only for an Activity context that is not finishing. For any other Context the
    // dialog stays open after a button press. The back key can still cancel it, because only
    // outside touches are blocked.
    if (context != null) {
      if (context instanceof Activity) {
        if (!((Activity) context).isFinishing()) {
          dialog.dismiss();
        }
      }
    }
  }

  /**
   * This marker interface has no methods; the constructor acts only on its two subinterfaces.
   */
  public interface Callback {
  }
  public interface CallbackFor3 extends Callback {
    void onleftClick();
    void onMiddelClick();
    void onRightClick();
  }
  public interface CallbackFor2 extends Callback {
    void onleftClick();
    void onRightClick();
  }

}
