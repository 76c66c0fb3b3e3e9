/*
 * Activity that bridges web-tool requests to native picking and uploading. The intent extra
 * "action" selects the flow: "pickCover" opens the cover picker for a video, and "pickUploadLite"
 * opens an image-picking web page for request code 104. Processing starts only once TaoPai
 * permissions pass, either in onCreate or after the permission result. For request 104,
 * onActivityResult reads the returned JSON array and uploads entries that have a local "path"
 * through DataService. It fills five image slots with the resulting URLs and returns them as the
 * "image" extra, or returns error info if an upload fails. The upload subscription lives in the
 * disposable field and is disposed in onDestroy.
 */
package com.alibaba.wireless.video.tool.practice.common.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.video.tool.practice.base.BaseActivity;
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.embed.NavSupport;
import com.uploader.export.ITaskResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function: js bridge 相关binding
 */
public class SellerVideoToolActivity extends BaseActivity {
    /**
     * Subscription of the image-upload pipeline; disposing it in onDestroy stops delivery to this
     * finished activity.
     */
    private Disposable disposable;
    /**
     * Non-cancellable dialog shown from upload start until success, error or an empty result;
     * every path dismisses it before finish.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Business type passed to each sendImage upload.
     */
    private String bizType = "m_tb_svideo_preimg";
    private String minDuration = "15";
    private String maxDuration = "300";

