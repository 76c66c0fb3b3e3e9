/*
 * Lets the user pick an image from the gallery or the camera, uploads it, and applies it to a
 * group. call checks bizType and targetId and posts selectPic to the UI handler. selectPic shows a
 * two-item dialog and builds a permission task for the chosen source, whose runnable calls
 * getImage. getImage opens a PublishClient for one cropped, compressed image and uploads the
 * single image that comes back. It then updates the group named by targetId with a property map
 * built from the uploaded URL. The observer receives the updated group or a CallException, and
 * most failure paths also show a toast.
 */
package com.taobao.message.feature.api.tools;

import android.Manifest;
import android.content.Context;
import android.os.RemoteException;
import android.taobao.windvane.file.a_2;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.taobao.interact.publish.service.BitmapSize;
import com.taobao.interact.publish.service.IPublish;
import com.taobao.interact.publish.service.IServiceCallBack;
import com.taobao.interact.publish.service.Image;
import com.taobao.interact.publish.service.PublishClient;
import com.taobao.interact.publish.service.PublishConfig;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.listener.FileUpdateListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "toolAPI.pic.select")
public class SelectPicCall implements ICall<JSONObject>{

    private static final String TAG = "SelectPicCall";

    /**
     * These are the picker sources passed to getImage. CAMERA opens the camera and PHOTO the
     * gallery; any other value registers the result callback but opens neither.
     */
    private static final int CAMERA = 1;
    private static final int PHOTO = 2;

