/*
 * Groups the string keys and numeric codes shared across the template video feature into nested
 * interfaces. These cover cover-image export settings, intent and URI parameter names, tracking
 * page and event names, activity request codes, effect payload keys and URL parameter keys with
 * their values.
 */
package com.taobao.android.ugcvision.template;

public interface TemplateConstants {

    interface Export {

        /**
         * The cover folder name matches one of the folders the media-pick presenter deletes when
         * it clears temporary files.
         */
        String COVER_PATH = "ugcvideocover";
        String COVER_TYPE = "jpg";
        int COVER_SIZE = 1280;
        int COVER_QUALITY = 100;
    }

    interface IntentKey {

        String K_EDIT_RESULT = "templateVideoResult";

        String K_VIDEO_PATH = "videoURL";

        String K_COVER_PATH = "coverImage";

        String K_MULTI_COVER = "multiCoverImage";

        String K_URI = "uri";

        /**
         * The media-pick activity reads this key both as a URI query parameter and as an intent
         * extra.
         */
        String K_TID = "tid";

        String ACTIVE_TAB_KEY = "tabKey";

        String ACTION_DELETE_PRODUCT = "delete_product";

        String ACTION_ACTIVE_TAB = "activeTab";

        String ACTION_IMMERSIVE = "immersive";

        String VIDEO_TIMELINE_GOODS = "videoSelectGoods";
    }

    interface UT {

        String PN_PREFIX = "Page_Umi";

        /**
         * The prefix is joined at compile time, so the value is "Page_UmiMaterial". The media-pick
         * activity sets this as its page name on every resume.
         */
        String PN_MEDIA_PICK = PN_PREFIX + "Material";

        String EVENT_PHOTO_TAB = "PhotoTab";

        String EVENT_VIDEO_TAB = "VideoTab";

        String EVENT_TAKE_PHOTO = "TakePhoto";

        String EVENT_OPEN_ALBUMS = "OpenAlbums";

        String EVENT_FRAGMENT_EDIT = "FragmentEdit";

        String EVENT_FRAGMENT_DELETE = "FragmentDelete";

        String EVENT_CONFIRM_NEXT = "ConfirmNext";

        String EVENT_MATERIAL_SELECT = "MaterialSelect";

        String EVENT_FRAGMENT_SELECT = "FragmentSelect";

        /**
         * Sent as the "spm-cnt" page property from the media-pick activity's onResume.
         */
        String SPM_MEDIA_PICK = "a211fk.14633626";
    }

    interface ActivityRequestCode {

        /**
         * The four codes run 200 to 203. Single and multi selection differ by one, and replacing
         * differs from selecting by two.
         */
        int REPLACE_MULTI_PRODUCT = 203;

        int REPLACE_SINGLE_PRODUCT = 202;

        int SELECT_MULTI_PRODUCT = 201;

        int SELECT_SINGLE_PRODUCT = 200;
    }

    interface LiteEffect {

        String KEY_TITLES = "titles";

        String KEY_MEDIAS = "medias";

        String KEY_AUDIO = "bgMusic";
    }

    interface UrlKey {

        String K_DESIRE_VIDEO_WIDTH = "desire_video_width";

        String K_BITRATE = "template_video_bitrate";

        String K_HIDE_GOODS_BTN = "hide_goods_btn";

        /**
         * 关联商品最大数量
         */
        String MATCH_GOODS_MAX_COUNT = "match_goods_max_count";

        /**
         * 关联商品最小数量
         */
        String MATCH_GOODS_MIN_COUNT = "match_goods_min_count";

        int V_HIDE_SINGLE_GOOD_SELECT = 10;

        int V_HIDE_MULTI_GOOD_SELECT = 1;

        int V_HIDE_ALL_GOOD_SELECT = 11;
    }
}
