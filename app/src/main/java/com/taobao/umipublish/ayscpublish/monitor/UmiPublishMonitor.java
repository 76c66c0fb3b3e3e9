/*
 * Gathers context for one publish session in a single shared tracker and reports each failure as
 * an analytics event that carries that context as JSON. initBizInfo copies the URL parameters and
 * session id into the tracker. updateVideoEditInfo keeps edit settings that updateMediaMeta later
 * attaches to the video entry it builds. updateMediaMeta rebuilds the photo and video lists, and
 * deleteMedia prunes them. Each record or err method passes a fixed location, code and message to
 * commitTrack, which overwrites the tracker's error fields and sends the whole tracker. Because
 * the tracker is never replaced, an event carries business info and media only if those update
 * calls ran before it.
 */
package com.taobao.umipublish.ayscpublish.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.taobao.umipublish.biz.service.UmiUrlService;
import com.taobao.umipublish.util.UmiLog;

import java.util.Iterator;
import java.util.Map;

public class UmiPublishMonitor {

    /**
     * Builds the message from tag and args with UmiLog.buildMessage and writes it to TLog under
     * UT_PAGE_NAME. It does not touch the tracker and sends no event.
     */
    public static <T> void logE(String tag, T... args) {
        TLog.loge(UmiPublishMonitor.UT_PAGE_NAME, tag, UmiLog.buildMessage(tag, args));
    }


    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM
     * class-initialisation rules make that creation happen once even across threads.
     */
    private static class SingletonInstance {
        private static UmiPublishMonitor INSTANCE = new UmiPublishMonitor();
    }

    public static UmiPublishMonitor getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Private so that getInstance's holder stays the only way to obtain the shared monitor and its
     * tracker.
     */
    private UmiPublishMonitor() {
    }

    public static final String UT_PAGE_NAME = "PublishFullChainMonitor";
    /**
     * Event id passed to every commitEvent call. All failures share it and are told apart by
     * location, code and message inside the JSON payload.
     */
    private static final int UT_EVENT_NAME = 19999;
    /**
     * Resolves to "PublishFullChainMonitor_error".
     */
    private static final String UT_ARG1 = UT_PAGE_NAME + "_error";

    /**
     * Mutable state shared by every method. Fields set by one call remain in place for later
     * events.
     */
    private UmiPublishTracker mUmiPublishTracker = new UmiPublishTracker();
    /**
     * Null until updateVideoEditInfo runs. updateMediaMeta copies this reference into the video
     * entry it creates.
     */
    private UmiPublishTracker.EditMetaInfo mVideoEditMetaInfo;

    /**
     * @param location                 location
     * @param umimonitor_error_code    umimonitor_error_code
     * @param umimonitor_error_msg     umimonitor_error_msg
     * @param error_msg_from_bussiness 业务层error_msg
     */
    public void commitTrack(String location, String umimonitor_error_code, String umimonitor_error_msg, String error_msg_from_bussiness) {
        // Only location, code, message and error are replaced per call. biz, publish_id, photos
        // and videos keep whatever earlier calls left, so each event reports the latest media
        // snapshot.
        mUmiPublishTracker.location = location;
        mUmiPublishTracker.umimonitor_error_code = umimonitor_error_code;
        mUmiPublishTracker.umimonitor_error_msg = umimonitor_error_msg;

        // The code and message are stored again inside ErrorMeta, together with the business-layer
        // text as info.
        mUmiPublishTracker.error = new UmiPublishTracker.ErrorMeta(umimonitor_error_code, umimonitor_error_msg, error_msg_from_bussiness);

        // Passes the biz_scene URL parameter as the argument after UT_ARG1, null for the next one,
        // and the serialised tracker as the only extra string.
        TBS.Ext.commitEvent(UT_PAGE_NAME, UT_EVENT_NAME, UT_ARG1, UmiUrlService.getInstance().getUrlParam("biz_scene"), null, new String[]{mUmiPublishTracker.toJSONString()});
    }


    //1.初始化业务信息
    public void initBizInfo() {
        Map<String, String> map = UmiUrlService.getInstance().getUrlParams();
        // The URL parameter map becomes the biz JSON object. Calling this again replaces both biz
        // and publish_id.
        mUmiPublishTracker.biz = (JSONObject) JSONObject.toJSON(map);
        mUmiPublishTracker.publish_id = UmiUrlService.getInstance().getUrlParam("umi_pub_session");
    }

