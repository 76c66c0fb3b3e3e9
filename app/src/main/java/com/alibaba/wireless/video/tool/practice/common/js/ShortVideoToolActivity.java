/*
 * Opens a picker or upload page chosen by the launching intent's "action" extra, uploads whatever
 * that page hands back, and returns the outcome to its own caller as extras before finishing.
 * onCreate checks permissions and passes the saved intent to processIntent, which starts one page
 * for result; onActivityResult then picks a branch by request code, uploads through DataService or
 * TaopaiCenter, and calls setResult and finish from the upload callbacks. processIntent sets the
 * bizType and duration fields, and onActivityResult reads them later, so both steps must run on
 * the same activity instance. The upload chain and the progress dialog live in fields so that
 * onDestroy can stop and remove them.
 */
package com.alibaba.wireless.video.tool.practice.common.js;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.video.tool.practice.base.BaseActivity;
import com.alibaba.wireless.video.tool.practice.common.PathConfig;
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper;
import com.alibaba.wireless.video.tool.practice.common.utils.BitmapUtil;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.embed.NavSupport;
import com.uploader.export.ITaskResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Headless activity that launches a picker or upload page for the requested action, uploads the
 * picked media, and returns the results to its caller as JSON extras before finishing.
 */
public class ShortVideoToolActivity extends BaseActivity {

    /**
     * Request codes checked in onActivityResult; 2025 and 2022 lie outside the handler's 101 to
     * 104, so these branches never match the same result.
     */
    private static final int REQUEST_CODE_VIDEO = 2025;
    private static final int REQUEST_CODE_COVER = 2022;
    /**
     * Created when an upload branch starts and replaced each time one does; result paths only hide
     * it, and onDestroy dismisses it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Kept so that onRequestPermissionsResult can replay the same request once permissions are
     * granted.
     */
    private Intent intent;
    /**
     * Holds only the most recent upload chain; each upload branch overwrites it, and onDestroy
     * disposes whatever it holds at that point.
     */
    private Disposable disposable;
    /**
     * Overwritten by the pickAlbum action; it is used as the upload biz type for album image
     * uploads.
     */
    private String bizType = "m_tb_svideo_preimg";

