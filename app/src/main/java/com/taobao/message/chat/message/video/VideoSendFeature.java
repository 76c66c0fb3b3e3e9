/*
 * Lets the chat input component send recorded short videos: a "shortvideo" bubble event opens the
 * recorder, and the matching activity result becomes an ImageItem that is size-checked and sent
 * through MessageSender. componentWillMount must run before either path, since it sets the
 * activity, the size limits, the data source and the sender they use.
 */
package com.taobao.message.chat.message.video;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.chat.message.video.util.ShortVideoKitProcesser;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.util.MediaChecker;

import java.util.Arrays;

@ExportExtension
public class VideoSendFeature extends ComponentExtension<InputComponent> {

    private static final String TAG = "VideoSendFeature";

    public static final String NAME = "feature.message.chat.sendvideo";

    private String mIdentifier;

    private String mDataSource;

    /**
     * Both limits stay zero until componentWillMount reads them from the activity intent.
     */
    private long maxVideoSize = 0;

    private long maxImageSize = 0;

    private Activity mActivity;

    private MessageSender mMessageSender;

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Opens the recorder with the runtime context's identifier and the data source resolved at
        // mount. Returns true to consume the event; other names go to the superclass.
        if (TextUtils.equals(event.name, "shortvideo")) {
            ShortVideoKitProcesser.showRecordShortVideo(mActivity,
                    mComponent.getRuntimeContext().getIdentifier(), mDataSource);
            return true;
        }
        return super.handleEvent(event);
    }

    /**
     * 处理事件
     *
     * @param event
     */
    @Override
    public void onReceive(NotifyEvent event) {
        if (event == null) {
            return;
        }
        // Only activity results whose intArg0 is 18 are handled. The result Intent is read from
        // the event data under "data".
        if (!event.name.equals("event.base.container.onActivityResult")) {
            return;
        }
        if (event.intArg0 != 18) {
            return;
        }
        ShortVideoKitProcesser.dealWithShortVideoRecordResult((Intent) event.data.get("data"), mActivity, new DataCallback<ImageItem>() {
            @Override
            public void onData(ImageItem data) {
                // The checker uses the limits read at mount. An item that fails the check is not
                // sent; one that passes goes out as a single-item list with false as the second
                // argument.
                MediaChecker mediaChecker = new MediaChecker(maxImageSize, maxVideoSize);
                if (mediaChecker.check(mActivity, data)) {
                    mMessageSender.sendImageAndVideo((Arrays.asList(data)), false);
                }
            }
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, ImageItem data) {

            }
        });
    }


    @Override
    public void componentWillMount(@NonNull InputComponent component) {
        super.componentWillMount(component);
        mActivity = component.getRuntimeContext().getContext();
        // The limits come from the intent extras MEDIA_MAX_IMAGE_SIZE and MEDIA_MAX_VIDEO_SIZE,
        // with the RequestBuilder defaults when an extra is absent.
        maxImageSize = mActivity.getIntent().getLongExtra("MEDIA_MAX_IMAGE_SIZE", RequestBuilder.MAX_IMAGE_SIZE);
        maxVideoSize = mActivity.getIntent().getLongExtra("MEDIA_MAX_VIDEO_SIZE", RequestBuilder.MAX_VIDEO_SIZE);
        ICvsBizTypeMapperProvider iCvsBizTypeMapperProvider = ConfigManager.getInstance().getCvsBizTypeMapperProvider();
        // The numeric biz type is passed as a string and mapped to a data source type, allowing a
        // degraded match. The sender is then built from the biz type, ccode, identifier and that
        // data source.
        ICvsBizTypeMapperProvider.Types types = iCvsBizTypeMapperProvider.getTypesFromBizTypeAllowDegrade(
                String.valueOf(component.getProps().getBizType()));
        mIdentifier = component.getRuntimeContext().getIdentifier();
        mDataSource = types.dataSourceType;
        mMessageSender =  new MessageSender(component.getProps().getBizType(),
                component.getProps().getCcode(), mIdentifier, mDataSource);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
