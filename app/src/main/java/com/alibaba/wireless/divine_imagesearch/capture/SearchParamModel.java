/*
 * Holds the launch parameters for photo search as a Serializable bean with public fields, plus
 * static tables that map integer source codes to string labels. FROM_MAP and PHOTO_FROM_MAP are
 * filled in static initializers, and PHOTO_FROM_MAP is read through getPhotoFrom. sLocalParamList
 * collects eight parameter keys. A new instance starts as if it came from the album, with from set
 * to ALBUM and photofrom set to "album".
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * <p>
 * 拍照搜索启动参数协议
 * </p>
 */
public class SearchParamModel implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 默认值 - 未知
     */
    public static final int UNKNOW = -1;
    /**
     * 拍照
     */
    public static final int TAKE = 20;
    /**
     * 从运营入口进入
     */
    public static final int OPE = 30;
    /**
     * XTXC has no FROM_MAP entry and maps to "album" in PHOTO_FROM_MAP.
     */
    public static final int XTXC = 40;
    /**
     * 预览
     */
    public static final int PREVIEW = 50;
    /**
     * 从拍图搜索历史进入
     */
    public static final int HISTORY = 60;
    /**
     * 编辑
     */
    public static final int EDITOR = 70;
    /**
     * 自动截屏
     */
    public static final int AUTO_SCREE_SHOT = 80;
    /**
     * 自动图片拷贝
     */
    public static final int AUTO_IMG_COPY = 90;
    /**
     * 相册
     */
    public static final int ALBUM = 10;
    /**
     * 外部链接
     */
    public static final int EXTERNAL_LINK = 100;
    /**
     * 拍照搜索协议key - 从哪里进入
     */
    public static final String PARAM_KEY_FROM = "from";

    public static final String PARAM_KEY_PHOTOFROM = "photofrom";
    public static final String PARAM_KEY_CAT = "cat";
    /**
     * 拍照搜索 URI key.
     */
    public static final String PARAM_KEY_URI = "imagesearch_capture_uri";
    public static final String PARAM_KEY_IS_ACT_SHOW = "is_act_show";
    /**
     * 是否关闭自身
     */
    public static final String PARAM_KEY_CLOSE_SELF = "close_self";

    public static final String PARAM_KEY_HIDE_ALL_SEARCH = "hide_all_search";
    public static final String PARAM_KEY_HIDE_FLP = "hide_flp";
    public static final String PARAM_KEY_CAPTURE_COLOR = "capture_color";
    /**
     * URL 参数
     */
    public static final String PARAM_URL_PARAMS = "imagesearch_url_params";
    /**
     * 指定拍照页面的提示语
     */
    public static final String PARAM_KEY_TIP = "tip";
    public static final String PARAM_KEY_IMAGE_ID = "image_id";
    public static final String PARAM_KEY_PSQK = "psqk";
    /**
     * 标识从哪里进入拍照搜索
     */
    public static final String PARAM_KEY_PSSOURCE = "pssource";
    public static final String PARAM_KEY_VIEWTYPE = "view_type";
    /**
     * 来源映射
     */
    public static final Map<Integer, String> FROM_MAP = new HashMap<>();
    public boolean enterCapture = false;
    public boolean needYolocrop;
    /**
     * 默认值 - ALBUM
     */
    public int from = ALBUM;
    /**
     * Starts as "album", the same value getPhotoFrom(ALBUM) returns, so a default instance has
     * matching from and photofrom.
     */
    public String photofrom = "album";
    public int orientation = 0;
    public String TFSkey = "";
    public String imageBase64 = "";
    public String picUri = "";
    /** The query picture as a url, and the scale it is to be shown at, when it is not a local uri. */
    public String picUrl = "";
    public int scaleX;
    public int scaleY;
    public String urlParams = "";
    /**
     * PARAMS里除标准协议外的业务参数
     */
    public String bizargs = "";
    /**
     * 来源
     */
    public String pssource = "";
    public String psqk = "";
    public String httpUrl = "";
    /**
     * 默认拍图搜索
     */
    public String app = "picture";
    /**
     * 指定拍照页面的提示语
     */
    public String tip = "";

    public String target = "";
    public String queryRegion = "";
    /**
     * 照片来源映射
     */
    static final Map<Integer, String> PHOTO_FROM_MAP = new HashMap<>();
    public static HashSet<String> sLocalParamList;

    static {
        FROM_MAP.put(ALBUM, "album");
        FROM_MAP.put(TAKE, "take");
        FROM_MAP.put(PREVIEW, "preview");
        FROM_MAP.put(HISTORY, "history");
        FROM_MAP.put(EDITOR, "edit");
    }

    //photofrom的标识
    static {
        PHOTO_FROM_MAP.put(ALBUM, "album");
        PHOTO_FROM_MAP.put(TAKE, "take");
        PHOTO_FROM_MAP.put(OPE, "ope");
        PHOTO_FROM_MAP.put(XTXC, "album");
        PHOTO_FROM_MAP.put(PREVIEW, "album");
        // HISTORY maps to "capture" here but to "history" in FROM_MAP, and EDITOR maps to "sys"
        // here versus "edit" there, so the two maps cannot be used in place of each other.
        PHOTO_FROM_MAP.put(HISTORY, "capture");
        PHOTO_FROM_MAP.put(EDITOR, "sys");
        // AUTO_SCREE_SHOT is labelled like a taken photo, while AUTO_IMG_COPY and EXTERNAL_LINK
        // have no entry and rely on the fallback in getPhotoFrom.
        PHOTO_FROM_MAP.put(AUTO_SCREE_SHOT, "take");
        PHOTO_FROM_MAP.put(UNKNOW, "album");
        PHOTO_FROM_MAP.put(0, "album");
    }

    public static String getPhotoFrom(int from) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{from});
        }
        // Any code missing from the map, or mapped to an empty string, yields "album"; for
        // example, getPhotoFrom(90) finds no entry and returns "album", while getPhotoFrom(60)
        // returns "capture".
        String photoFrom = PHOTO_FROM_MAP.get(from);
        return TextUtils.isEmpty(photoFrom) ? "album" : photoFrom;
    }

    //本地参数
    static {
        // The set ends up holding eight keys: hide_all_search, hide_flp, is_act_show, close_self,
        // capture_color, tip, image_id and view_type. Keys such as from, cat, psqk or pssource are
        // not members.
        sLocalParamList = new HashSet<String>();
        sLocalParamList.add(PARAM_KEY_HIDE_ALL_SEARCH);
        sLocalParamList.add(PARAM_KEY_HIDE_FLP);
        sLocalParamList.add(PARAM_KEY_IS_ACT_SHOW);
        sLocalParamList.add(PARAM_KEY_CLOSE_SELF);
        sLocalParamList.add(PARAM_KEY_CAPTURE_COLOR);
        sLocalParamList.add(PARAM_KEY_TIP);
        sLocalParamList.add(PARAM_KEY_IMAGE_ID);
        sLocalParamList.add(PARAM_KEY_VIEWTYPE);
    }
}