    //2. 更新视频编辑参数信息
    public void updateVideoEditInfo(String filter, String paster, String template) {
        // A fresh object on each call, so a video entry built earlier keeps its old settings and
        // only entries built afterwards see the new ones. crop is never set here.
        mVideoEditMetaInfo = new UmiPublishTracker.EditMetaInfo();
        mVideoEditMetaInfo.filter = filter;
        mVideoEditMetaInfo.paster = paster;
        mVideoEditMetaInfo.template = template;
    }


    //3.记录发布的媒体素材信息
    public void updateMediaMeta(JSONObject intentParams) {
        // The whole body runs inside a catch of Throwable. Malformed input, such as a video
        // document without canvasSize, is printed and dropped, which can leave the lists cleared
        // or partly filled.
        try {
            //for clear add duplicate
            mUmiPublishTracker.photos.clear();
            // Both lists are cleared before intentParams is read, so each call replaces the media
            // instead of appending to it. A null intentParams clears the lists and then throws
            // into the catch.
            mUmiPublishTracker.videos.clear();

            // Photos are built only when type is "image" and "images" is a non-empty array.
            boolean isImages = false;
            if ("image".equals(intentParams.getString("type"))
                    && intentParams.containsKey("images")) {
                if (intentParams.getJSONArray("images") != null) {
                    if (intentParams.getJSONArray("images").size() > 0) {
                        isImages = true;
                    }
                }
            }

            if (isImages) {
                JSONArray images = intentParams.getJSONArray("images");

                for (int i = 0; i < images.size(); i++) {
                    JSONObject photoMeta = images.getJSONObject(i);
                    // Photos get no edit_meta. Only origin_meta is filled.
                    UmiPublishTracker.ImageMeta ImageMeta = new UmiPublishTracker.ImageMeta();
                    ImageMeta.origin_meta = new UmiPublishTracker.ImageMetaInfo();
                    ImageMeta.origin_meta.file_path = photoMeta.getString("path");
                    // Width 1080 and height 1920 give "1080,1920". A missing key yields the string
                    // "null" on that side, because getString returns null and string concatenation
                    // prints it.
                    ImageMeta.origin_meta.resolution = photoMeta.getString("width") + "," + photoMeta.getString("height");
                    // The format comes from each image's own "type" field, not from the top-level
                    // type.
                    ImageMeta.origin_meta.format = photoMeta.getString("type");
                    mUmiPublishTracker.photos.add(ImageMeta);
                }
            }

            //视频素材监控埋点
            boolean isVideos = false;
            // The top-level type cannot be both "image" and "video", so at most one of the two
            // branches adds media per call.
            if ("video".equals(intentParams.getString("type"))
                    && intentParams.containsKey("taopai_document")) {
                isVideos = true;
            }

            if (isVideos) {
                JSONObject videoMeta = intentParams.getJSONObject("taopai_document");

                // The path is taken from the first non-empty source in this order:
                // clip_output_path, record_output_path, then fileUrl of the first element in
                // taopai_enter_param. It can stay null.
                String outputVideoPath = intentParams.getString("clip_output_path");
                if (TextUtils.isEmpty(outputVideoPath)) {
                    //是从拍摄返回到UMI的
                    outputVideoPath = intentParams.getString("record_output_path");
                }

                if (TextUtils.isEmpty(outputVideoPath)) {
                    if (intentParams.containsKey("taopai_enter_param")
                            && intentParams.getJSONObject("taopai_enter_param").getJSONArray("elements") != null) {
                        if (intentParams.getJSONObject("taopai_enter_param").getJSONArray("elements").size() > 0) {
                            outputVideoPath = intentParams.getJSONObject("taopai_enter_param").getJSONArray("elements").getJSONObject(0).getString("fileUrl");
                        }
                    }
                }

                UmiPublishTracker.VideoMeta videoMeta_Localmedia = new UmiPublishTracker.VideoMeta();
                videoMeta_Localmedia.origin_meta = new UmiPublishTracker.VideoMetaInfo();
                videoMeta_Localmedia.origin_meta.file_path = outputVideoPath;
                JSONArray canvasSizeArray = videoMeta.getJSONArray("canvasSize");
                // A canvasSize of [720, 1280] gives "720,1280".
                videoMeta_Localmedia.origin_meta.resolution = canvasSizeArray.getInteger(0) + "," + canvasSizeArray.getInteger(1);
                // Metadata is read from root.tracks[0].tracks[0].metadata. Any missing level
                // throws into the outer catch, and no video entry is added because the lists were
                // already cleared.
                JSONObject metaData = videoMeta.getJSONObject("root").getJSONArray("tracks").
                        getJSONObject(0).getJSONArray("tracks").
                        getJSONObject(0).getJSONObject("metadata");
                // The full metadata object is stored as text in video_format. Bitrate and frame
                // rate are copied out of it as strings.
                videoMeta_Localmedia.origin_meta.video_format = metaData.toJSONString();
                videoMeta_Localmedia.origin_meta.video_bps = metaData.getString("bitRate");
                videoMeta_Localmedia.origin_meta.fps = metaData.getString("frameRate");

                // This is null when updateVideoEditInfo has not been called.
                videoMeta_Localmedia.edit_meta = mVideoEditMetaInfo;
                mUmiPublishTracker.videos.add(videoMeta_Localmedia);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are caught and printed in the same way as in updateMediaMeta. A missing or empty
     * deleteItems array leaves the lists unchanged.
     */
    public void deleteMedia(JSONObject intentParams) {
        try {
            JSONArray deleteItems = intentParams.getJSONArray("deleteItems");
            if (deleteItems != null && deleteItems.size() != 0) {
                for (int i = 0; i < deleteItems.size(); i++) {
                    JSONObject deleteItem = deleteItems.getJSONObject(i);
                    String type = deleteItem.getString("type");
                    String path = deleteItem.getString("path");
                    // Items without a path are skipped, even for videos, whose removal does not
                    // use the path.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    // Any video delete clears the whole video list, matching updateMediaMeta,
                    // which adds at most one video entry.
                    if (TextUtils.equals(type, "video") && mUmiPublishTracker.videos.size() > 0) {
                        mUmiPublishTracker.videos.clear();
                    } else if (TextUtils.equals(type, "image") && mUmiPublishTracker.photos.size() > 0) {
                        // Removes only the first photo whose file_path equals the path. If the
                        // same path appears twice, one delete item removes one copy.
                        Iterator<UmiPublishTracker.ImageMeta> iterator = mUmiPublishTracker.photos.iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.equals(iterator.next().origin_meta.file_path, path)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    //--- 1.获取相册照片失败-----------
    public void recordPhotoFetchFail(String error_msg_from_bussiness) {
        // Each helper below fixes one location, code and message for commitTrack and passes the
        // business text through as info.
        commitTrack(Location.ALBUM_PHOTO, ErrorCode.CODE_1002, Error.PHOTO_FETCH_FAIL, error_msg_from_bussiness);
    }

    //--- 2. 获取相册视频失败-----------
    public void recordVideoFetchFail(String error_msg_from_bussiness) {
        commitTrack(Location.ALBUM_VIDEO, ErrorCode.CODE_1002, Error.VIDEO_FETCH_FAIL, error_msg_from_bussiness);
    }

    //--- 3.进入拍摄异常-----------
    public void recordError(String error_msg_from_bussiness) {
        commitTrack(Location.RECORD, ErrorCode.CODE_1101, Error.RECORD_ERROR, error_msg_from_bussiness);
    }

    //--- 4.拍摄跟拍拉去模板列表接口失败-----------
    public void recordFollowTemplateListFetchFail(String error_msg_from_bussiness) {
        commitTrack(Location.RECORD_FOLLOW, ErrorCode.CODE_1102, Error.FOLLOW_TEMPLATE_LIST_FETCH_FAIL, error_msg_from_bussiness);
    }

    //-- 5.拍摄跟拍下载模板失败-----------
    public void recordFollowTemplateLoadFail(String error_msg_from_bussiness) {
        commitTrack(Location.RECORD_FOLLOW, ErrorCode.CODE_1102, Error.FOLLOW_TEMPLATE_LOAD_FAIL, error_msg_from_bussiness);
    }

    //-- 6.拍摄跟拍处理音画同步失败-----------
    public void recordFollowTemplateSynthesisFail(String error_msg_from_bussiness) {
        commitTrack(Location.RECORD_FOLLOW, ErrorCode.CODE_1102, Error.FOLLOW_TEMPLATE_SYNTHESIS_ERROR, error_msg_from_bussiness);
    }

    //-- 7.获取道具列表失败-----------
    public void recordItemListFetchFail(boolean workType, String error_msg_from_bussiness) {
        // A workType of true selects the video item location, and false selects the photo item
        // location. The two filter helpers below apply the same rule.
        String placeId = workType ? Location.RECORD_VIDEO_ITEM : Location.RECORD_PHOTO_ITEM;
        commitTrack(placeId, ErrorCode.CODE_1102, Error.ITEM_LIST_FETCH_FAIL, error_msg_from_bussiness);
    }

    //-- 8.道具下载失败或无效-----------
    public void recordItemDownloadFail(boolean workType, String error_msg_from_bussiness) {
        String placeId = workType ? Location.RECORD_VIDEO_ITEM : Location.RECORD_PHOTO_ITEM;
        commitTrack(placeId, ErrorCode.CODE_1102, Error.ITEM_DOWNLOAD_FAIL, error_msg_from_bussiness);
    }

    //-- 9.滤镜列表获取失败-----------
    public void recordFilterListFetchFail(boolean workType, String error_msg_from_bussiness) {
        String placeId = workType ? Location.RECORD_VIDEO_FILTER : Location.RECORD_PHOTO_FILTER;
        commitTrack(placeId, ErrorCode.CODE_1102, Error.FILTER_LIST_FETCH_FAIL, error_msg_from_bussiness);
    }

    //--- 10.滤镜下载失败或无效-----------
    public void recordFilterDownloadFail(boolean workType, String error_msg_from_bussiness) {
        String placeId = workType ? Location.RECORD_VIDEO_FILTER : Location.RECORD_PHOTO_FILTER;
        commitTrack(placeId, ErrorCode.CODE_1102, Error.FILTER_DOWNLOAD_FAIL, error_msg_from_bussiness);
    }

    //--- 13.洋葱相册页面失败------------
    public void onionAlbumH5Err(String error_msg_from_bussiness) {
        commitTrack(Location.ONION_ALBUM, ErrorCode.CODE_1201, Error.ONION_ALBUM_LIST_PAGE_ERROR, error_msg_from_bussiness);
    }

    //--- 14.洋葱相册选中的模板下载失败---------
    public void onionTemplateDownloadErr(String error_msg_from_bussiness) {
        commitTrack(Location.ONION_ALBUM, ErrorCode.CODE_1202, Error.ONION_ALBUM_TEMPLATE_LOAD_FAIL, error_msg_from_bussiness);
    }

    //--- 15.洋葱相册选中的模板合成失败----------
    public void onionTemplateSynthesisErr(Map<String, Object> error_msg_from_bussiness) {
        // The map is serialised to a JSON string for info. A null map sends an empty string.
        commitTrack(Location.ONION_ALBUM_ALBUM, ErrorCode.CODE_1203, Error.ONION_ALBUM_TEMPLATE_SYNTHESIS_ERROR, error_msg_from_bussiness != null ? JSON.toJSONString(error_msg_from_bussiness) : "");
    }

    //--- 11.模板获取的相册获取图片失败-----------
    public void onionTemplatePhotoErr(String error_msg_from_bussiness) {
        commitTrack(Location.ONION_ALBUM_ALBUM, ErrorCode.CODE_1002, Error.PHOTO_FETCH_FAIL, error_msg_from_bussiness);
    }

    //--- 12.模板获取的相册获取视频失败-----------
    public void onionTemplateVideoErr(String error_msg_from_bussiness) {
        commitTrack(Location.ONION_ALBUM_ALBUM, ErrorCode.CODE_1002, Error.VIDEO_FETCH_FAIL, error_msg_from_bussiness);
    }

    //--- 16.图片编辑页面导出文件失败-------------
    public void editPhotoExportFail(String error_msg_from_bussiness) {
        commitTrack(Location.EDIT_PHOTO, ErrorCode.CODE_2002, Error.PICTURE_EXPORTED_FAIL, error_msg_from_bussiness);
    }


    //--- 17.视频编辑获取道具列表失败---
    public void editVideoItemListFail(String error_msg_from_bussiness) {
        commitTrack(Location.EDIT_VIDEO, ErrorCode.CODE_2102, Error.ITEM_LIST_FETCH_FAIL, error_msg_from_bussiness);
    }

    //---18.视频编辑道具下载失败------
    public void editVideoItemDownloadFail(String error_msg_from_bussiness) {
        commitTrack(Location.EDIT_VIDEO, ErrorCode.CODE_2102, Error.ITEM_DOWNLOAD_FAIL, error_msg_from_bussiness);
    }

    //----19.视频剪辑导出文件失败--------
    public void editVideoExportFail(String error_msg_from_bussiness) {
        commitTrack(Location.PUBLISH, ErrorCode.CODE_2103, Error.VIDEO_EXPORTED_FAIL, error_msg_from_bussiness);

    }

    //---20.发布页面Tnode渲染失败-------
    public void publishTNodeRenderFail(String error_msg_from_bussiness) {
        commitTrack(Location.PUBLISH, ErrorCode.CODE_3001, Error.FORM_RENDER_FAIL, error_msg_from_bussiness);
    }

    //--21.视频上传失败
    public void publishVideoUploadFail(String error_msg_from_bussiness) {
        commitTrack(Location.PUBLISH, ErrorCode.CODE_3002, Error.VIDEO_UPLOAD_ERROR, error_msg_from_bussiness);
    }

    //---22.视频上传封面失败-------
    public void publishVideoCoverUploadFail(String error_msg_from_bussiness) {
        commitTrack(Location.PUBLISH, ErrorCode.CODE_3002, Error.VIDEO_COVER_UPLOAD_ERROR, error_msg_from_bussiness);
    }

    //---23.图片上传失败-------
    public void publishPhotoUploadFail(String error_msg_from_bussiness) {
        commitTrack(Location.PUBLISH, ErrorCode.CODE_3002, Error.PICTURE_UPLOAD_ERROR, error_msg_from_bussiness);
    }

    //---24.浮层渲染失败-------------
    public void publishWeexRenderFail(String error_msg_from_bussiness) {
        commitTrack(Location.PUBLISH, ErrorCode.CODE_3003, Error.FLOAT_LAYER_LOADING_ERROR, error_msg_from_bussiness);
    }

    //---25.submitPublish服务层报错-------------
    public void publishFormSubmitFail(String error_msg_from_bussiness) {
        commitTrack(Location.PUBLISH, ErrorCode.CODE_3004, Error.FORM_SUBMIT_FAIL, error_msg_from_bussiness);
    }


    /**
     * These values become the tracker's location field through commitTrack.
     */
    interface Location {
        /*图片相册*/
        String ALBUM_PHOTO = "album.photo";

        /*视频相册*/

        String ALBUM_VIDEO = "album.video";

        /*拍摄*/
        String RECORD = "record";

        /*拍摄跟拍模板页*/
        String RECORD_FOLLOW = "record.follow";

        /*拍摄视频道具页*/
        String RECORD_VIDEO_ITEM = "record.video.item";

        /*拍摄视频滤镜页*/
        String RECORD_VIDEO_FILTER = "record.video.filter";

        /*拍摄视频音乐页*/
        String RECORD_VIDEO_MUSIC = "record.video.music";

        /*拍摄图片道具页*/
        String RECORD_PHOTO_ITEM = "record.photo.item";

        /*拍摄图片滤镜页*/
        String RECORD_PHOTO_FILTER = "record.photo.filter";

        /*洋葱相册打底页*/
        String ONION_ALBUM = "onion_album";

        /*洋葱相册相册选择*/
        String ONION_ALBUM_ALBUM = "onion_album.album";

        /*图片编辑*/
        String EDIT_PHOTO = "edit.photo";

        /*视频编辑*/
        String EDIT_VIDEO = "edit.video";

        /*发布*/
        String PUBLISH = "publish";
    }

    /**
     * In the calls above, 1xxx codes go with album, recording and onion album failures, 2xxx with
     * editing, and 3xxx with publish-page failures. One code can pair with several messages.
     */
    interface ErrorCode {
        String CODE_1001 = "1001";

        String CODE_1002 = "1002";

        String CODE_1101 = "1101";

        String CODE_1102 = "1102";

        String CODE_1201 = "1201";

        String CODE_1202 = "1202";

        String CODE_1203 = "1203";

        String CODE_2001 = "2001";

        /**
         * 导出文件失败
         */
        String CODE_2002 = "2002";

        String CODE_2003 = "2003";

        String CODE_2101 = "2101";

        String CODE_2102 = "2102";

        /**
         * 导出视频失败
         */
        String CODE_2103 = "2103";

        /**
         * 渲染失败
         */
        String CODE_3001 = "3001";

        String CODE_3002 = "3002";

        /**
         * 浮层渲染失败
         */
        String CODE_3003 = "3003";

        String CODE_3004 = "3004";

        String CODE_3005 = "3005";
    }

    /**
     * Each value becomes both umimonitor_error_msg and ErrorMeta.msg. For example, 1102 is paired
     * with the follow template, item and filter messages.
     */
    interface Error {
        /**
         * 获取相册失败
         */
        String PHOTO_FETCH_FAIL = "photo_fetch_fail";
        String VIDEO_FETCH_FAIL = "video_fetch_fail";
        /**
         * 拍摄异常
         */
        String RECORD_ERROR = "record_error";
        /**
         * 模板加载失败/不可用
         */
        String FOLLOW_TEMPLATE_LIST_FETCH_FAIL = "follow_template_list_fetch_fail";
        String FOLLOW_TEMPLATE_LOAD_FAIL = "follow_template_load_fail";
        /**
         * 模板合成失败
         */
        String FOLLOW_TEMPLATE_SYNTHESIS_ERROR = "follow_template_synthesis_error";
        /**
         * 道具列表为空/道具下载问题
         */
        String ITEM_LIST_FETCH_FAIL = "item_list_fetch_fail";
        String ITEM_DOWNLOAD_FAIL = "item_download_fail";
        /**
         * 滤镜列表为空/滤镜下载问题
         */
        String FILTER_LIST_FETCH_FAIL = "filter_list_fetch_fail";
        String FILTER_DOWNLOAD_FAIL = "filter_download_fail";
        /**
         * 音乐列表为空/音乐下载问题
         */
        String MUSIC_LIST_FETCH_FAIL = "music_list_fetch_fail";
        String MUSIC_DOWNLOAD_FAIL = "music_download_fail";
        /**
         * 贴片列表为空/贴片下载问题
         */
        String STICKY_LIST_FETCH_FAIL = "sticky_list_fetch_fail";
        /**
         * 洋葱相册列表页错误
         */
        String ONION_ALBUM_LIST_PAGE_ERROR = "onion_album_list_page_error";
        /**
         * 洋葱相册模板加载失败
         */
        String ONION_ALBUM_TEMPLATE_LOAD_FAIL = "onion_album_template_load_fail";
        /**
         * 洋葱相册模板合成失败
         */
        String ONION_ALBUM_TEMPLATE_SYNTHESIS_ERROR = "onion_album_template_synthesis_error";
        /**
         * 导出文件失败
         */
        String PICTURE_EXPORTED_FAIL = "picture_exported_fail";
        String PICTURE_UPLOAD_FAIL = "picture_upload_fail";
        /**
         * 剪辑失败
         */
        String VIDEO_CLIP_ERROR = "video_clip_error";
        /**
         * 导出视频失败
         */
        String VIDEO_EXPORTED_FAIL = "video_exported_fail";
        /**
         * 渲染失败
         *
         */
        String FORM_RENDER_FAIL = "form_render_fail";
        /**
         * 提交表单失败
         */
        String FORM_SUBMIT_FAIL = "form_submit_fail";
        /**
         * 提交表单前预校验失败
         */
        String SUBMIT_PRE_CHECK_ERROR = "submit_pre_check_error";
        /**
         * 视频上传失败
         */
        String VIDEO_UPLOAD_ERROR = "video_upload_error";
        /**
         * 图片上传失败
         */
        String PICTURE_UPLOAD_ERROR = "picture_upload_error";
        /**
         * 封面上传失败
         */
        String VIDEO_COVER_UPLOAD_ERROR = "video_cover_upload_error";
        /**
         * 浮层加载失败
         */
        String FLOAT_LAYER_LOADING_ERROR = "float_layer_loading_error";
    }
}
