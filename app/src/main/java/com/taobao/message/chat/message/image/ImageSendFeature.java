/*
 * Input-component extension that sends images and videos taken by camera or picked from the album.
 * On mount it builds a MessageSender for the conversation and a SystemCamera whose capture
 * callback sends the captured item as a one-element list. The bubble events "takephoto" and
 * "album" start a permission-gated camera capture or gallery picker, the picker with request code
 * 101. Results come back through the container's onActivityResult notify event: the camera is
 * offered each result first, then request 101 is parsed and its items sent. All fields are set in
 * componentWillMount, so events handled before mount would find them null.
 */
package com.taobao.message.chat.message.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.chat.util.PermissionHelper;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.ui.biz.mediapick.view.MultiPickGalleryActivity;
import com.taobao.message.uikit.media.Camera;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.impl.SystemCamera;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.util.ArrayList;
import java.util.List;

public class ImageSendFeature extends ComponentExtension<InputComponent> {
    public static final String NAME = "feature.message.chat.sendimage";
    private static final String TAG = "ImageSendFeature";

    private Activity mActivity;
    private int mBizType;
    private String mDataSource;
    private String mIdentifier;
    private Camera mCamera;
    private MessageSender mMessageSender;

    @Override
    public void componentWillMount(InputComponent component) {
        super.componentWillMount(component);
        mActivity = component.getRuntimeContext().getContext();
        mBizType = component.getProps().getBizType();
        // The data source type is taken from the biz-type mapping, allowing a degraded match, and
        // is passed into the MessageSender with biz type, ccode and identifier.
        ICvsBizTypeMapperProvider.Types mType = ConfigManager.getInstance().getCvsBizTypeMapperProvider()
                .getTypesFromBizTypeAllowDegrade(String.valueOf(component.getProps().getBizType()));
        mIdentifier = component.getRuntimeContext().getIdentifier();
        mDataSource = mType.dataSourceType;
        mMessageSender = new MessageSender(component.getProps().getBizType(), component.getProps().getCcode(), mIdentifier,mDataSource);
        mCamera = new SystemCamera(mActivity, new Camera.OnCaptureImageListener() {
            @Override
            public void onCaptureImageSaveFinish(final ImageItem item, final boolean isImageOriginal) {
                if (item != null) {
                    // The captured item gets an id and date-added equal to the current time in
                    // milliseconds before it is sent.
                    item.setImageId(System.currentTimeMillis());
                    item.setDateAdded(System.currentTimeMillis());
                    List<ImageItem> items = new ArrayList<>();
                    items.add(item);
                    mMessageSender.sendImageAndVideo(items,isImageOriginal);
                } else {
                    // A null item means the saved picture could not be resolved. The failure toast
                    // is posted through UIHandler instead of shown directly from the callback.
                    UIHandler.post(() -> TBToast.makeText(Env.getApplication(), "图片路径错误，发送失败").show());
                }
            }

            @Override
            public void onCaptureImageSaveError() {
                UIHandler.post(() -> TBToast.makeText(Env.getApplication(), "图片读取失败，发送失败").show());
            }
        });
    }

