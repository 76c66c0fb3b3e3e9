/*
 * Hosts the editing screen and hands its presenter the video path and the parallel media path,
 * type, id and duration lists from the launching intent. Results from two pickers come back
 * through onActivityResult. Request 2023 brings a video, which is matched to a MediaStore row by
 * description and stored at the slot given by the "curPos" query parameter of the returned launch
 * URI. Request 2024 brings an image, which is copied into a new MediaStore image entry, announced
 * to the media scanner and stored at that slot. Both go through the presenter's getCurrentMedia
 * and addMedia.
 */
package com.alibaba.wireless.video.tool.practice.business.edit.video;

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
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.taopai.business.util.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 编辑页
 */
public class VideoEditActivity extends BasePresenterActivity<VideoEditPresenter> {
    /**
     * Assigned only in createPresenter and kept so onActivityResult can reach the presenter
     * directly.
     */
    private VideoEditPresenter mVideoEditPresenter;

    /**
     * All lists come straight from intent extras. Any missing extra reaches the presenter as null.
     */
    @Override
    protected VideoEditPresenter createPresenter() {
        mVideoEditPresenter = new VideoEditPresenter(this, getVideoPath(),getMediaPathList(),getMediaTypeList(),getMediaIdList(),getMediaDurationList());
        return mVideoEditPresenter;
    }

    private String getVideoPath() {
        return getIntent().getStringExtra("video_path");
    }
    private List<String> getMediaPathList() {
        return getIntent().getStringArrayListExtra("media_path_list");
    }
    private List<Integer> getMediaTypeList() {
        return getIntent().getIntegerArrayListExtra("media_type_list");
    }
    private List<Integer> getMediaIdList() {
        return getIntent().getIntegerArrayListExtra("media_id_list");
    }
    private String getCoverImg() {
        return getIntent().getStringExtra("video_image");
    }
    private long getDuration() {
        // Returns 0 when the launching intent carries no "video_duration".
        return getIntent().getLongExtra("video_duration", 0);
    }

    private long[] getMediaDurationList() {
        return getIntent().getLongArrayExtra("media_duration_list");
    }
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==2023){
            //添加视频回调
            if (data!=null){
                Bundle bundle = data.getExtras();
                if (bundle!=null){
                    String videoURL = bundle.getString("videoURL");
                    // The picker returns the launch URI it was opened with, so the slot index
                    // travels through its query string. When "curPos" is missing the first slot,
                    // 0, is used.
                    Uri launchUri = Uri.parse(bundle.getString("launchUri"));
                    int curPos=0;
                    if(launchUri.getQueryParameter("curPos") != null){
                        curPos= Integer.parseInt(launchUri.getQueryParameter("curPos"));
                    }
                    int video_id=0;
                    long duration=0;
                    String localPath="";
                    // Looks up the video whose DESCRIPTION column equals the returned URL, reading
                    // its id, duration and file path.
                    Cursor c = QContentResolver.query(this.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.VideoColumns._ID,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATA},
                            MediaStore.Video.Media.DESCRIPTION + "=? ",
                            new String[]{videoURL}, null);
                    // With no matching row, the id and duration stay 0 and the path stays empty.
                    if (c != null && c.moveToFirst()) {
                        video_id = c.getInt(c.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                        duration = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
                        localPath = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                    }
                    if (c != null) {
                        c.close();
                    }
                    Log.d("!!!!","videoURL:"+videoURL);
                    // The existing media at curPos is reused when there is one, so fields not set
                    // below keep their old values. Otherwise a fresh VideoMedia is filled.
                    VideoMedia mVideoMedia = (VideoMedia) mVideoEditPresenter.getCurrentMedia(curPos);
                    if (mVideoMedia==null){
                        mVideoMedia=new VideoMedia();
                    }
                    Log.d("!!!!","video_id:"+video_id);
                    // Every media added through this branch is marked with type 3.
                    mVideoMedia.mediaType=3;
                    mVideoMedia.duration=duration;
                    mVideoMedia.path=videoURL;
                    mVideoMedia.uri=Uri.fromFile(new File(localPath));
                    mVideoMedia.id=video_id;
                    mVideoEditPresenter.addMedia(curPos,mVideoMedia);
                }
            }
        }else if (requestCode==2024){
            //添加图片回调
            if (data!=null){
                Bundle bundle = data.getExtras();
                if (bundle!=null){
                    String imgPaths = bundle.getString("IMAGE_PATH");
                    Uri launchUri = Uri.parse(bundle.getString("launchUri"));
                    int curPos=0;
                    if(launchUri.getQueryParameter("curPos") != null){
                        curPos= Integer.parseInt(launchUri.getQueryParameter("curPos"));
                    }
                    // IMAGE_PATH is a JSON array of objects. Only the first element is used, and
                    // only when it has a "path" key.
                    JSONArray jsonArray = JSONArray.parseArray(imgPaths);
                    if (jsonArray!=null&&jsonArray.size()>0&&!TextUtils.isEmpty(jsonArray.get(0).toString())){
                        JSONObject mediaFileInfo = JSONObject.parseObject(jsonArray.get(0).toString());
                        if(mediaFileInfo.containsKey("path")){
                            String imgPath = (String) mediaFileInfo.get("path");
                            try{
                                // The copy goes to DCIM/taopai under a time-based name. For
                                // example, millis 123 gives tp_image_123-v1.jpg.
                                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                File outDir = new File(dir,  "taopai");
                                outDir.mkdirs();
                                String name = "tp_image_" + System.currentTimeMillis() + "-v1.jpg";
                                File file = new File(outDir,  name);
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                                // Registers the target file with MediaStore first. The returned
                                // URI is later the copy target and the source of the media id.
                                Uri frameURI = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                if (frameURI != null) {
                                    this.getContentResolver().update(frameURI, values, null, null);
                                }

                                if (frameURI != null) {
                                    // The copy goes through a read-write descriptor on the
                                    // MediaStore entry, and the finally block closes that
                                    // descriptor even if the copy throws.
                                    ParcelFileDescriptor pfd = this.getContentResolver().openFileDescriptor(frameURI, "rw");
                                    try {
                                        FileUtil.copy(new File(imgPath), pfd);
                                    } finally {
                                        pfd.close();
                                    }
                                } else {
                                    // When the insert gives no URI, the image is copied straight
                                    // to the file path.
                                    FileUtil.copy(new File(imgPath), file);
                                }

                                // Asks the media scanner to index the new file so galleries pick
                                // it up.
                                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                i.setData(Uri.fromFile(file));
                                this.sendBroadcast(i);
                                // The id is the last segment of the content URI's path. For
                                // example, ".../images/media/57" gives "57", which is parsed to
                                // 57.
                                String image_id =frameURI.getPath().substring(frameURI.getPath().lastIndexOf("/")+1);
                                // The media already at curPos is updated in place with the
                                // original picked path and the new URI, then handed back to the
                                // presenter.
                                LocalMedia mImageMedia = mVideoEditPresenter.getCurrentMedia(curPos);
                                mImageMedia.path=imgPath;
                                mImageMedia.uri=frameURI;
                                mImageMedia.id=Integer.parseInt(image_id);
                                mVideoEditPresenter.addMedia(curPos,mImageMedia);

                                Log.d("!!!!","image_id:"+image_id);
                            } catch (Throwable t) {
                                Log.e("VideoEditActivity", "add image failed", t);
                            }
                        }
                    }

                }
            }
        }
    }
}
