/*
 * Takes over the camera and album entries of the chat input and routes the chosen media to an
 * ImageMessageSender. On mount it uses reflection to remove the input component's extension
 * registered under the same name. It also builds the sender for this conversation and sets up a
 * system camera whose capture callback sends the single captured image. handleEvent turns
 * "takephoto" and "album" events into a permission-checked camera launch and a media picker
 * launch. Results come back to onReceive as activity-result notifications, which are offered to
 * the camera first and then, for request code 101, unpacked and sent.
 */
package com.alibaba.wireless.im.ui.improve.img;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.Camera;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.impl.SystemCamera;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ImproveImgFeature extends ChatBizFeature {
    private static final String TAG = "ImageSendFeature";

    /**
     * Also the name matched when removing the input component's own extension, so changing it
     * changes which extension gets removed.
     */
    public static final String NAME = "feature.message.chat.sendimage";
    private Activity mActivity;
    private String mIdentifier;
    private String mDataSource;
    /**
     * Created in componentWillMount; onReceive calls it without a null check, so activity results
     * must not arrive before mount.
     */
    private Camera mCamera;

    /**
     * Declared as the base MessageSender but built as an ImageMessageSender in componentWillMount,
     * and shared by the camera callback and the picker result path.
     */
    private MessageSender mMessageSender;

    @Override
    public void componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        mActivity = componentGroup.getRuntimeContext().getContext();
        // The input's extension is removed once the component with id DefaultChatComponent is
        // observed; any exception, including a reflection error, is only logged.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(new Consumer<ChatContract.IChat>() {
            @Override
            public void accept(ChatContract.IChat iChat) throws Exception {
                removeDefaultImageSendFeature(iChat.getInputInterface());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
            }
        }));

        // The data source type comes from the biz type mapper, looked up with the string form of
        // the inherited mBizType, and is paired with the runtime identifier to build the sender.
        ICvsBizTypeMapperProvider typeProvider = ConfigManager.getInstance().getCvsBizTypeMapperProvider();
        ICvsBizTypeMapperProvider.Types types = typeProvider.getTypesFromBizTypeAllowDegrade(String.valueOf(mBizType));

        mIdentifier = componentGroup.getRuntimeContext().getIdentifier();
        mDataSource = types.dataSourceType;

        mMessageSender = new ImageMessageSender(mBizType, mCCode, mIdentifier, mDataSource);

        // The capture callback stamps the image id and date added with the current time and sends
        // the one item as a list; a null item or a save error shows a toast on the main thread
        // instead.
        mCamera = new SystemCamera(mActivity, new Camera.OnCaptureImageListener() {
            @Override
            public void onCaptureImageSaveFinish(ImageItem item, boolean isOriginal) {
                if (null != item) {
                    item.setImageId(System.currentTimeMillis());
                    item.setDateAdded(System.currentTimeMillis());
                    List<ImageItem> arrayList = new ArrayList<>();
                    arrayList.add(item);
                    mMessageSender.sendImageAndVideo(arrayList, isOriginal);
                } else {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TBToast.makeText(Env.getApplication(), "图片路径错误，发送失败").show();
                        }
                    });
                }
            }

            @Override
            public void onCaptureImageSaveError() {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TBToast.makeText(Env.getApplication(), "图片读取失败，发送失败").show();
                    }
                });
            }
        });
    }

    /**
     * Reads AbsComponent's mExtensions list by reflection and removes the first extension whose
     * name equals NAME, changing the input's list in place. Inputs that are not InputComponent, a
     * null list or no match leave everything unchanged.
     */
    private void removeDefaultImageSendFeature(InputContract.IInput iInput) throws IllegalAccessException {
        if (iInput instanceof InputComponent) {
            Field mExtensions = AliReflect.getField(AbsComponent.class, "mExtensions");
            List<IComponentExtension> extensionList= (List<IComponentExtension>) mExtensions.get(iInput);
            if (null != extensionList) {
                IComponentExtension featureNew = null;
                for (IComponentExtension extendOld : extensionList) {
                    if (NAME.equals(extendOld.getName())) {
                        featureNew = extendOld;
                        break;
                    }
                }
                //把老得去掉
                if (null != featureNew) {
                    extensionList.remove(featureNew);
                }
            }
        }
    }

    /**
     * Only "takephoto" and "album" are consumed and reported as handled; every other event goes to
     * the parent handler and its result is returned.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        boolean result = false;
        if (TextUtils.equals(event.name, "takephoto")) {
            handleCamera();
            return true;
        } else if (TextUtils.equals(event.name, "album")) {
            handleAlbumClick();
            return true;
        } else {
            result = super.handleEvent(event);
        }
        return result;
    }

    @Override
    public void onReceive(NotifyEvent event) {
        // Only activity-result notifications are handled; the camera sees each result first, and
        // if it consumes it the picker path is skipped.
        if (event == null) {
            return;
        }

        if (!event.name.equals("event.base.container.onActivityResult")) {
            return;
        }

        if (mCamera.onActivityResult(event.intArg0, event.intArg1, (Intent) event.object)) {
            return;
        }

        // 101 is the request code handleAlbumClick passes to the media picker, so this branch
        // handles only picker results.
        if (event.intArg0 == 101) {
            Intent data = (Intent) event.object;
            if (null == data) {
                return;
            }
            // The picker returns its selection as a serializable list plus an original-quality
            // flag that defaults to false when absent.
            List<ImageItem> imageItemList = (List<ImageItem>) data.getSerializableExtra("MEDIA_RESULT_LIST");
            final boolean isOriginal = data.getBooleanExtra("MEDIA_RESULT_ORIGINAL", false);

            if (imageItemList == null || imageItemList.isEmpty()) {
                return;
            }
            // video durations come back in milliseconds; convert to seconds
            for (int index = 0; index < imageItemList.size(); index++) {
                ImageItem imageItem = imageItemList.get(index);
                if (imageItem.getType() == 1) {
                    VideoItem videoItem = (VideoItem) imageItem;
                    // Integer division truncates the fraction, for example 15300 becomes 15.
                    videoItem.setDuration(videoItem.getDuration() / 1000);
                }
            }
            MessageLog.e(TAG, "send pic");
            mMessageSender.sendImageAndVideo(imageItemList, isOriginal);
        }
    }

    /**
     * Camera use requires mounted external storage; otherwise a toast asks for an SD card and no
     * permission is requested. The photo is taken only after the camera permission is granted, and
     * only if mCamera exists by then.
     */
    private void handleCamera() {
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            final String[] persmisions = {Manifest.permission.CAMERA};
            PermissionUtil.buildPermissionTask(mActivity, persmisions)
                    .setRationalStr(PermissionHelper.getRelationStr(Env.getApplication(),
                            persmisions, "当您拍照时需要系统授权相机权限"))
                    .setBizName("message_chat")
                    .setShowRational(true)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            if (null == mCamera) {
                                return;
                            }
                            mCamera.doTakePhoto();
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            PermissionHelper.onPermissionDenied(mActivity,persmisions);
                            MessageLog.e(TAG, "permission denied");
                        }
                    }).execute();
        } else {
            TBToast.makeText(Env.getApplication(), "请插入SD卡").show();
        }
    }

    private void handleAlbumClick() {
        // The picker allows videos, original-quality choice and image editing, with at most 9
        // items per pick.
        MediaPicker mediaPicker = DelayInitContainer.getInstance().get(MediaPicker.class);
        Intent intent = new RequestBuilder()
                .setIdentity(mIdentifier)
                .setBizType(mBizType)
                .setEnableVideo(true)
                .setMaxCount(9)
                .setEnableEditImage(true)
                .setEnableOriginal(true)
                .setDefaultImageResId(R.drawable.aliwx_default_image)
                .build();
        // Request code 101 must match the check in onReceive, or picker results are ignored.
        mediaPicker.startMediaPickActivity(mActivity, 101, intent);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
