/*
 * Handles a tap on the token recognition overlay. When the tapped view carries a link in its tag,
 * it clears the clipboard, logs the click and opens the link. Then it cancels any pending dismiss
 * task and removes the overlay, and it does this even for an untagged view.
 */
package app.share.token;

import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.share.view.RecInBkgView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

import app.nav2.NavRouter;
import app.share5.ClipboardUtil;

public final class OverlayClickListener implements View.OnClickListener {

    public final RecInBkgView overlayView;
    public final WindowManager windowManager;

    public final RecBkgCallback host;

    public OverlayClickListener(RecBkgCallback host, WindowManager windowManager, RecInBkgView view) {
        this.host = host;
        this.windowManager = windowManager;
        overlayView = view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            String link = tag.toString();
            // 消费掉 pwd
            ClipboardUtil.clearClipboard(host.context);
            UTLog.pageButtonClickExt("alicode_rec_bkg_click");

            NavRouter.create(null).navigate(Uri.parse(link));
        }

        // Cancelling the queued dismiss first stops it from later trying to remove a view that
        // this click has already taken away.
        if (ShareTokenHelper.pendingDismissTask != null) {
            Handler_.getMainHandler().removeCallbacks(ShareTokenHelper.pendingDismissTask);
        }

        windowManager.removeViewImmediate(overlayView);
    }
}
