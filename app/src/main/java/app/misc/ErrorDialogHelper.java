/*
 * Builds an error dialog with a fixed message and button text and returns it without showing it.
 */
package app.misc;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.divine_imagesearch.capture.view.SearchImageDailog;

// 失败 Dialog 构造
public final class ErrorDialogHelper {
    public static SearchImageDailog showErrorDialog(final Activity activity,
                                                    SearchImageDailog.DialogClickListener dialogClickListener) {
        SearchImageDailog searchImageDailog;
        // The message and confirm text are fixed constants and the second button text is null, so
        // the branches below always run the same way.
        String message = "亲，系统开小差了，请稍后重试";
        String yes = "我知道了";
        String no = null;
        searchImageDailog = new SearchImageDailog(activity);
        searchImageDailog.disableCancel();
        // The message is non-empty, so the load-error state is always shown.
        if (!TextUtils.isEmpty(message)) {
            searchImageDailog.showLoadError();
        }
        // The confirm text is non-empty, so the sub button always receives the caller's listener.
        if (!TextUtils.isEmpty(yes)) {
            searchImageDailog.setSubButtonText();
            searchImageDailog.setSubListener(dialogClickListener);
        }
        // Because the second button text is null, the else branch always runs and hides the
        // channel button and divider, leaving one button.
        if (!TextUtils.isEmpty(no)) {
            searchImageDailog.clearChannelText();
            searchImageDailog.clearChannelListener();
        } else {
            searchImageDailog.hideChannelButton();
            searchImageDailog.hideDivider();
        }
        return searchImageDailog;
    }
}
