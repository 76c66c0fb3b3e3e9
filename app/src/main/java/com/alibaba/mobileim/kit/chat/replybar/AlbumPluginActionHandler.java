/*
 * Handles a tap on the reply bar's photo album item. It records a click event, then either passes
 * the tap to a click listener attached to the item or asks for storage read permission and opens a
 * multi-pick gallery for up to 9 images. The gallery is started from the chat fragment with
 * startActivityForResult and request code 10, so the picked images come back through that
 * fragment's result handling. The presenter's onPrepareMsg is called right after the launch.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Intent;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.multi.lightservice.MultiPickGalleryActivity;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlbumPluginActionHandler implements YWReplyBarPluginItemHandler {

    private final ChattingFragment fragment;

    private final NormalChattingDetailPresenter presenter;

    private final UserContext userContext;

    /**
     * Set only by the constructor and read on every execute; its listener, when present, replaces
     * the built-in gallery flow.
     */
    private ReplyBarItem replyBarItem;

    static {
        ReportUtil.addClassCallTime(1918359906);
        ReportUtil.addClassCallTime(1677329869);
    }

    public AlbumPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, NormalChattingDetailPresenter presenter,
                                    UserContext userContext){
        this.replyBarItem = replyBarItem;
        this.fragment = fragment;
        this.presenter = presenter;
        this.userContext = userContext;
    }

    @Override
    public void execute() {
        UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Plugin_Photo");
        // A listener attached to the item takes precedence: when one is set, no permission
        // request, storage check or gallery launch happens here.
        if (replyBarItem.getOnClicklistener() != null) {
            replyBarItem.getOnClicklistener().onClick(replyBarItem.getView());
        } else {
            RequestPermissionUtil.requestReadSdCardPermission(fragment, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    long sdSize = IMUtil.getSDFreeSize();
                    // The free-space value is compared as IMUtil.getSDFreeSize reports it. A value
                    // of 0 or 1 stops here with the low-space toast, while a negative value skips
                    // the check and the gallery still opens; for example, -1 proceeds and 1 is
                    // refused.
                    if (sdSize >= 0 && sdSize < 2) {
                        IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_enough_sdcard_size, fragment.getActivity());
                        return;
                    }
                    Intent intent = new Intent(fragment.getActivity(), MultiPickGalleryActivity.class);
                    intent.putExtra("maxCount", 9);
                    // The limit text is formatted with the same 9 passed as maxCount above, so the
                    // two values must be changed together.
                    intent.putExtra("max_toast", String.format(fragment.getResources().getString(R.string.aliwx_send_picture_limit), 9));
                    intent.putExtra("user_context", userContext);
                    fragment.startActivityForResult(intent, 10);
                    presenter.onPrepareMsg(1);
                }

                @Override
                public void onError(int errCode, String description) {
                    // A denied permission only shows a toast: nothing is launched and the
                    // presenter is not notified.
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_no_permission, fragment.getActivity());
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }
}