    /**
     * Defaults in seconds; pickAlbum replaces them with the intent's values, which may be null if
     * the extras are missing.
     */
    private String minDuration = "15";
    private String maxDuration = "300";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the permission check because the permission callback has no other way to
        // reach the launching intent.
        intent = getIntent();
        // Without the permissions the activity shows a toast and waits; processing resumes in
        // onRequestPermissionsResult once they are granted.
        if(PermissionUtil.checkTaoPaiPermissions(this)){
            // Starts one page for result; this activity stays open until onActivityResult finishes
            // it.
            processIntent(intent);
        } else {
            ToastUtil.toastShow(getApplicationContext(), "请先打开相关权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reuses the intent saved in onCreate, so the original request is replayed after the
        // permission grant.
        if(PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)){
            // Runs only when PermissionUtil reports the grant succeeded; otherwise the activity
            // stays open with nothing launched.
            processIntent(intent);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Dispatches on the "action" extra; an unknown action or a null intent launches nothing and
     * leaves the activity open.
     */
    private void processIntent(Intent data){
        if(data != null) {
            String action = data.getStringExtra("action");
            if ("pickCover".equals(action)) {
                String videoUrl = data.getStringExtra("videoUrl");
                String duration = data.getStringExtra("duration");
                String offerId = data.getStringExtra("offerId");
                // Only videoUrl and offerId are passed to the cover collect page.
                NavigateHelper.toVideoCoverCollectActivity(this, videoUrl, offerId);

            } else if ("pickAlbum".equals(action)) {
                //拉起相册
                minDuration = data.getStringExtra("min_import_duration");
                // The min and max values are parsed later with Integer.parseInt on the video path,
                // so they must be numeric strings.
                maxDuration = data.getStringExtra("max_import_duration");
                String photoMax = data.getStringExtra("photo_max");
                String photoMin = data.getStringExtra("photo_min");
                // In the album path this value, null if the extra is absent, becomes the biz type
                // for every image upload that follows.
                bizType = data.getStringExtra("bizType");
                // Goes straight into the page's media_type query parameter, so the caller decides
                // whether photos, videos or both can be picked.
                String mediaType = data.getStringExtra("media_type");
                // Builds the recording and album page URL; duration and photo limits come from the
                // caller, and the other flags switch off recording extras such as music, timer and
                // speed change.
                Uri uri = new Uri.Builder()
                        .scheme("http")
                        .authority("h5.m.taobao.com")
                        .path("/taopai/socialrecord.html")
                        .appendQueryParameter("biz_line", "community")
                        .appendQueryParameter("biz_scene", "community")
                        .appendQueryParameter("record_decals_off", "1")
                        .appendQueryParameter("media_type", mediaType)
                        .appendQueryParameter("show_video_pick", "1")
                        .appendQueryParameter("high_res_photo", "1")
                        .appendQueryParameter("forbid_music_entry", "1")
                        .appendQueryParameter("record_music_entry_off", "1")
                        .appendQueryParameter("speed_change_off", "1")
                        .appendQueryParameter("record_timer_off", "1")   //关闭timer按钮
                        .appendQueryParameter("record_music_off", "1")  //关闭音乐
                        .appendQueryParameter("min_duration", this.minDuration)
                        .appendQueryParameter("max_duration", this.maxDuration)
                        .appendQueryParameter("photo_max", photoMax)
                        .appendQueryParameter("photo_min", photoMin)
                        .appendQueryParameter("back_camera", "1")
                        .appendQueryParameter("record_skip_clip", "1")
                        .build();
                // Uses the handler's request code so that onActivityResult routes the result to
                // the album branch.
                NavSupport.openPageForResult(ShortVideoToolActivity.this, uri.toString(), SellerVideoToolHandler.REQUEST_CODE_PICK_ALBUM);

            } else if (ACTION_PICK_UPLOAD_LITE.equals(action)) {
                //普通图片选择
                JSONObject jsonParams = JSONObject.parseObject(data.getStringExtra("jsonParams"));
                // jsonParams must be present; a missing "jsonParams" extra makes jsonParams null
                // and the getString calls below throw.
                Uri uri = new Uri.Builder()
                        .scheme("http")
                        .authority("shortvideo.m.1688.com")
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
                        .appendQueryParameter("video_url", jsonParams.getString("videoURL"))
                        .appendQueryParameter("image_info_list", jsonParams.getString("imageInfoList"))
                        .build();
                // The page's answer comes back to onActivityResult under request code 104, with
                // the picked images as a JSON string in the IMAGE_PATH extra.
                NavSupport.openPageForResult(ShortVideoToolActivity.this, uri.toString(), SellerVideoToolHandler.REQUEST_CODE_PICK_UPLOAD_LITE);
            }
        }
    }

    /**
     * Must equal SellerVideoToolHandler.ACTION_PICK_UPLOAD_LITE, since the handler sends that
     * value as the "action" extra.
     */
    private static final String ACTION_PICK_UPLOAD_LITE = "pickUploadLite";

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the cleanup below needs no lifecycle state from it.
        super.onDestroy();
        // Disposing stops any upload chain still running so its callbacks do not call setResult or
        // finish on a destroyed activity.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed here even if a result path already hid it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every branch below ends by calling finish, either right away or from an upload callback,
        // so this activity never stays behind after a result.
        super.onActivityResult(requestCode, resultCode, data);
        //选择视频（封面）
        if (requestCode == REQUEST_CODE_VIDEO && data != null) {
            // Copies the picker's fields into a fresh intent; a missing duration becomes 0 and
            // missing strings become null extras.
            Intent intent = new Intent();
            intent.putExtra("coverImage", data.getStringExtra("coverImage"));
            intent.putExtra("videoURL", data.getStringExtra("videoURL"));
            intent.putExtra("fileURL", data.getStringExtra("fileURL"));
            intent.putExtra("fileId", data.getStringExtra("fileId"));
            intent.putExtra("duration", data.getIntExtra("duration", 0));
            // Restricting the result intent to this app's package keeps it from resolving to
            // components in other apps.
            intent.setPackage(getPackageName());
            // The picker's resultCode is passed through unchanged, so a canceled pick still
            // returns these extras.
            setResult(resultCode, intent);
            finish();
        } else if (requestCode == REQUEST_CODE_COVER && data != null) {
            // The local file picked on the cover page; it is uploaded first and then decoded, so
            // it has to stay readable until the upload callback runs.
            String coverPath = data.getStringExtra("coverPath");
            // The cover is always uploaded with the fixed biz type, not the bizType field.
            disposable = DataService.newInstance().sendImage(coverPath, "m_tb_svideo_preimg", new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d("!!!!", "onSubscribe");

                }

                @Override
                public void onNext(Integer integer) {
                    Log.d("!!!!", "onNext");

                }

                @Override
                public void onError(Throwable e) {
                    Log.d("!!!!", "onError");

                }

                @Override
                public void onComplete() {
                    Log.d("!!!!", "onComplete");

                }
            }).subscribe(iTaskResult -> {
                // The decoded bitmap is used only for its size, and a null decode here would throw
                // before the result is set.
                Bitmap bm = BitmapFactory.decodeFile(coverPath);
                int height = bm.getHeight();
                int width = bm.getWidth();

                Intent intent = new Intent();
                // The caller receives the remote URL of the uploaded cover, not the local path.
                intent.putExtra("coverUrl", iTaskResult.getFileUrl());
                intent.setPackage(getPackageName());
                setResult(resultCode, intent);
                finish();
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.d("!!!!", "onError:" + throwable.toString());
                    // A missing-file upload error still returns the local path as coverUrl; every
                    // other error finishes with no result set.
                    if(throwable instanceof UploaderTaskException &&
                            "!file.exists()".equals(((UploaderTaskException)throwable).error.info)) {
                        Intent intent = new Intent();
                        intent.putExtra("coverUrl",coverPath);
                        intent.setPackage(getPackageName());
                        setResult(resultCode, intent);
                    }
                    // Without a setResult call the caller gets RESULT_CANCELED with no data.
                    finish();

                }
            });
        } else if (requestCode == SellerVideoToolHandler.REQUEST_CODE_PICK_VIDEO && data != null) {
            Intent intent = new Intent();
            intent.putExtra("coverImage", data.getStringExtra("coverImage"));
            intent.putExtra("videoURL", data.getStringExtra("videoURL"));
            intent.putExtra("fileURL", data.getStringExtra("fileURL"));
            intent.putExtra("fileId", data.getStringExtra("fileId"));
            intent.putExtra("duration", data.getIntExtra("duration", 0));
            intent.setPackage(getPackageName());
            setResult(resultCode, intent);
            finish();
        } else if (requestCode == SellerVideoToolHandler.REQUEST_CODE_PICK_UPLOAD_LITE) {//普通图片上传
            // Any other result code finishes with no result set, which the caller sees as
            // RESULT_CANCELED.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Expected to be a JSON array of objects, each carrying a local "path"; it
                        // is parsed below.
                        String imageInfoListStr = extras.getString("IMAGE_PATH");
                        mProgressDialog = new ProgressDialog(this);
                        // Cancellation is turned off both ways, so the user cannot dismiss the
                        // dialog while uploads are still running.
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.show();

                        // Final so the error and completion callbacks can both fill the same map
                        // before it is serialized.
                        final Map<String, Object> resultMap = new HashMap<String, Object>();
                        final List<Map> resultList = new ArrayList<Map>();
                        //图片上传公共数据源
                        JSONArray imageInfoArray = JSONArray.parseArray(imageInfoListStr);
                        if (imageInfoArray != null && imageInfoArray.size() > 0) {
                            // Each array element must be a JSON object; entries without "path"
                            // become an empty path, which is still sent for upload.
                            disposable = Observable.fromArray(imageInfoArray.toArray())
                                    .map(new Function<Object, String>() {
                                        @Override
                                        public String apply(Object object) throws Exception {
                                            // Each element is turned back into text and parsed
                                            // again; a throw here ends the chain in the error
                                            // consumer, which as a non-uploader error finishes
                                            // with no result.
                                            JSONObject imageObject = JSONObject.parseObject(object.toString());
                                            if (imageObject.containsKey("path")) {
                                                // The value must be a string, or the cast throws and
                                                // ends the chain the same way.
                                                return (String) imageObject.get("path");
                                            } else {
                                                return "";
                                            }
                                        }
                                    })
                                    .flatMapSingle(new Function<String, SingleSource<ITaskResult>>() {
                                        // flatMapSingle subscribes to every upload without waiting
                                        // for the one before it, so results can arrive in
                                        // completion order rather than list order.
                                        @Override
                                        public SingleSource<ITaskResult> apply(final String coverPath) throws Exception {
                                            // bizType is read when each upload starts; this branch
                                            // never sets it, so it keeps the default unless
                                            // pickAlbum ran on this instance.
                                            return DataService.newInstance().sendImage(coverPath, bizType, new Observer<Integer>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(@NonNull Integer integer) {

                                                }


                                                @Override
                                                public void onError(@NonNull Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            }).map(new Function<ITaskResult, ITaskResult>() {
                                                @Override
                                                public ITaskResult apply(ITaskResult iTaskResult) throws Exception {
                                                    // The local path is carried inside the upload's own
                                                    // result map, because the success consumer only
                                                    // receives the ITaskResult.
                                                    Map resultMap = (Map) iTaskResult.getResult();
                                                    // Stores the local path in the upload result map so
                                                    // the subscriber can pair the URL with its file;
                                                    // this assumes getResult returns a mutable Map.
                                                    resultMap.put("coverPath", coverPath);
                                                    return iTaskResult;
                                                }
                                            });

                                        }
                                    }).subscribe(new Consumer<ITaskResult>() {
                                        @Override
                                        public void accept(ITaskResult iTaskResult) throws Exception {
                                            // One map is built per uploaded image and added to the
                                            // shared list.
                                            Map taskResultMap = new HashMap();
                                            Map iTaskResultMap = (Map) iTaskResult.getResult();
                                            String coverPath = (String) iTaskResultMap.get("coverPath");

                                            // imageURL is always set, even when no local path is
                                            // known.
                                            taskResultMap.put("imageURL", iTaskResult.getFileUrl());
                                            // Width and height are filled in only when a local
                                            // path is known, and they are sent as strings.
                                            if (!TextUtils.isEmpty(coverPath)) {
                                                taskResultMap.put("fileURL", coverPath);
                                                // Index 0 holds the width and index 1 the height;
                                                // for example, a 1080 by 1920 image is stored as
                                                // width "1080" and height "1920".
                                                int[] widthAndHeight = BitmapUtil.getImageWidthHeight(coverPath);
                                                taskResultMap.put("width", String.valueOf(widthAndHeight[0]));
                                                taskResultMap.put("height", String.valueOf(widthAndHeight[1]));
                                            }
                                            // resultList is shared across uploads, so on an error
                                            // it holds only the images that finished before the
                                            // failure.
                                            resultList.add(taskResultMap);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // Only uploader errors return partial data; any other
                                            // throwable finishes with no result set.
                                            if (throwable instanceof UploaderTaskException) {
                                                resultMap.put("type", "image");
                                                resultMap.put("images", resultList);
                                                // errorInfo carries the uploader's info text so the
                                                // caller can tell a partial result from a full one.
                                                resultMap.put("errorInfo", ((UploaderTaskException) throwable).error.info);
                                                Intent intent = new Intent();
                                                // 回传给业务层的内容
                                                intent.putExtra("imageUrls", new JSONObject(resultMap).toJSONString());
                                                intent.setPackage(getPackageName());
                                                // resultCode is RESULT_OK here because this branch
                                                // requires it, so the caller must check errorInfo to
                                                // notice a failure.
                                                setResult(resultCode, intent);
                                                ToastUtil.toastShow(getApplicationContext(), "图片上传失败");
                                            }
                                            // hide keeps the dialog object, and onDestroy
                                            // dismisses it once finish takes effect.
                                            mProgressDialog.hide();
                                            finish();
                                        }
                                    }, new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            // Runs once, only after every upload has succeeded, so
                                            // the list then holds one entry per picked image.
                                            ToastUtil.toastShow(getApplicationContext(), "图片上传成功");
                                            resultMap.put("type", "image");
                                            resultMap.put("images", resultList);
                                            Intent intent = new Intent();
                                            // 回传给业务层的内容
                                            intent.putExtra("imageUrls", new JSONObject(resultMap).toJSONString());
                                            intent.setPackage(getPackageName());
                                            // Returns RESULT_OK together with the full image list.
                                            setResult(resultCode, intent);
                                            mProgressDialog.hide();
                                            finish();

                                        }
                                    });
                        } else {
                            // An empty or unreadable IMAGE_PATH ends the activity with no result.
                            finish();
                        }
                    } else {
                        // A result intent with no extras ends the activity with no result.
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                // A canceled upload page leaves this activity with no result as well.
                finish();
            }

        } else if (requestCode == SellerVideoToolHandler.REQUEST_CODE_PICK_ALBUM) { //相册图片视频
            // Only RESULT_OK goes on; the page's other codes end in the plain finish at the bottom
            // of this branch.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        // videoURL is used as a local file path below, for the thumbnail and as
                        // the upload source.
                        String videoPath = extras.getString("videoURL");
                        String launchUri = extras.getString("launchUri");
                        // A non-empty image list takes the image upload path; otherwise the result
                        // is treated as a video.
                        String imageInfoListStr = extras.getString("IMAGE_PATH");
                        mProgressDialog = new ProgressDialog(this);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        // The dialog is shown before it is known whether images or a video follow,
                        // and the video path replaces it later.
                        mProgressDialog.show();
                        // launchUri is parsed but the uri is not used; a null launchUri here
                        // throws.
                        Uri uri = Uri.parse(launchUri);
                        Map<String, Object> resultMap = new HashMap<String, Object>();
                        final List<Map> resultList = new ArrayList<Map>();
                        //图片上传公共数据源
                        JSONArray imageInfoArray = JSONArray.parseArray(imageInfoListStr);
                        if (imageInfoArray != null && imageInfoArray.size() > 0) {
                            // The same image pipeline as request code 104, but here bizType comes
                            // from the pickAlbum extras.
                            disposable = Observable.fromArray(imageInfoArray.toArray())
                                    .map(new Function<Object, String>() {
                                        @Override
                                        public String apply(Object object) throws Exception {
                                            JSONObject imageObject = JSONObject.parseObject(object.toString());
                                            if (imageObject.containsKey("path")) {
                                                return (String) imageObject.get("path");
                                            } else {
                                                return "";
                                            }
                                        }
                                    })
                                    .flatMapSingle(new Function<String, SingleSource<ITaskResult>>() {
                                        @Override
                                        public SingleSource<ITaskResult> apply(final String coverPath) throws Exception {
                                            // A null bizType from pickAlbum is passed to sendImage
                                            // unchanged.
                                            return DataService.newInstance().sendImage(coverPath, bizType, new Observer<Integer>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(@NonNull Integer integer) {

                                                }


                                                @Override
                                                public void onError(@NonNull Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            }).map(new Function<ITaskResult, ITaskResult>() {
                                                @Override
                                                public ITaskResult apply(ITaskResult iTaskResult) throws Exception {
                                                    Map resultMap = (Map) iTaskResult.getResult();
                                                    resultMap.put("coverPath", coverPath);
                                                    return iTaskResult;
                                                }
                                            });

                                        }
                                    }).subscribe(new Consumer<ITaskResult>() {
                                        @Override
                                        public void accept(ITaskResult iTaskResult) throws Exception {
                                            Map taskResultMap = new HashMap();
                                            Map iTaskResultMap = (Map) iTaskResult.getResult();
                                            // Reads back the path stored by the map step above, so
                                            // this pairing works only while that step stays in
                                            // place.
                                            String coverPath = (String) iTaskResultMap.get("coverPath");

                                            taskResultMap.put("imageURL", iTaskResult.getFileUrl());
                                            if (!TextUtils.isEmpty(coverPath)) {
                                                taskResultMap.put("fileURL", coverPath);
                                                int[] widthAndHeight = BitmapUtil.getImageWidthHeight(coverPath);
                                                taskResultMap.put("width", String.valueOf(widthAndHeight[0]));
                                                taskResultMap.put("height", String.valueOf(widthAndHeight[1]));
                                            }
                                            resultList.add(taskResultMap);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            if (throwable instanceof UploaderTaskException) {
                                                // The album result uses the extra key "result", not
                                                // "imageUrls", so callers of the two flows read
                                                // different keys.
                                                resultMap.put("type", "image");
                                                resultMap.put("images", resultList);
                                                resultMap.put("errorInfo", ((UploaderTaskException) throwable).error.info);
                                                Intent intent = new Intent();
                                                // 回传给业务层的内容
                                                intent.putExtra("result", new JSONObject(resultMap).toJSONString());
                                                intent.setPackage(getPackageName());
                                                // Still RESULT_OK, so errorInfo is the only sign of
                                                // failure to the caller.
                                                setResult(resultCode, intent);
                                                ToastUtil.toastShow(getApplicationContext(), "图片上传失败");
                                            }
                                            mProgressDialog.hide();
                                            finish();
                                        }
                                    }, new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            // Runs after all album uploads have succeeded.
                                            ToastUtil.toastShow(getApplicationContext(), "图片上传成功");
                                            resultMap.put("type", "image");
                                            resultMap.put("images", resultList);
                                            Intent intent = new Intent();
                                            // 回传给业务层的内容
                                            intent.putExtra("result", new JSONObject(resultMap).toJSONString());
                                            intent.setPackage(getPackageName());
                                            // The same "result" key carries both image and video
                                            // outcomes; the "type" field tells them apart.
                                            setResult(resultCode, intent);
                                            mProgressDialog.hide();
                                            finish();

                                        }
                                    });
                        } else {
                            // Rejects videos outside the min and max range, e.g. with 15 and 300,
                            // durations of 10 or 301 seconds are refused.
                            int duration = extras.getInt("duration");
                            // Both limits are parsed again on each call; for example, with "3" and
                            // "60", a duration of 45 passes and 61 is refused.
                            if (duration < Integer.parseInt(minDuration) || duration > Integer.parseInt(maxDuration)) {
                                ToastUtil.toastShow(getApplicationContext(), "视频时长必须在" + minDuration + "s～" +
                                        maxDuration + "s");
                                // Ends with no result after the toast, so the caller sees
                                // RESULT_CANCELED.
                                finish();
                                return;
                            }
                            VideoModel videoModel = new VideoModel();
                            // The checked local duration goes into the model given to the
                            // uploader.
                            videoModel.duration = duration;
                            // Takes a 720 by 1280 thumbnail and saves it at quality 90 as the
                            // local cover before the upload.
                            Bitmap bitmap = BitmapUtil.getVideoThumbnail(videoPath, 720,
                                    1280, 2);
                            // The thumbnail is written to this path and used as the local cover
                            // for the upload.
                            String path = PathConfig.getImageOutputPath();
                            // Quality 90 is the compression setting for the saved cover file.
                            BitmapUtil.saveBitmap(bitmap, path, 90);
                            videoModel.localCoverImageUrl = path;
                            videoModel.localFilePath = videoPath;
                            // A second progress dialog replaces the first one shown above, which is
                            // dismissed first.
                            mProgressDialog.dismiss();
                            mProgressDialog = new ProgressDialog(this);
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.setCanceledOnTouchOutside(false);
                            mProgressDialog.show();
                            // A final copy so the anonymous listener can return the local path in
                            // both of its callbacks.
                            final String finalVideoPath = videoPath;
                            // setResult and finish happen only inside this listener, so the
                            // activity stays open until onComplete or onError runs.
                            TaopaiCenter.upload(videoModel, new VideoUplpadLister() {

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onProgress(int percent) {
                                    // Progress text is updated from the uploader callback, so it
                                    // assumes that callback runs on the main thread.
                                    mProgressDialog.setMessage("上传中" + percent + "%");
                                }

                                @Override
                                public void onComplete(ShareVideoInfo model) {
                                    // A new map is made here, so nothing from the image path above
                                    // leaks into the video result.
                                    Map<String, Object> resultMap = new HashMap<String, Object>();
                                    resultMap.put("type", "video");
                                    resultMap.put("coverImage", model.coverUrl);
                                    // Duration is taken from the uploader's model, not from the
                                    // locally checked value.
                                    resultMap.put("duration", model.mDuration);
                                    // fileId and videoURL come from the upload result and let the
                                    // caller refer to the stored video.
                                    resultMap.put("fileId", model.fileId);
                                    resultMap.put("videoURL", model.fileUrl);
                                    // fileURL returns the local video path, which lets the caller
                                    // still find the file when the upload fails.
                                    resultMap.put("fileURL", finalVideoPath);
                                    ToastUtil.toastShow(getApplicationContext(), "视频上传成功");
                                    Intent intent = new Intent();
                                    // 回传给业务层的内容
                                    intent.putExtra("result", new JSONObject(resultMap).toJSONString());
                                    intent.setPackage(getPackageName());
                                    // resultCode is the page's RESULT_OK, passed through as is.
                                    setResult(resultCode, intent);
                                    mProgressDialog.hide();
                                    finish();
                                }

                                @Override
                                public void onError() {
                                    // The failure result carries no upload fields, only the type,
                                    // the local path and the fixed errorInfo "fail".
                                    ToastUtil.toastShow(getApplicationContext(), "视频上传失败");
                                    Map<String, Object> resultMap = new HashMap<String, Object>();
                                    resultMap.put("type", "video");
                                    resultMap.put("fileURL", finalVideoPath);
                                    resultMap.put("errorInfo", "fail");
                                    Intent intent = new Intent();
                                    // 回传给业务层的内容
                                    intent.putExtra("result", new JSONObject(resultMap).toJSONString());
                                    intent.setPackage(getPackageName());
                                    // Still RESULT_OK, so callers must check errorInfo to tell
                                    // failure from success.
                                    setResult(resultCode, intent);
                                    mProgressDialog.hide();
                                    finish();

                                }
                            });

                        }

                    } else {
                        // Missing extras end the activity with no result.
                        finish();
                    }
                } else {
                    // A null result intent ends the activity with no result.
                    finish();
                }
            } else {
                // A canceled album page ends with no result, so the caller sees RESULT_CANCELED.
                finish();
            }

        } else {
            // Any unmatched request code, or a matched one with null data, ends the activity
            // without setting a result.
            finish();
        }
    }
}