    /**
     * Kept so processIntent can run with the launch intent after a later permission grant.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        // On failure only a toast is shown here; processIntent then runs from
        // onRequestPermissionsResult when PermissionUtil reports success.
        if (PermissionUtil.checkTaoPaiPermissions(this)) {
            processIntent(intent);
        } else {
            ToastUtil.toastShow(getApplicationContext(), "请先打开相关权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            processIntent(intent);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void processIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getStringExtra("action");
            // Only videoUrl is handed to the cover picker.
            if ("pickCover".equals(action)) {
                String videoPath = intent.getStringExtra("videoUrl");
                String duration = intent.getStringExtra("duration");
                NavigateHelper.toPicCoverActivity(SellerVideoToolActivity.this, videoPath);
            } else if ("pickUploadLite".equals(action)) {
                String params = intent.getStringExtra("jsonParams");
                // jsonParams must be JSON with videoURL and imageInfoList; those two strings are
                // passed on as the page's video_url and image_info_list query parameters.
                JSONObject imageObject = JSONObject.parseObject(params);
                String requestURL = new Uri.Builder().scheme("http")
                        .authority("shortvideo.m.example")
                        .path("/videotool/uploadlite.html")
                        .appendQueryParameter("scene", "lightUpNew")
                        .appendQueryParameter("selectedItemIndex", "1")
                        .appendQueryParameter("multi_picture_yes", "true")
                        .appendQueryParameter("media_type", "photo")
                        .appendQueryParameter("done_title", "上传")
                        .appendQueryParameter("album_title", "相册")
                        .appendQueryParameter("camera_title", "拍照")
                        .appendQueryParameter("open_camera_title", "拍照")
                        .appendQueryParameter("album_tip_title", "以下内容主图有利于买家下单")
                        .appendQueryParameter("camera_tip_title", "点击拍摄图片")
                        .appendQueryParameter("video_url", imageObject.getString("videoURL"))
                        .appendQueryParameter("image_info_list", imageObject.getString("imageInfoList"))
                        .build().toString();
                // Request code 104 is the one case handled in onActivityResult.
                NavSupport.openPageForResult(this, requestURL, 104);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                // A cancelled or empty result finishes without setResult, so the caller gets this
                // activity's default result.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    finish();
                    return;
                }

                Bundle extras = data.getExtras();
                if (extras == null) {
                    finish();
                    return;
                }
                // IMAGE_PATH is expected to be a JSON array string of image objects.
                String imageUrls = extras.getString("IMAGE_PATH");
                mProgressDialog = new ProgressDialog(SellerVideoToolActivity.this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                // maps builds the error payload, pathMap holds slot index to path or URL, and
                // imageList is the five-slot output built on success.
                Map<String, Object> maps = new HashMap<>();
                Map<Integer, String> pathMap = new HashMap<>();
                List<String> imageList = new ArrayList<>();
                JSONArray jsonArray = JSONArray.parseArray(imageUrls);

                // Only the first five entries fill slots: slot i gets "path", else "imageUrl",
                // else "". Example: [{"imageUrl":"a"},{"path":"/x.jpg"}] gives {0:"a",1:"/x.jpg"}.
                for (int i = 0; jsonArray != null && i < jsonArray.size() && i < 5; ++i) {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    if (obj.containsKey("path")) {
                        pathMap.put(i, obj.getString("path"));
                    } else if (obj.containsKey("imageUrl")) {
                        pathMap.put(i, obj.getString("imageUrl"));
                    } else {
                        pathMap.put(i, "");
                    }
                }
                // A null or empty array finishes with no result set and nothing uploaded.
                if (jsonArray != null && jsonArray.size() > 0) {
                    // only entries with a local path need to be uploaded
                    disposable = Observable.fromArray(jsonArray.toArray())
                            .map(o -> {
                                // Entries without "path" map to "", which the following filter
                                // drops. Kept entries carry their whole JSON text forward.
                                JSONObject jsonObject = JSONObject.parseObject(o.toString());
                                if (jsonObject.containsKey("path")) {
                                    return o.toString();
                                }
                                return "";
                            })
                            .filter(new Predicate<String>() {
                                @Override
                                public boolean test(String s) throws Exception {
                                    return !TextUtils.isEmpty(s);
                                }
                            })
                            .flatMapSingle(imageInfo -> {
                                // The local "path" is the file that is uploaded.
                                JSONObject mJSONObject = JSONObject.parseObject(imageInfo);
                                String filePath = (String) mJSONObject.get("path");
                                return DataService.newInstance().sendImage(filePath, bizType, new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Integer integer) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                })
                                        .map(new Function<ITaskResult, ITaskResult>() {
                                            @Override
                                            public ITaskResult apply(ITaskResult iTaskResult) throws Exception {
                                                // The entry's own "index" and "imageUrl" are copied
                                                // into the upload result so the subscriber can find
                                                // the slot. "index" must be a digit string, since it
                                                // is cast to String and later parsed with
                                                // Integer.parseInt.
                                                JSONObject mJSONObject = JSONObject.parseObject(imageInfo);
                                                String index = (String) mJSONObject.get("index");
                                                String imageUrl = (String) mJSONObject.get("imageUrl");
                                                iTaskResult.getResult().put("index", index);
                                                iTaskResult.getResult().put("imageUrl", imageUrl);
                                                return iTaskResult;
                                            }
                                        });
                            })
                            .subscribe(
                                    result -> {
                                        // Uploads may finish in any order; the slot comes from the
                                        // stored index. Example: {"path":"/a.jpg","index":"2"}
                                        // replaces the local path in slot 2 with the uploaded
                                        // fileUrl.
                                        String imageUrl = result.getFileUrl();
                                        int index = Integer.parseInt(result.getResult().get("index"));
                                        pathMap.put(index, imageUrl);
                                    },
                                    e -> {
                                        // Only an UploaderTaskException sets a result, and its
                                        // imageList is still empty because the list is filled in
                                        // onComplete; other errors finish without a result.
                                        if (e instanceof UploaderTaskException) {
                                            maps.put("type", "image");
                                            maps.put("images", imageList);
                                            UploaderTaskException uploaderTaskException = (UploaderTaskException) e;
                                            maps.put("errorInfo", uploaderTaskException.error.info);
                                            Intent intent = new Intent();
                                            intent.putExtra("imageUrls", new JSONObject(maps).toJSONString());
                                            intent.setPackage(getPackageName());
                                            // resultCode is the picker's code, which the check
                                            // above limits to RESULT_OK.
                                            setResult(resultCode, intent);
                                            ToastUtil.toastShow(getApplicationContext(), "图片上传失败");
                                        }
                                        mProgressDialog.dismiss();
                                        finish();
                                    },
                                    () -> {
                                        ToastUtil.toastShow(getApplicationContext(), "图片上传成功");
                                        // Always exactly five entries, with missing or empty slots
                                        // written as "". Example: {0:"u0",1:"u1"} gives
                                        // ["u0","u1","","",""].
                                        for (int i = 0; i < 5; i++) {
                                            if (TextUtils.isEmpty(pathMap.get(i))) {
                                                imageList.add("");
                                            } else {
                                                imageList.add(pathMap.get(i));
                                            }
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("image", JSONObject.toJSONString(imageList));
                                        intent.setPackage(getPackageName());
                                        setResult(resultCode, intent);
                                        mProgressDialog.dismiss();
                                        finish();
                                    }
                            );
                } else {
                    mProgressDialog.dismiss();
                    finish();
                }

                break;

            default:

                break;

        }
    }
}