    @Override
    public boolean handleEvent(final BubbleEvent<?> event) {
        if (TextUtils.equals(event.name, "takephoto")) {
            handleCamera();
            return true;
        } else if (TextUtils.equals(event.name, "album")) {
            handleAlbumClick();
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public void onReceive(NotifyEvent event) {
        if (event == null) {
            return;
        }
        String name = event.name;
        // Only activity results matter here; any other notify event is ignored, as is a null
        // event.
        if (!name.equals("event.base.container.onActivityResult")) {
            return;
        }

        // handle camera result.
        if (mCamera.onActivityResult(event.intArg0, event.intArg1, (Intent) event.object)) {
            return;
        }
        // 101 is the request code handleAlbumClick passes when opening the picker.
        if (event.intArg0 == 101) {
            Intent intent = (Intent) event.object;
            if (intent == null) {
                return;
            }

            List items = (List) intent.getSerializableExtra("MEDIA_RESULT_LIST");
            if (items == null || items.isEmpty()) {
                return;
            }
            boolean isOriginal = intent.getBooleanExtra("MEDIA_RESULT_ORIGINAL", false);
            // Items of type 1 are cast to VideoItem and their durations divided by 1000 before
            // sending, e.g. 15000 becomes 15. A list with no type-1 items is sent unchanged.
            for(int i=0;i<items.size();i++){
                ImageItem item = (ImageItem) items.get(i);
                if (item.getType() == 1) {
                    VideoItem video = (VideoItem)item;
                    video.setDuration(video.getDuration()/1000);
                }
            }
            MessageLog.e(TAG,"send pic");
            // The whole selection is sent in one call, with the original-quality flag read from
            // the result intent and defaulting to false.
            mMessageSender.sendImageAndVideo(items,isOriginal);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 处理拍照功能
     */
    private void handleCamera() {
        // 判断外部存储是否已挂载
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            TBToast.makeText(Env.getApplication(), "请插入SD卡").show();
            return;
        }
        final String[] persmisions = new String[] {"android.permission.CAMERA"};
        // The camera permission task runs doTakePhoto only when granted, and skips it if the
        // camera is null. On denial it hands the permissions to PermissionHelper and logs.
        PermissionUtil.buildPermissionTask(mActivity, persmisions).
            setRationalStr(PermissionHelper.getRelationStr(Env.getApplication(), persmisions, "当您拍照时需要系统授权相机权限")).
            setBizName("message_chat").setShowRational(true).
            setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    if (mCamera == null) {
                        return;
                    }
                    mCamera.doTakePhoto();
                }
            }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.onPermissionDenied(mActivity, persmisions);
                MessageLog.e(TAG,"permission denied");
            }
        }).execute();


    }

    private void handleAlbumClick() {
        com.taobao.message.uikit.media.RequestBuilder builder = new com.taobao.message.uikit.media.RequestBuilder();
        // The picker allows up to 9 items, videos, image editing and original-quality sending, and
        // is tagged with this conversation's identity and biz type.
        Intent intent = builder.setIdentity(mIdentifier)
                .setBizType(mBizType)
                .setEnableVideo(true)
                .setMaxCount(9)
                .setEnableEditImage(true)
                .setEnableOriginal(true)
                .setDefaultImageResId(R.drawable.aliwx_default_image)
                .build();

        startMediaPickActivity(mActivity, 101, intent);
    }

    public void startMediaPickActivity(final Activity activity, final int requestCode, final Intent intent) {
        String[] requiredPermissions;
        // API 33 and later ask for the separate image and video media permissions. Earlier
        // versions ask for external storage read access.
        if (Build.VERSION.SDK_INT >= 33) {
            requiredPermissions = new String[]{
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO"
            };
        } else {
            requiredPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        }

        final String[] permissions = requiredPermissions;

        PermissionUtil.buildPermissionTask(activity, requiredPermissions)
                .setRationalStr(PermissionHelper.getRelationStr(activity, requiredPermissions, "当您选择相册时可能需要系统授权相册使用权限"))
                .setTaskOnPermissionGranted(new Runnable() {
                    public void run() {
                        // The prepared intent is pointed at MultiPickGalleryActivity only after
                        // permission is granted. Its result returns with requestCode and reaches
                        // onReceive.
                        intent.setClass(activity, MultiPickGalleryActivity.class);
                        activity.startActivityForResult(intent, requestCode);
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            public void run() {
                MessageLog.e("IMMediaPickService", "PermissionDenied");
                PermissionHelper.onPermissionDenied(activity, permissions);
                // Besides the denial handling, an SLS report records that the gallery could not
                // open for lack of permission.
                Env.slsReport("im_sdk_gallery", "no_permission",
                        "-700000", "gallery open error :PermissionDenied");
            }
        }).execute();
    }

}
