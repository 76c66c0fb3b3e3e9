/*
 * Handles the recent-image popup: a click event carrying an image path is checked against the
 * image and video size limits, then sent as a one-item list through a MessageSender built from the
 * constructor's conversation parameters. Each return path of the click handler ends by hiding the
 * popup. Subclasses implement checkRecentImage.
 */
package com.taobao.message.chat.component.recentimage.presenter;

import android.text.TextUtils;

import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.chat.component.recentimage.base.AbRecentImageView;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.util.MediaChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class AbRecentImagePresenter extends BaseReactPresenter<RecentImageViewContract.State> {

    private AbRecentImageView mImageView;

    private MessageSender mMessageSender;

    public AbRecentImagePresenter(AbRecentImageView view, int bizType, String ccode, String identifier, String dataSourceType) {
        mImageView = view;
        mMessageSender = new MessageSender(bizType, ccode, identifier, dataSourceType);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Only this event name is consumed, returning true; any other event falls through to the
        // base presenter.
        if (TextUtils.equals(event.name, "EVENT_RECENT_IMAGE_CLICK")) {
            sendRencentImage(event);
            return true;
        }
        return super.handleEvent(event);
    }

    /**
     * Sends the clicked image if it passes the media size check, then hides the popup.
     */
    private void sendRencentImage(BubbleEvent<?> vo) {
        // A null or empty path sends nothing and just closes the popup.
        if (TextUtils.isEmpty(vo.strArg0)) {
            mImageView.hidePopupPhotoWindow();
            return;
        }
        ImageItem tmp = new ImageItem();
        tmp.setImagePath(vo.strArg0);
        MediaChecker mediaChecker = new MediaChecker(RequestBuilder.MAX_IMAGE_SIZE, RequestBuilder.MAX_VIDEO_SIZE);
        // The check runs with the application context, so it does not depend on the view's
        // lifecycle; a failed check skips sending.
        boolean pass = mediaChecker.check(Env.getApplication(), tmp);
        if (!pass) {
            mImageView.hidePopupPhotoWindow();
            return;
        }
        List<ImageItem> list = new ArrayList<>();
        list.add(tmp);
        mMessageSender.sendImageAndVideo(list, true);
        mImageView.hidePopupPhotoWindow();

    }

    abstract public void checkRecentImage();
}
