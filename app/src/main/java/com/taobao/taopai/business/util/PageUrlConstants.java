/*
 * Holds default page addresses for the record, edit, music, publish, live preview and template
 * flows as public static String fields. None is final, so any code can reassign one at run time
 * and every later reader sees the new value; reads therefore always go through the field rather
 * than a compiled-in constant. Some fields share an address: IMAGE_EDIT_PAGE_URL and
 * IMAGE_EDIT_OLD_PAGE_URL hold the same value, and so do TEMPLATE_LOCAL and TEMPLATE_LOCAL_SINGLE.
 * Most entries use plain http, while the flat record, flat album, goods select and related goods
 * pages use https.
 */
package com.taobao.taopai.business.util;

import android.content.Context;

/**
 * 定义默认页面URL地址
 */
public class PageUrlConstants {

    /**
     * 默认录制页面
     */
    public static String VIDEO_RECORD_PAGE_URL = "http://h5.m.taobao.com/taopai/record.html";


    /**
     * Social recording page; the v1 and refactor recording fields below are separate entries next
     * to it, so changing this one leaves them as they are.
     */
    public static String SOCIAL_VIDEO_RECORD_PAGE_URL = "http://h5.m.taobao.com/taopai/socialrecord.html";

    /**
     * 扁平化录制页
     */
    public static String FLAT_RECORD = "https://h5.m.taobao.com/umi/flat_record.html";

    /**
     * 扁平化相册页
     */
    public static String FLAT_ALBUM = "https://h5.m.taobao.com/umi/album.html";


    /**
     * 智能剪辑页面
     */
    public static String VIDEO_TP_RECORD_PAGE_URL = "http://h5.m.taobao.com/taopai/tprecord.html";

    /**
     * Version 1 of the social recording page, kept as its own field beside
     * SOCIAL_VIDEO_RECORD_PAGE_URL so both can be pointed at different pages.
     */
    public static String SOCIAL_VIDEO_RECORD_PAGE_URL_V1 = "http://h5.m.taobao.com/taopai/socialrecordv1.html";

    /**
     * 部分降级录制页
     */
    public static String DEGRADE_RECORD_VIDEO_URL = "http://h5.m.taobao.com/taopai/degraderecord.html";
    /**
     * 部分降级视频编辑页
     */
    public static String DEGRADE_VIDEO_EDIT_URL = "http://h5.m.taobao.com/taopai/degradevideoedit.html";
    /**
     * 部分降级图片编辑页
     */
    public static String DEGRADE_IMAGE_EDIT_URL = "http://h5.m.taobao.com/taopai/degradeimageedit.html";

    /**
     * 默认头图编辑页面
     */
    public static String IMAGE_EDIT_PAGE_URL = "http://h5.m.taobao.com/taopai/imageedit.html";
    /**
     * 功能重组编辑页
     */
    public static String IMAGE_EDIT_NEW_PAGE_URL = "http://h5.m.taobao.com/taopai/new_imageedit.html";

    /**
     * 旧版图片编辑页
     */
    public static String IMAGE_EDIT_OLD_PAGE_URL = "http://h5.m.taobao.com/taopai/imageedit.html";

    /**
     * Private and not a page address: JSON array text whose entries each pair a name with a number
     * after a '|' separator.
     */
    private static String IMAGE_REFACTOR_LIST_DEFAULT = "[\"ifashion|100\",\"tbonion|100\"]";

    /**
     * 默认剪辑页面
     */
    public static String VIDEO_CLIP_PAGE_URL = "http://h5.m.taobao.com/taopai/clip.html";

    /**
     * 默认编辑页面
     */
    public static String EDIT_PAGE_URL = "http://h5.m.taobao.com/taopai/videoedit.html";

    /**
     * 默认发布页面
     */
    public static String SHARE_BIND_GOODS_PAGE_URL = "http://h5.m.taobao.com/taopai/bindgoods.html";

    /**
     * Video tag page of the publish flow, next to the goods binding page above.
     */
    public static String SHARE_VIDEO_TAG_PAGE_URL = "http://h5.m.taobao.com/taopai/videotag.html";

    /**
     * Address search page used by the location component.
     */
    public static String LOCATION_COMPONENT_SEARCH_ADDRESS = "http://h5.m.taobao.com/taopai/searchaddress.html";

    /**
     * Publish page; separate from SHARE_BIND_GOODS_PAGE_URL, which the comment above labels as the
     * default publish page.
     */
    public static String PUBLISH_PAGE_URL = "http://h5.m.taobao.com/taopai/publish.html";

    /**
     * 默认音乐页面
     */
    public static String SELECT_MUSIC_PAGE_URL = "http://h5.m.taobao.com/taopai/music.html";


    /**
     * A second music selection page with its own path, distinct from SELECT_MUSIC_PAGE_URL above.
     */
    public static String SELECT_MUSIC_URL = "http://h5.m.taobao.com/taopai/select_music.html";

    /**
     * 其他音乐页面
     */
    public static String OTHER_MUSIC_PAGE_URL = "http://h5.m.taobao.com/taopai/other_music.html";

