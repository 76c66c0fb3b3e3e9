/*
 * Declares public string constants that name view properties such as text, color and visibility,
 * event hooks such as click, touch and scroll, and list settings such as layout type and
 * orientation; the class has no fields other than these and no methods.
 */
package com.alibaba.wireless.mvvm.constant;

public class MVVMConstant {

    public static final String TEXT = "text";
    public static final String TEXT_COLOR = "textColor";
    public static final String HINT_COLOR = "hintColor";
    public static final String SRC = "src";
    public static final String VISIBILITY = "visibility";
    public static final String ENABLE = "enable";
    public static final String ON_CLICK = "onClick";
    public static final String ON_TOUCH = "onTouch";
    public static final String ON_EDITOR_ACTION = "onEditorAction";
    /**
     * The value starts with a capital letter, unlike every other key here, so a case-sensitive
     * comparison will not match it against "background".
     */
    public static final String BACKGROUND = "Background";
    /**
     * The key string is "openUrl", without the "on" prefix that the constant's name carries,
     * unlike ON_CLICK and ON_SCROLL.
     */
    public static final String ON_OPEN_URL_ACTION = "openUrl";
    public static final String USERTRACK_ACTION = "userTrack";
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String DATA_CHANGE = "dataChange";
    public static final String VIEW_CREATED = "viewCreated";
    public static final String PIN_INDEX = "pinIndex";
    public static final String EXPOSED_BIND_POSITION = "exposedBindPosition";
    public static final String ANIM = "anim";
    public static final String ON_ITEM_CLICK = "onItemClick";
    public static final String ON_ITEM_LONG_CLICK = "onItemLongClick";
    public static final String ON_SCROLL = "onScroll";
    public static final String ITEM_DATA = "itemData";
    public static final String SPAN_COUNT = "spanCount";
    /**
     * The three constants after it hold the strings grid, list and waterfall; ORIENTATION is
     * likewise followed by vertical and horizontal.
     */
    public static final String LAYOUT_TYPE = "layoutType";
    public static final String GRID = "grid";
    public static final String LIST = "list";
    public static final String WATERFALL = "waterfall";
    public static final String ORIENTATION = "orientation";
    public static final String VERTICAL = "vertical";
    public static final String HORIZONTAL = "horizontal";
    public static final String ITEM_LAYOUT = "itemLayout";
    public static final String DRAWABLE_LEFT = "drawableLeft";
    public static final String HINT = "hint";
    public static final String SELECTED = "selected";
    public static final String CHECKED = "checked";
    public static final String TEXT_SIZE = "textSize";
    public static final String RATE = "rate";
}
