/*
 * Turns a parsed share-token response into a floating overlay window. When data arrives, the icon
 * link, content and right-button link are copied into a ShareModel, which is bound to a
 * RecInBkgView. The view is added through the WindowManager, and a dismiss task is stored on
 * ShareTokenHelper and posted to run 5000 ms later. An invalid session is handled by the parent
 * class, which starts a login.
 */
package app.share.token;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.view.RecInBkgView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

/**
 * 分享口令解析回调，展示后台识别浮层
 */
public final class RecBkgCallback extends SessionRetryCallback<MtopAlibabaChinaActivitySharetokenParseResponseData> {
    public final Context context;

    public RecBkgCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onUIDataArrive(Object obj, MtopAlibabaChinaActivitySharetokenParseResponseData mtopAlibabaChinaActivitySharetokenParseResponseData) {
        // A null response shows nothing and schedules no dismiss task.
        if (mtopAlibabaChinaActivitySharetokenParseResponseData != null) {
            ShareModel shareModel = new ShareModel();
            String iconLink = mtopAlibabaChinaActivitySharetokenParseResponseData.getIconLink();
            shareModel.setSharePicUrl(iconLink);
            String content = mtopAlibabaChinaActivitySharetokenParseResponseData.getContent();
            shareModel.setShareContent(content);
            String rightBtnLink = mtopAlibabaChinaActivitySharetokenParseResponseData.getRightBtnLink();
            shareModel.setShareUrl(rightBtnLink);
            Context context = this.context;
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            final RecInBkgView recInBkgView = new RecInBkgView(context);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Only on API 25 and below is the window typed as a toast; newer releases keep the
            // default application type set by the no-argument constructor.
            if (Build.VERSION.SDK_INT <= 25) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            // 51 is Gravity.TOP | Gravity.LEFT, so x and y of 0 pin the overlay to the top-left
            // corner; width -1 (MATCH_PARENT) spans the screen and height -2 (WRAP_CONTENT) fits
            // the view.
            layoutParams.gravity = 51;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.height = -2;
            layoutParams.width = -1;
            // The overlay keeps the screen on and takes neither key focus nor touches outside its
            // bounds; those go to the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            recInBkgView.bindDatas(shareModel);
            // The same task instance is stored here and posted below, so ShareTokenHelper holds a
            // reference to it while the delay runs.
            ShareTokenHelper.pendingDismissTask = new DismissOverlayTask(windowManager, recInBkgView);
            recInBkgView.setOnClickNavTo(new OverlayClickListener(this, windowManager, recInBkgView));
            windowManager.addView(recInBkgView, layoutParams);
            UTLog.pageButtonClickExt("alicode_rec_bkg_show");
            Handler_.getHandler().postDelayed(ShareTokenHelper.pendingDismissTask, 5000);
        }
    }

    @Override
    public final void onUIProgress(Object obj, String str, int i, int i2) {
    }
}
