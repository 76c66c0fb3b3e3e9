/*
 * Starts every screen of the video tool from one place, either by an explicit Intent to a local
 * activity or by building an h5 page URL that NavSupport opens. Local screens get their inputs as
 * Intent extras under string keys, and the receiver can only find them under those exact
 * spellings. The editing and shooting pages are described entirely by query parameters and report
 * back through openPageForResult. Each of those calls carries one of the request codes declared
 * here, and the caller's onActivityResult tells results apart by that code. Scene-aware overloads
 * switch to a restricted parameter set only for the UPLOAD_GOOD_LITE scene.
 */
package com.alibaba.wireless.video.tool.practice.common.navigate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.tool.practice.base.BaseActivity;
import com.alibaba.wireless.video.tool.practice.base.Constants;
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectActivity;
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean;
import com.alibaba.wireless.video.tool.practice.business.main.MainActivity;
import com.alibaba.wireless.video.tool.practice.business.mediapick.MediaPickActivity;
import com.alibaba.wireless.video.tool.practice.business.preview.VideoPreviewActivity;
import com.alibaba.wireless.video.tool.practice.business.script.SmartScriptActivity;
import com.alibaba.wireless.video.tool.practice.business.setting.DevelopConfigActivity;
import com.alibaba.wireless.video.tool.practice.business.shoot.ShootActivity;
import com.alibaba.wireless.video.tool.practice.business.templatedetail.TemplateDetailActivity;
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.VideoCoverCollectActivity;
import com.alibaba.wireless.video.tool.practice.business.webview.WebViewActivity;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.material.bean.MaterialDetail;

public class NavigateHelper {
    /**
     * Request code for both cover flows, toVideoCoverCollectActivity and toPicCoverActivity, so a
     * result under 2022 alone does not say which of the two produced it.
     */
    public static final int REQUEST_CODE_EDIT_COVER_IMAGE = 2022;

    //编辑视频返回码
    public static final int REQUEST_CODE_EDIT_VIDEO = 2023;

    //编辑图片返回码
    public static final int REQUEST_CODE_EDIT_IMAGE = 2024;

    //拍摄视频返回码
    public static final int REQUEST_CODE_EDIT_CAMERA = 2025;

    /**
     * Launches with a plain startActivity and adds no flags, so the new screen is stacked on top
     * of whatever context is passed in.
     */
    public static void toMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void toAlbumActivity(Context context) {
        Intent intent = new Intent(context, AlbumCollectActivity.class);
        context.startActivity(intent);
    }

    /**
     * The AlbumCollectBean goes in as an extra, so it must be Parcelable or Serializable for
     * putExtra to accept it; materialPath may be null and is then stored as a null extra.
     */
    public static void toSmartScriptActivityContext(Context context, AlbumCollectBean data, String materialPath) {
        Intent intent = new Intent(context, SmartScriptActivity.class);
        intent.putExtra("template_data", data);
        intent.putExtra("material_path", materialPath);
        context.startActivity(intent);
    }

    /**
     * Passes only the template bean, under the same "template_data" key that the script and
     * media-pick launches use.
     */
    public static void toTemplateDetailActivity(Context context, AlbumCollectBean data) {
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putExtra("template_data", data);
        context.startActivity(intent);

    }

    /**
     * The isCameraMode flag travels as a boolean extra; the other overload below leaves it out
     * entirely.
     */
    public static void toMediaSelectActivity(Context context, AlbumCollectBean data, String materialPath, boolean isCameraMode) {
        Intent intent = new Intent(context, MediaPickActivity.class);
        intent.putExtra("material_path", materialPath);
        intent.putExtra("template_data", data);
        intent.putExtra("isCameraMode", isCameraMode);
        context.startActivity(intent);
    }

    /**
     * No "isCameraMode" extra is written here, so the receiver gets whatever default it passes to
     * getBooleanExtra.
     */
    public static void toMediaSelectActivity(Context context, AlbumCollectBean data, String materialPath) {
        Intent intent = new Intent(context, MediaPickActivity.class);
        intent.putExtra("template_data", data);
        intent.putExtra("material_path", materialPath);
        context.startActivity(intent);
    }

