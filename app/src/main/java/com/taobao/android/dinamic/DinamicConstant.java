/*
 * Gathers the shared constants of the Dinamic code: a few mutable static settings, fixed string
 * tokens and view type names, Android resource ids used as view tag keys, a floating-point
 * tolerance and one shared Null instance. The class holds no logic; DinamicDataBinder, for
 * instance, reads SUBDATA as the tag key for a view's current data. ISCACHE and the three version
 * and name strings are not final, so any code can reassign them at run time and every later reader
 * sees the change.
 */
package com.taobao.android.dinamic;

import com.alibaba.wireless.R;
import com.taobao.android.dinamic.model.Null;

/**
 * 常量定义
 */

public class DinamicConstant {
    public static boolean ISCACHE = false;

    public static String DEFAULT_VERSION = "1.0";

    public static String COMPILER_NAME = "__compiler_version__";

    public static String INTERPRETER_NAME = "__interpreter_version__";
    // an specific char for Dinamic's prefix
    public static final char DINAMIC_PREFIX_CHAR = '$';
    /**
     * String form of DINAMIC_PREFIX_CHAR; the two must be changed together to stay equal.
     */
    public static final String DINAMIC_PREFIX = "$";
    public static final String DINAMIC_PREFIX_AT = "@";
    public static final String DEFAULT_TEMPLATE_TYPE = "layout";
    public static final String APP_STYLE = "appstyle";
    public static final String DATA_PREFIX = "data";
    public static final String FESTIVAL_PREFIX = "festival";
    public static final String CONSTANT_PREFIX = "const";
    public static final String AGET_PREFIX = "aget";
    public static final String FIND_PREFIX = "afnd";
    public static final String DGET_PREFIX = "dget";
    public static final String SUBDATA_PREFIX = "subdata";
    public static final String SUBSTR_PREFIX = "substr";
    public static final String LENGTH_PREFIX = "len";
    public static final String TRIM_PREFIX = "trim";
    public static final String UPPER_PREFIX = "uc";
    public static final String LOWER_PREFIX = "lc";
    public static final String MATCH_PREFIX = "if";
    public static final String AND_PREFIX = "and";
    public static final String OR_PREFIX = "or";
    public static final String NOT_PREFIX = "not";
    public static final String TRIPLE_PREFIX = "triple";
    public static final String EQUAL_PREFIX = "eq";
    public static final String INT_BIGGER_PREFIX = "igt";
    /**
     * "igt" is itself the start of "igte", and "ilt" the start of "ilte", so these tokens differ
     * only when compared as whole strings, not by their leading characters.
     */
    public static final String INT_BIGGER_EQUAL_PREFIX = "igte";
    public static final String INT_LITTER_PREFIX = "ilt";
    public static final String INT_LITTER_EQUAL_PREFIX = "ilte";

    public static final String FLOAT_BIGGER_PREFIX = "fgt";
    public static final String FLOAT_BIGGER_EQUAL_PREFIX = "fgte";
    public static final String FLOAT_LITTER_PREFIX = "flt";
    public static final String FLOAT_LITTER_EQUAL_PREFIX = "flte";
    public static final String CONCAT_PREFIX = "concat";

    public static final String FLOAT_EQUAL = "feq";
    public static final String INT_EQUAL = "ieq";
    public static final String ELSE_PREFIX = "else";
    /**
     * The standard Android XML namespace for attributes declared by the app itself rather than by
     * the platform.
     */
    public static final String RES_AUTO_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    public static final String D_VIEW = "DView";

    //不需要绑定内部的Child
    public static final String DONOT_NEED_BIND_CHILD = "noneNeedBindChild";

    //一些内部的逻辑
    public static final String D_TEXT_VIEW = "DTextView";
    public static final String D_IMAGE_VIEW = "DImageView";
    public static final String D_LINEAR_LAYOUT = "DLinearLayout";
    public static final String D_LOOP_LINEAR_LAYOUT = "DLoopLinearLayout";
    public static final String D_FRAME_LAYOUT = "DFrameLayout";
    public static final String D_SWITCH = "DSwitch";
    public static final String D_CHECK_BOX = "DCheckBox";
    public static final String D_HORIZONTAL_SCROLL_LAYOUT = "DHorizontalScrollLayout";

    public static final int EMPTY_VIEW_TYPE = -1;

    public static final String D_DEPRECATED = "DdeprecatedView";
    // 倒计时View
    public static final String D_COUNT_DOWN_TIMER_VIEW="DCountDownTimerView";
    // DTextInput
    public static final String D_TEXT_INPUT="DTextInput";

    public static final String D_MODULE_DEFAULT = "default";
    /**
     * These keys come from R.id rather than being arbitrary ints, because View.setTag(int, Object)
     * throws IllegalArgumentException for keys that are not resource ids.
     */
    public static final int PROPERTY_KEY = R.id.dinamicPropertyTag;
    public static final int VIEW_TYPE_KEY = R.id.dinamicViewType;
    //rootview的一些数据
    public static final int TAG_ROOT_VIEW_RESULT = R.id.dinamicViewResult;
    public static final String TAG_DINAMIC_ROOT_VIEW = "dinamicRootView";
    public static final int TAG_DINAMIC_BIND_DATA_LIST = R.id.dinamicBindDataList;
    /**
     * Tag key under which DinamicDataBinder stores the current data of a view that has event
     * properties.
     */
    public static final int SUBDATA =  R.id.dinamicSubData;
    public static final int LAYOUT_RADII = R.id.dinamicLayoutRadii;
    public static final int VIEW_PARAMS = R.id.dinamicViewParams;
    public static final int KEY_BOARD_LISTENER = R.id.dinamicKeyBoardListener;
    public static final int TEXT_WATCHER = R.id.dinamicTextWatcher;

    //float精度
    public static final double ESPINON = 1e-9;
    //null对象
    public static final Null NL = new Null();

}
