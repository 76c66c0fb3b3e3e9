/*
 * Hosts the media picker screen and turns results from screens it launched back into picker
 * entries. createPresenter reads the intent's data Uri and its template, material path and
 * camera-mode extras to build the presenter, and keeps it in a field so onActivityResult can reach
 * it. Image results under request codes 2024 and 2025 are copied into a new media-store image row
 * under the public DCIM directory. Video results under 2023 and 2025 are matched to an existing
 * media-store video row by its description column. Each rebuilt entry is written back at the slot
 * index carried in the result's launch Uri, and code 132 resyncs the selection from a preview
 * screen.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.video.tool.practice.base.BasePresenterActivity;
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.thread.UIPoster;

import java.io.File;
import java.util.List;

/**
 * Every result branch except 132 goes through mMediaPickPresenter, which is only assigned inside
 * createPresenter; case 132 uses the inherited mPresenter instead.
 */
public class MediaPickActivity extends BasePresenterActivity<MediaPickPresenter> {


    private Bundle bundle = null;
    private Runnable mUpdateTimelineTask = new Runnable() {
        @Override
        public void run() {
            // 每隔25毫秒重新调度自身
            UIPoster.postDelayed(this, 25L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private MediaPickPresenter mMediaPickPresenter;

    @Override
    protected MediaPickPresenter createPresenter() {
        // The launch data Uri is passed on unchanged and is null when the intent carries no data.
        Uri uri = getIntent().getData();
        // Stored in the field as well as returned, so onActivityResult can call methods of the
        // concrete presenter type.
        mMediaPickPresenter = new MediaPickPresenter(this, uri, getTemplateData(),getMaterialPath(),isCameraMode());
        return mMediaPickPresenter;
    }

    private String getMaterialPath(){
        // Null when the caller did not set the extra.
        return getIntent().getStringExtra("material_path");
    }

    private boolean isCameraMode(){
        // Defaults to false when the extra is absent.
        return getIntent().getBooleanExtra("isCameraMode",false);
    }
    private AlbumCollectBean getTemplateData(){
        // Null when the extra is absent; a different Serializable stored under this key would fail
        // the cast with ClassCastException.
        return (AlbumCollectBean) getIntent().getSerializableExtra("template_data");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Each request code has its own result shape: 2024 an image JSON, 2023 a video URL, 2025
        // either one, 132 a checked list.
        switch (requestCode) {
            case 2024: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // IMAGE_PATH is a JSON array string whose first element is an object with
                        // a path field.
                        String imagePathJson = bundle.getString("IMAGE_PATH");

                        // launchUri is the Uri the result screen was started with; its curPos
                        // query parameter names the picker slot to fill, so ...?curPos=2 writes
                        // slot 2, and a missing parameter means slot 0.
                        Uri launchUri = Uri.parse(bundle.getString("launchUri"));

                        int pos = 0;
                        if (launchUri.getQueryParameter("curPos") != null) {
                            pos = Integer.parseInt(launchUri.getQueryParameter("curPos"));
                        }


                        JSONArray imgArray = JSONArray.parseArray(imagePathJson);

                        // Only the first array element is used; a null or empty array, or an empty
                        // first element, leaves the picker unchanged.
                        if (imgArray != null && imgArray.size() > 0 && !TextUtils.isEmpty(imgArray.get(0).toString())) {
                            JSONObject jsonObject = JSONObject.parseObject(imgArray.get(0).toString());

                            if (jsonObject.containsKey("path")) {
                                String path = (String) jsonObject.get("path");
                                try {
                                    // The copy goes into a subfolder of the public DCIM directory;
                                    // mkdirs does nothing when the folder already exists.
                                    File cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                    File outDir = new File(cameraDir, "taopai");
                                    outDir.mkdirs();

                                    // The millisecond timestamp keeps file names distinct across
                                    // results handled at different times.
                                    String outPutName = "tp_image_" + System.currentTimeMillis()+"-v1.jpg";;
                                    File toFile = new File(outDir,outPutName);

                                    // The row is inserted with its target file path (DATA) and
                                    // JPEG MIME type, so the media store knows where the bytes
                                    // will live before any are written.
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, toFile.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

                                    Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                    getContentResolver().update(imageUri, values, null, null);

                                    // When the insert yields a row, the bytes are written through
                                    // that row's file descriptor, and the finally closes it even
                                    // if the copy throws; otherwise the file is copied straight to
                                    // the DCIM path.
                                    if (imageUri != null) {
                                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(imageUri, "rw");

                                        try {
                                            FileUtil.copy(new File(path), pfd);
                                        } finally {
                                            pfd.close();
                                        }
                                    } else {
                                        FileUtil.copy(new File(path), toFile);
                                    }

                                    // Asks the media scanner to index toFile so other apps can see
                                    // the new image.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intent.setData(Uri.fromFile(toFile));
                                    sendBroadcast(intent);


                                    // The row id is the last path segment of the inserted Uri,
                                    // e.g. .../images/media/57 gives "57", which is parsed to an
                                    // int below.
                                    String id = imageUri.getPath().substring(imageUri.getPath().lastIndexOf("/")+1);
                                    // The slot's existing entry is updated in place with the
                                    // source path and the new row's Uri and id, re-added at the
                                    // same slot, and only this branch then calls notifyDataChange.
                                    LocalMedia image = mMediaPickPresenter.getCurrentMedia(pos);
                                    image.path = path;
                                    image.uri = imageUri;image.id = Integer.parseInt(id);
                                    mMediaPickPresenter.addMedia(pos, image);
                                    mMediaPickPresenter.notifyDataChange(image);
                                    Log.d("!!!!","image_id:" + id);

                                } catch (Throwable e) {
                                    e.toString();
                                }
                            }
                        }
                    }
                }
            }
            break;

            case 2023: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String videoURL = bundle.getString("videoURL");
                        Uri launchUri = Uri.parse(bundle.getString("launchUri"));
                        int pos = 0;
                        if (launchUri.getQueryParameter("curPos") != null) {
                            pos = Integer.parseInt(launchUri.getQueryParameter("curPos"));
                        }

                        // Finds the media-store video row whose description equals the returned
                        // video URL, fetching its id, duration and file path.
                        Cursor cursor = QContentResolver.query(getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                , new String[]{MediaStore.Video.Media._ID,
                                        MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATA},
                                "description=? ", new String[]{videoURL}, null);
                        // Values used when no row matches: id 0, duration 0 and an empty path.
                        String pathStr = "";
                        int id = 0;
                        long duration = 0;
                        // Only the first matching row is read.
                        if (cursor != null && cursor.moveToFirst()) {
                            id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            pathStr = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        }
                        // The cursor is closed whether or not a row matched.
                        if (cursor != null) {
                            cursor.close();
                        }
                        Log.d("!!!!","videoURL:" + videoURL);
                        // The cast expects a filled slot to hold a VideoMedia; an empty slot gets
                        // a fresh one.
                        VideoMedia video = (VideoMedia) mMediaPickPresenter.getCurrentMedia(pos);
                        if (video == null) {
                            video = new VideoMedia();
                        }
                        Log.d("!!!!","video_id:" + id);
                        // 3 is the same value as MediaStore's MEDIA_TYPE_VIDEO, just as image
                        // entries elsewhere use 1.
                        video.mediaType = 3;
                        video.duration = duration;
                        // path keeps the returned URL while uri points at the media store's file;
                        // with no matching row it becomes a file Uri built from an empty path.
                        video.path = videoURL;
                        video.uri = Uri.fromFile(new File(pathStr));
                        video.id = id;
                        mMediaPickPresenter.addMedia(pos, video);
                    }
                }
            }
            break;

            case 2025: {
                // The instruction view is torn down before the result is inspected, so this
                // happens even when data is null.
                mMediaPickPresenter.destoryInstructionView();
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String videoURL = bundle.getString("videoURL");
                        Uri launchUri = Uri.parse(bundle.getString("launchUri"));

                        int pos = 0;
                        if (launchUri.getQueryParameter("curPos") != null) {
                            pos = Integer.parseInt(launchUri.getQueryParameter("curPos"));
                        }

                        // An empty or null videoURL means the result is an image; that branch ends
                        // with the break below and never reaches the video lookup.
                        if (TextUtils.isEmpty(videoURL)) {
                            String imagePathJson = bundle.getString("IMAGE_PATH");
                            JSONArray imgArray = JSONArray.parseArray(imagePathJson);

                            if (imgArray != null && imgArray.size() > 0 && !TextUtils.isEmpty(imgArray.get(0).toString())) {
                                JSONObject jsonObject = JSONObject.parseObject(imgArray.get(0).toString());

                                if (jsonObject.containsKey("path")) {
                                    String path = (String) jsonObject.get("path");
                                    // type controls whether a missing slot entry may be created:
                                    // only "pic" produces a new ImageMedia with mediaType 1.
                                    String type = (String) jsonObject.get("type");
                                    try {
                                        File cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                        File outDir = new File(cameraDir, "taopai");
                                        outDir.mkdirs();

                                        String outPutName = "tp_image_" + System.currentTimeMillis()+"-v1.jpg";;
                                        File toFile = new File(outDir,outPutName);

                                        ContentValues values = new ContentValues();
                                        values.put(MediaStore.MediaColumns.DATA, toFile.getAbsolutePath());
                                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

                                        Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                        getContentResolver().update(imageUri, values, null, null);

                                        if (imageUri != null) {
                                            ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(imageUri, "rw");

                                            try {
                                                FileUtil.copy(new File(path), pfd);
                                            } finally {
                                                pfd.close();
                                            }
                                        } else {
                                            FileUtil.copy(new File(path), toFile);
                                        }

                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        intent.setData(Uri.fromFile(toFile));
                                        sendBroadcast(intent);


                                        String id = imageUri.getPath().substring(imageUri.getPath().lastIndexOf("/")+1);
                                        LocalMedia image = mMediaPickPresenter.getCurrentMedia(pos);
                                        if (image == null && "pic".equals(type)) {
                                            image = new ImageMedia();
                                            image.mediaType = 1;
                                        }
                                        // Unlike request code 2024, the entry's path is the DCIM
                                        // copy rather than the source file, and notifyDataChange
                                        // is not called.
                                        image.path = toFile.getAbsolutePath();
                                        image.uri = imageUri;
                                        image.id = Integer.parseInt(id);
                                        Log.d("!!!!","image_id:" + id);
                                        mMediaPickPresenter.addMedia(pos, image);
                                    } catch (Throwable e) {
                                        e.toString();
                                    }
                                }
                            }
                            // Leaves the switch once the image result has been handled.
                            break;
                        }

                        // Same video lookup and entry update as request code 2023.
                        Cursor cursor = QContentResolver.query(getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                , new String[]{MediaStore.Video.Media._ID,
                                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA},
                                "description=? ", new String[]{videoURL}, null);
                        String pathStr = "";
                        int id = 0;
                        long duration = 0;
                        if (cursor != null && cursor.moveToFirst()) {
                            id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                            pathStr = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        Log.d("!!!!","videoURL:" + videoURL);
                        VideoMedia video = (VideoMedia) mMediaPickPresenter.getCurrentMedia(pos);
                        if (video == null) {
                            video = new VideoMedia();
                        }
                        Log.d("!!!!","video_id:" + id);
                        video.mediaType = 3;
                        video.duration = duration;
                        video.path = videoURL;
                        video.uri = Uri.fromFile(new File(pathStr));
                        video.id = id;
                        mMediaPickPresenter.addMedia(pos, video);
                    }
                }
            }
            break;
            case 132: {
                // The serialized PREVIEW_CHECKED list from the preview screen replaces the
                // presenter's current selection.
                List checkedList = (List) data.getSerializableExtra("PREVIEW_CHECKED");
                mPresenter.syncSelectedImageList(checkedList);
            }
            break;
        }
    }



}