    /**
     * Unlike the other local launches this one waits for a result, under
     * REQUEST_CODE_EDIT_COVER_IMAGE.
     */
    public static void toVideoCoverCollectActivity(Context context, String videoPath, String offerId) {
        Intent intent = new Intent(context, VideoCoverCollectActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("offerId", offerId);
        // startActivityForResult needs an Activity, so the launch happens only for a BaseActivity
        // context; any other Context makes this method return without opening anything.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE_EDIT_COVER_IMAGE);
        }
    }

    public static void toSettingActivity(Context context) {
        Intent intent = new Intent(context, DevelopConfigActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the edit page URL with a fixed "elements" file path instead of one taken from the
     * arguments, and opens it with openPage, so no result or request code comes back.
     */
    public static void toShootActivity(Context context) {
        String url = new Uri.Builder()
                .scheme("http")
                .authority("h5.m.taobao.com")
                .path("/taopai/edit.html")
                .appendQueryParameter("biz_scene", "1688")
                .appendQueryParameter("elements", "[{\"fileUrl\": \"/storage/emulated/0/DCIM/taopai/tp_merge_1669125175374-v1.mp4\"}]")
                .build().toString();

        NavSupport.openPage(context, url);
    }

    /**
     * context must really be an Activity, because the cast to Activity throws ClassCastException
     * for any other Context.
     */
    public static void toPicCoverActivity(Context context, String path) {
        // The caller's path is placed verbatim between the JSON quotes, e.g. "/a/b.jpg" gives
        // [{"fileUrl": "/a/b.jpg"}]; appendQueryParameter then percent-encodes that whole JSON
        // text as one query value.
        Uri url = new Uri.Builder()
                        .scheme("http")
                        .authority("h5.m.taobao.com")
                        .path("/taopai/tpdefault.html")
                        .appendQueryParameter("scene", "selectCover")
                        .appendQueryParameter("biz_scene", "1688")
                        .appendQueryParameter("elements", "[{\"fileUrl\": \"" + path + "\"}]")
                        .build();
        // Reuses REQUEST_CODE_EDIT_COVER_IMAGE, so the cover result arrives under the same code as
        // the VideoCoverCollectActivity flow.
        NavSupport.openPageForResult((Activity)context, url.toString(), REQUEST_CODE_EDIT_COVER_IMAGE);
    }

    /**
     * 进入视频编辑页面
     *
     * @param context
     */
    public static void toEditVideoActivity(Context context, int pos, LocalMedia media) {
        // curPos echoes the caller's list index as text (pos 3 becomes "3"), so the result handler
        // can tell which item was edited. The elements JSON pairs the file path with the media id;
        // a path "/a/v.mp4" and id 7 give [{"fileUrl": "/a/v.mp4","mediaId": "7"}].
        String url = new Uri.Builder()
                .scheme("http")
                .authority("h5.m.taobao.com")
                .path("/taopai/clip.html")
                .appendQueryParameter("biz_scene", "community")
                .appendQueryParameter("biz_line", "community")
                .appendQueryParameter("curPos", "" + pos)
                .appendQueryParameter("forbid_music_entry", "1")
                .appendQueryParameter("edit_cover_off", "1")
                .appendQueryParameter("elements", "[{\"fileUrl\": \"" + media.path + "\",\"mediaId\": \"" + media.id + "\"}]")
                .build().toString();

        // The cast means context must be an Activity. The result comes back under
        // REQUEST_CODE_EDIT_VIDEO.
        NavSupport.openPageForResult((Activity)context, url, REQUEST_CODE_EDIT_VIDEO);
        //视频编辑页面曝光埋点
        DataTrack.getInstance().viewExpose("ShortVideoTool", "videotemplate_Videoeditingpage_show");

    }

    /**
     * Builds exactly the same URL and request code as the three-argument version, and sends the
     * same exposure event.
     */
    public static void toEditVideoActivity(Context context, int pos, LocalMedia media, String scene) {
        // The parameter set is identical to the overload above, with music entry and cover editing
        // turned off by the two "1" flags.
        String url = new Uri.Builder()
                .scheme("http")
                .authority("h5.m.taobao.com")
                .path("/taopai/clip.html")
                .appendQueryParameter("biz_scene", "community")
                .appendQueryParameter("biz_line", "community")
                .appendQueryParameter("curPos", "" + pos)
                .appendQueryParameter("forbid_music_entry", "1")
                .appendQueryParameter("edit_cover_off", "1")
                .appendQueryParameter("elements", "[{\"fileUrl\": \"" + media.path + "\",\"mediaId\": \"" + media.id + "\"}]")
                .build().toString();

        // The exposure event is sent right after the page is requested, on the same call.
        NavSupport.openPageForResult((Activity)context, url, REQUEST_CODE_EDIT_VIDEO);
        //视频编辑页面曝光埋点
        DataTrack.getInstance().viewExpose("ShortVideoTool", "videotemplate_Videoeditingpage_show");

    }

    /**
     * 进入图片编辑页面
     * @param context
     */
    public static void toEditImageActivity(Context context, int pos, LocalMedia media) {

        // The image editor gets only the file path in elements, with no mediaId, unlike the video
        // editor.
        String url = new Uri.Builder()
                .scheme("http")
                .authority("h5.m.taobao.com")
                .path("/taopai/new_imageedit.html")
                .appendQueryParameter("biz_scene", "community")
                .appendQueryParameter("biz_line", "community")
                .appendQueryParameter("curPos", "" + pos)
                .appendQueryParameter("elements", "[{\"fileUrl\": \"" + media.path + "\"}]")
                .build().toString();
        // Image edits report under REQUEST_CODE_EDIT_IMAGE, separate from video edits, so one
        // result handler can branch on the code.
        NavSupport.openPageForResult((Activity)context, url, REQUEST_CODE_EDIT_IMAGE);

    }

    /**
     * The scene string picks between two parameter sets for the same image editor page.
     */
    public static void toEditImageActivity(Context context, int pos, LocalMedia media, String scene) {
        // The constant is on the left of equals, so a null scene just falls to the else branch
        // instead of throwing.
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
            // The lite-upload variant adds three "false" flags that hide the sticker, mosaic and
            // graffiti tools. Everything else matches the default branch.
            String url = new Uri.Builder()
                    .scheme("http")
                    .authority("h5.m.taobao.com")
                    .path("/taopai/new_imageedit.html")
                    .appendQueryParameter("biz_scene", "community")
                    .appendQueryParameter("biz_line", "community")
                    .appendQueryParameter("curPos", "" + pos)
                    .appendQueryParameter("image_sticker_enable", "false")//字段说明：控制贴纸的显示
                    .appendQueryParameter("image_mosaic_enable", "false")//字段说明：控制马赛克的显示
                    .appendQueryParameter("image_graffiti_enable", "false")//字段说明：控制涂鸦的显示
                    .appendQueryParameter("elements", "[{\"fileUrl\": \"" + media.path + "\"}]")
                    .build().toString();
            // Both branches use the same request code, so the caller cannot tell from the code
            // which variant was shown.
            NavSupport.openPageForResult((Activity)context, url, REQUEST_CODE_EDIT_IMAGE);

        } else {
            // Same parameters as the three-argument toEditImageActivity.
            String url = new Uri.Builder()
                    .scheme("http")
                    .authority("h5.m.taobao.com")
                    .path("/taopai/new_imageedit.html")
                    .appendQueryParameter("biz_scene", "community")
                    .appendQueryParameter("biz_line", "community")
                    .appendQueryParameter("curPos", "" + pos)
                    .appendQueryParameter("elements", "[{\"fileUrl\": \"" + media.path + "\"}]")
                    .build().toString();
            // The cast to Activity again requires an Activity context.
            NavSupport.openPageForResult((Activity)context, url, REQUEST_CODE_EDIT_IMAGE);

        }
    }

    /**
     * 拍摄 （淘拍SDK拍摄页面）
     *
     * @param context
     */
    public static void toNewShootActivity(Context context, int pos) {

        // The builder keeps appending parameters and the chain ends on the lone semicolon. curPos
        // is appended last so the result can be matched to the slot that started shooting.
        Uri.Builder builder = new Uri.Builder()
                .scheme("http")
                .authority("h5.m.taobao.com")
                .path("/taopai/socialrecord.html")
                .appendQueryParameter("biz_line", "community")
                .appendQueryParameter("biz_scene", "community")
                .appendQueryParameter("record_decals_off", "1")//关闭絮玩主题贴纸
                .appendQueryParameter("media_type", "video|photo")//支持视频跟图片
                .appendQueryParameter("show_video_pick", "1")
                .appendQueryParameter("high_res_photo", "1")//拍照时使用最大分辨率
                .appendQueryParameter("forbid_music_entry", "1")//关闭录制拍摄音乐、轻编辑音乐入口
                .appendQueryParameter("record_music_entry_off", "1")
                .appendQueryParameter("speed_change_off", "1")//关闭拍摄倍速/拍照
                .appendQueryParameter("record_timer_off", "1")//关闭录制计时器
                .appendQueryParameter("record_music_off", "1")//关闭录制选音乐入口
                .appendQueryParameter("min_duration", "15")//视频类型有
                .appendQueryParameter("max_duration", "300")//视频类型有
                .appendQueryParameter("back_camera", "1")//设置后摄像头
                .appendQueryParameter("record_skip_clip", "1")//直接进入拍摄页不显示底导航栏
                .appendQueryParameter("shot_ratio", "0100")
                .appendQueryParameter("curPos", ""+pos)
            ;
        // The Uri is built only once every parameter has been appended; later appends on the
        // builder would not reach this string.
        String url = builder.build().toString();

        // Shooting reports under REQUEST_CODE_EDIT_CAMERA whether the user ends with a video or a
        // photo, since media_type allows both here.
        NavSupport.openPageForResult((Activity)context, url, REQUEST_CODE_EDIT_CAMERA);

        //拍摄页面曝光埋点
        DataTrack.getInstance().viewExpose("ShortVideoTool", "videotemplate_Videoshootingpage_show");

    }

    /**
     * Only the UPLOAD_GOOD_LITE scene gets the photo-only configuration; any other scene, null
     * included, gets the same parameters as the two-argument overload.
     */
    public static void toNewShootActivity(Context context, int pos, String scene) {

        // The null-safe equals order matches the image editor overload.
        if (Constants.SCENE.UPLOAD_GOOD_LITE.scene.equals(scene)) {
            // Restricts the recorder to a single photo: media_type "photo", show_video_pick "0"
            // and photo_max "1". It also fixes aspect presets, turns off filters and hides the
            // sticker, mosaic and graffiti tools. The duration bounds are still sent, as in the
            // other branch.
            Uri.Builder builder = new Uri.Builder()
                    .scheme("http")
                    .authority("h5.m.taobao.com")
                    .path("/taopai/socialrecord.html")
                    .appendQueryParameter("biz_line", "community")
                    .appendQueryParameter("biz_scene", "community")
                    .appendQueryParameter("record_decals_off", "1")//禁用拍摄特效（关闭录制页通用贴纸/特效/滤镜）
                    .appendQueryParameter("media_type", "photo")//仅支持图片
                    .appendQueryParameter("show_video_pick", "0")
                    .appendQueryParameter("high_res_photo", "1")//拍照时使用最大分辨率
                    .appendQueryParameter("forbid_music_entry", "1")//关闭录制拍摄音乐、轻编辑音乐入口
                    .appendQueryParameter("record_music_entry_off", "1")
                    .appendQueryParameter("speed_change_off", "1")//关闭拍摄倍速/拍照
                    .appendQueryParameter("record_timer_off", "1")//关闭录制计时器
                    .appendQueryParameter("record_music_off", "1")//关闭录制选音乐入口
                    .appendQueryParameter("min_duration", "15")//视频类型有
                    .appendQueryParameter("max_duration", "300")//视频类型有
                    .appendQueryParameter("back_camera", "1")//设置后摄像头
                    .appendQueryParameter("record_skip_clip", "1")//直接进入拍摄页不显示底导航栏
                    .appendQueryParameter("pic_ratio_off", "1")//不显示自由比例菜单（适用单图拍摄）
                    .appendQueryParameter("preset_pic_aspect", "1")//图片预置选取比例
                    .appendQueryParameter("preset_record_aspect", "1")//图片预置拍摄比例
                    .appendQueryParameter("record_filter_off", "1")//关闭滤镜
                    .appendQueryParameter("image_mosaic_enable", "false")//字段说明：控制 马赛克 的显示
                    .appendQueryParameter("image_graffiti_enable", "false")//字段说明：控制 涂鸦 的显示
                    .appendQueryParameter("photo_max", "1")//选图最大数量
                    .appendQueryParameter("shot_ratio", "0001")
                    .appendQueryParameter("image_sticker_enable", "false")//字段说明：控制贴纸的显示
                    .appendQueryParameter("curPos", ""+pos)
                    ;
            // Same request code as the general branch, so the caller's result handling is shared.
            NavSupport.openPageForResult((Activity)context, builder.build().toString(), REQUEST_CODE_EDIT_CAMERA);

        } else {
            // Matches toNewShootActivity(Context, int) parameter for parameter, including the
            // shot_ratio omission relative to that method's "0100".
            Uri.Builder builder = new Uri.Builder()
                    .scheme("http")
                    .authority("h5.m.taobao.com")
                    .path("/taopai/socialrecord.html")
                    .appendQueryParameter("biz_line", "community")
                    .appendQueryParameter("biz_scene", "community")
                    .appendQueryParameter("record_decals_off", "1")//关闭絮玩主题贴纸
                    .appendQueryParameter("media_type", "video|photo")//支持视频跟图片
                    .appendQueryParameter("show_video_pick", "1")
                    .appendQueryParameter("high_res_photo", "1")//拍照时使用最大分辨率
                    .appendQueryParameter("forbid_music_entry", "1")//关闭录制拍摄音乐、轻编辑音乐入口
                    .appendQueryParameter("record_music_entry_off", "1")
                    .appendQueryParameter("speed_change_off", "1")//关闭拍摄倍速/拍照
                    .appendQueryParameter("record_timer_off", "1")//关闭录制计时器
                    .appendQueryParameter("record_music_off", "1")//关闭录制选音乐入口
                    .appendQueryParameter("min_duration", "15")//视频类型有
                    .appendQueryParameter("max_duration", "300")//视频类型有
                    .appendQueryParameter("back_camera", "1")//设置后摄像头
                    .appendQueryParameter("record_skip_clip", "1")//直接进入拍摄页不显示底导航栏
                    .appendQueryParameter("curPos", ""+pos);

            // The exposure event below runs after either branch, so both variants count as the
            // same shooting page view.
            NavSupport.openPageForResult((Activity) context, builder.build().toString(), REQUEST_CODE_EDIT_CAMERA);
        }

        //拍摄页面曝光埋点
        DataTrack.getInstance().viewExpose("ShortVideoTool", "videotemplate_Videoshootingpage_show");
    }


    /**
     * Despite the shared name, this overload opens the local ShootActivity with a plain
     * startActivity and waits for no result.
     */
    public static void toNewShootActivity(Context context, MaterialDetail materialDetail) {
        Intent intent = new Intent(context, ShootActivity.class);
        // The MaterialDetail travels under "preview_material", so it must be Parcelable or
        // Serializable for putExtra to accept it.
        intent.putExtra("preview_material", materialDetail);
        context.startActivity(intent);
    }

    /**
     * Only the file path string is passed; the preview screen gets nothing else from here.
     */
    public static void toVideoPreviewActivity(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("video_path", videoPath);
        context.startActivity(intent);
    }

    /**
     * Title and URL are passed through unchanged; this helper does not check or rewrite the URL.
     */
    public static void toWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