    /**
     * 子音乐选择页面
     */
    public static String SUB_MUSIC_PAGE_URL = "http://h5.m.taobao.com/taopai/select_sub_music.html";

    /**
     * 默认选择素材页面
     */
    public static String PICK_VIDEO_PAGE_URL = "http://h5.m.taobao.com/taopai/select.html";

    /**
     * 测试拍摄生成文件的页面
     */
    public static String TEST_OUTPUT_URL = "http://h5.m.taobao.com/taopai/test_output.html";

    /**
     * 裁剪页面
     */
    public static String CROP_PAGE_URL = "http://h5.m.taobao.com/taopai/crop.html";


    /**
     * 视频预览与编辑页面
     */
    public static String VIDEO_PREVIEW_AND_EDIT_URL = "http://h5.m.taobao.com/taopai/social_preview.html";

    /**
     * 视频合并页面
     */
    public static String MERGE_VIDEO_PAGE_URL = "http://h5.m.taobao.com/taopai/merge_video.html";

    /**
     * 首页
     */
    public static String LAUNCHER_PAGE_URL = "http://h5.m.taobao.com/taopai/tpdefault.html";

    /**
     * 智能推荐页面
     */
    public static String SMART_RECOMMEND_PAGE_URL = "http://h5.m.taobao.com/taopai/smart_recommend.html";

    /**
     * Refactored social recording page, a third recording entry beside the plain and v1 social
     * fields.
     */
    public static String SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL = "http://h5.m.taobao.com/taopai/socialrecord_refactor.html";

    /**
     * Page for the question and answer flow.
     */
    public static String QNA_PAGE_URL = "http://h5.m.taobao.com/taopai/qna.html";

    /**
     * Page for the upload manager.
     */
    public static String UPLOAD_MANAGER_PAGE_URL = "http://h5.m.taobao.com/taopai/uploadmanager.html";

    /**
     * Refactored social preview page, paired with VIDEO_PREVIEW_AND_EDIT_URL, which holds the
     * earlier social preview page.
     */
    public static String SOCIAL_VIDEO_PREVIEW_PAGE_REFACTOR_URL = "http://h5.m.taobao.com/taopai/social_preview_refactor.html";

    /**
     * 视频预览页
     */
    public static String LIVE_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/live_preview.html";

    /**
     * 社交视频直播预览页
     */
    public static String SOCIAL_VIDEO_LIVE_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/social_live_preview.html";

    /**
     * 头图编辑图片选择页面
     */
    public static String IMAGE_SELECT_PAGE_URL = "http://h5.m.taobao.com/taopai/image_select.html";

    /**
     * 头图编辑图片预览页
     */
    public static String IMAGE_PREVIEW_PAGE_URL = "http://h5.m.taobao.com/taopai/image_preview.html";

    /**
     * 相册编辑图片选择页面
     */
    public static String IMAGE_GALLERY_PAGE_URL = "http://h5.m.taobao.com/taopai/image_gallery.html";

    /**
     * 图片裁剪页面
     */
    public static String IMAGE_CLIP_PAGE_URL = "http://h5.m.taobao.com/taopai/imageClip.html";

    /**
     * 照片引导pose排练页面
     */
    public static String POST_PHOTO_PAGE_URL = "http://h5.m.taobao.com/taopai/pose-photo-edit.html";

    /**
     * 直播预览头图分享页面
     */
    public static String SHARE_LINk_LOCATION_PAGE_URL = "http://h5.m.taobao.com/taopai/share_link_loaction.html";

    /**
     * 直播视频分享选择封面页面
     */
    public static String SHARE_VIDEO_COVER_PAGE_URL = "http://h5.m.taobao.com/taopai/share_video_cover.html";

    /**
     * 勾选商品
     */
    public static String UNIPUBLISH_WEEX_GOODS = "https://h5.m.taobao.com/umi/goods_tag_select.html";

    /**
     * Puzzle page; it sits under a unipublish path rather than the taopai path used by most fields
     * here.
     */
    public static String UNIPUBLISH_PUZZLE = "http://h5.m.taobao.com/unipublish/puzzle.html";

    // 模板相关H5
    /**
     * WEEX模板编辑页
     */
    public static String TEMPLATE_EDIT = "http://h5.m.taobao.com/ugc_vision/qn/template_editor.html";

    /**
     * weex 模板本地媒体选择器
     */
    public static String TEMPLATE_LOCAL = "http://h5.m.taobao.com/ugc_vision/qn/mediapick.html";

    /**
     * weex 模板本地媒体选择器
     */
    public static String TEMPLATE_LOCAL_SINGLE = "http://h5.m.taobao.com/ugc_vision/qn/mediapick.html";


    // 关联商品页 WEEX
    public static String RELATED_GOODS = "https://h5.m.taobao.com/ugc_vision/qn/related_goods.html";

    /**
     * Ignores both arguments and returns whatever IMAGE_EDIT_OLD_PAGE_URL holds at call time,
     * which matches IMAGE_EDIT_PAGE_URL unless either field has been reassigned.
     */
    public static String getImageEditPage(String postMediaType, Context context) {
        return IMAGE_EDIT_OLD_PAGE_URL;
    }

}