    /**
     * targetId names the group to update. params is turned into JSBaseParams so that the upload
     * and the group lookup use its identifier and dataSource.
     */
    private static void getImage(final int type, final String bizType, final String targetId, final Context context, final  JSONObject params, final IObserver observer) {
        final JSBaseParams baseParams = JSBaseParams.obtain(params);


        // Asks for exactly one image, cropped and compressed, with a 128x128 thumbnail. The result
        // callback treats any count other than one as a failure.
        PublishConfig config = new PublishConfig.Builder()
                .setMultiable(false)
                .setMaxMultiCount(1)
                .setRequestCrop(true)
                .setRequestCompress(true)
                .setRequestThumbnail(true)
                .setThumbSize(new BitmapSize(128, 128)).build();
        // A constructor exception is logged and leaves mPublish null, which the check below
        // reports through d.c before returning.
        IPublish mPublish = null;
        try {
            mPublish = new PublishClient(context, config);
        } catch(Exception e) {
            MessageLog.e(TAG, "doChoosePicture unknow exception(bindService NullPointException? unbox int?)");
        }
        if(mPublish == null) {
            d.c("mPublish is invalid!!!", observer);
            return;
        }
        try {
            // The result callback is registered before the camera or gallery is opened, so it is
            // in place when the picker returns.
            mPublish.registerRemoteCallback(new IServiceCallBack.Stub(){
                @Override
                public void onResult(List<Image> images) throws RemoteException {
                    // A null, empty or multi-image result shows a toast and reports an error
                    // to the observer.
                    if(images != null && images.size() == 1) {
                        // Uploads the image's local path as an image, with an empty extras map and
                        // the caller's identifier. Only onFinish and onError act on the result.
                        ConfigManager.getInstance().getFileSyncProvider().uploadFile(FileSyncProvider.FileUploadType.UPLOAD_TYPE_IMAGE, images.get(0).getImagePath(), new FileUpdateListener() {
                            @Override
                            public void onFinish(String url, Map<String, Object> data) {
                                // The same uploaded URL is passed for both the headPic and the
                                // avatarURL names.
                                HashMap<String, String> updatePropertyMap = a_2.c("headPic", url, "avatarURL", url);
                                // Looks up the data SDK facade for this identifier and data
                                // source, then updates the group whose Target is built from
                                // targetId.
                                GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource)
                                .getGroupService().updateGroup(Target.obtain(targetId), updatePropertyMap, new DataCallback<Group>() {

                                    @Override
                                    public void onData(Group group) {
                                        // On success the group is logged as JSON, returned to the
                                        // observer under the "data" key, and the call completes.
                                        MessageLog.e(TAG, ">>>>>> update group>>>>>>\n" + JSON.toJSONString(group));
                                        JSONObject result = new JSONObject();
                                        result.put("data", group);
                                        observer.onNext(result);
                                        observer.onComplete();
                                    }

                                    @Override
                                    public void onError(String errCode, String errMsg, Object data) {
                                        MessageLog.e(TAG, ">>>>>> update group err>>>>>>\n" + errCode + errMsg);
                                        // A failed group update posts a toast and then reports
                                        // the error to the observer.
                                        UIHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                TBToast.makeText(context, "群头像更新失败");
                                                observer.onError(new CallException(errCode + errMsg));
                                            }
                                        });
                                    }

                                    // Completion is already signalled from onData, so nothing is
                                    // done here.
                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }

                            // Upload progress is not passed to the observer.
                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onError(String errCode, String errMsg) {
                                // As on the other failure paths, the toast and the observer error
                                // run together in one Runnable posted through UIHandler.
                                UIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TBToast.makeText(context, "图片上传失败");
                                        observer.onError(new CallException(errCode + errMsg));
                                    }
                                });

                            }


                        }, new HashMap<>(), baseParams.identifier);
                    }else{
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                TBToast.makeText(context, "图片选择失败");
                                observer.onError(new CallException("image select failed"));
                            }
                        });
                    }
                }
            });
            if(type == CAMERA) {
                mPublish.callCamera();
            }else if(type == PHOTO) {
                mPublish.callGallery();
            }
        } catch (RemoteException e) {
            // A RemoteException from registering the callback or opening the picker is logged and
            // reported straight to the observer, with no toast.
            MessageLog.e(TAG, "doChoosePicture remote exception");
            observer.onError(new CallException("doChoosePicture remote exception"));
        }
    }

    /**
     * Builds a two-entry list dialog. The tapped item's text picks the flow: only the second title
     * leads to the camera, and every other item takes the gallery path.
     */
    private void selectPic(Context context, String bizType, String targetId, JSONObject params, IObserver observer){
        String[] edmSubTitles = new String[]{"相册", "拍照"};
        TBSimpleListItem[] items = new TBSimpleListItem[2];
        for (int i=0;i<2;i++) {
            items[i] = new TBSimpleListItem(edmSubTitles[i], TBSimpleListItemType.NORMAL);

        }

        new TBMaterialDialog.Builder(context)
            .items(items)
            .itemsCallback(new TBMaterialDialog.ListCallback() {
                @Override
                public void onSelection(TBMaterialDialog dialog, View itemView, int which, TBSimpleListItem item) {
                    if(item.getText().equals("拍照")) {
                        // The camera path asks only for CAMERA. The runnable given to task.b calls
                        // getImage with CAMERA, and the one stored in task.e shows a toast
                        // pointing to system settings.
                        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.CAMERA});
                        task.c = "当您拍照时需要系统授权摄像头权限";
                        task.b(new Runnable() {
                            @Override
                            public void run() {
                                getImage(CAMERA, bizType, targetId, context, params, observer);
                            }
                        });
                        task.e = new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "请到设置中开启手机淘宝的摄像头权限", Toast.LENGTH_SHORT).show();
                            }
                        };
                        task.a();
                    }else{
                        // The gallery path asks for both read and write external storage and
                        // follows the same runnable pattern, using PHOTO.
                        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        task.c = "当您选图片时需要系统授权存储访问权限";
                        task.b(new Runnable() {
                            @Override
                            public void run() {
                                getImage(PHOTO, bizType, targetId, context, params, observer);
                            }
                        });
                        task.e = new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "请到设置中开启手机淘宝的存储访问权限", Toast.LENGTH_SHORT).show();
                            }
                        };
                        task.a();
                    }

                }
            }).show();
    }

    @Override
    public void call(String name, final JSONObject params, Map<String, Object> context, IObserver<JSONObject> observer) {
        // The host passes the Android Context in the call context under "context". The dialog, the
        // toasts and the permission tasks all use it.
        final Context context1 = (Context) context.get("context");
        if(!params.containsKey("bizType") || !params.containsKey("targetId")){
            d.c("Param is invalid!!!", observer);
            return;
        }
        final String bizType = params.getString("bizType");
        final String targetId = params.getString("targetId");
        if(TextUtils.isEmpty(bizType) || TextUtils.isEmpty(targetId))return;

        // selectPic is posted to the UI handler because it builds and shows a dialog.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                selectPic(context1, bizType, targetId, params, observer);
            }
        });

    }

}
