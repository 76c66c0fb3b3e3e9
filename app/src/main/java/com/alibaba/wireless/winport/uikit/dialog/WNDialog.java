/*
 * Base alert dialog that the back key can cancel but outside touches cannot, with a window width
 * of the screen width minus a 50 dp margin on each side. Subclasses supply the content view and
 * wire their listeners in onCreate. The width is applied to the window once, after the first
 * successful show. Exceptions thrown by show and dismiss are swallowed.
 */
package com.alibaba.wireless.winport.uikit.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.windvane.winport.common.ConvertHelper;
import com.alibaba.wireless.winport.R;

public abstract class WNDialog extends AlertDialog {

  private final int MARGIN_LEFT = 50;

  private boolean mIsSetWidth;
  private int mWidth;

  public WNDialog(Context context) {
    this(context, R.style.style_wn_home_dialog);
  }

  public WNDialog(Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    setCancelable(true);
    setCanceledOnTouchOutside(false);

    // 设置弹对话框出宽度
    int width = context.getResources().getDisplayMetrics().widthPixels;
    // For example, if dpToPx returns 150 on a 1080 px wide screen, mWidth is 1080 - 300 = 780 px.
    mWidth = width - ConvertHelper.dpToPx(context, MARGIN_LEFT) * 2;
  }


  @Override
  public void dismiss() {
    try {
      super.dismiss();
    } catch (Exception exception) {
    }
  }

  @Override
  public void show() {
    if (!isShowing()) {
      try {
        if (!isShowing()) {
          super.show();
        }

        // The width is set only after super.show, once the window exists, and the flag stops it
        // from being reapplied on later shows.
        if (!mIsSetWidth) {
          mIsSetWidth = true;
          setDialogDisplayWidth();
        }
      } catch (Exception exception) {
      }
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getContentView() != null) {
      setContentView(getContentView());
    }
    findViewAndRegisterListener();
  }


  // 设置显示的宽度
  public void setDialogDisplayWidth() {
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = mWidth;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(params);
  }

  public abstract void onDestroy();

  public abstract void findViewAndRegisterListener();

  public abstract View getContentView();


}
