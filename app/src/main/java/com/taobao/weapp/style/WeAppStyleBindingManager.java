/*
 * Resolves a UI component's style settings (size, gravity, visibility, margins, colors, tab-header
 * options) into values Android views can use. The constructor takes the component's style-binding
 * object and data manager. Each style key in that binding names a data path, and the private
 * getInt/getFloat/getString/getBoolean helpers resolve the path through the data pool, falling
 * back to a caller-supplied default. Header and tab getters instead read raw values from the
 * header view's style binding and fall back to a default or to this component's own binding when
 * that lookup throws. A static map shared by every instance holds named bindings, and destroy()
 * releases the per-instance state.
 */
package com.taobao.weapp.style;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.WeAppDataBindingManager;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppStyleBindingDO;
import com.taobao.weapp.utils.LogUtils;
import com.taobao.weapp.utils.ViewUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeAppStyleBindingManager {
    /**
     * Only ever cleared in destroy(); the constructor does not set it.
     */
    protected WeAppComponentDO mComponentDO;
    protected WeAppComponent mComponent;
    /**
     * Data manager taken from the component; the typed helpers use it to turn a binding's data
     * path into an actual value.
     */
    private WeAppDataBindingManager mDataManager;

    /**
     * Style binding of the component's view config. While this or mDataManager is null, every
     * typed helper returns its default.
     */
    private WeAppStyleBindingDO mStyleBindingDO;

    /**
     * Static, so entries added through any instance are visible to all instances. It stays null
     * until the first add.
     */
    private static Map<String, WeAppStyleBindingDO> mGloabStyleBinding;

    /**
     * A null component leaves the data manager and binding null, so the helper-based getters fall
     * back to their defaults.
     */
    public WeAppStyleBindingManager(WeAppComponent component) {
        super();
        mComponent = component;
        if (component != null) {
            mDataManager = component.getDataManager();
            mStyleBindingDO = mComponent.getConfigurableViewDO().styleBinding;
        }
    }

    /**
     * Returns -1 without a component. Otherwise the font size (default 24) goes through
     * getTextSize(float) and then px2sp. For example, 24 is halved to 12, turned into pixels by
     * dip2px, and converted back to sp.
     */
    public float getTextSize() {
        if(mComponent == null)
            return -1;
        float textSize = getFontSize();
        return ViewUtils.px2sp(getTextSize(textSize));
    }

    /**
     * Result is in pixels, except for two sentinels: -2 passes through unchanged and any other
     * negative becomes -1. Positive sizes are halved before dip2px, so a configured 30 becomes
     * dip2px(15).
     */
    protected int getTextSize(float textSize) {
        if (textSize == -2) {
            return -2;
        } else if (textSize < 0) {
            return -1;
        } else {
            float size = textSize / 2;
            return ViewUtils.dip2px(size);
        }
    }

    public int getRealOrientation() {
        // Only the exact string "horizontal" gives HORIZONTAL. The default "vertical" and any
        // other text give VERTICAL.
        return "horizontal".equals(getOrientation()) ? LinearLayout.HORIZONTAL
            : LinearLayout.VERTICAL;
    }

    public boolean isFontBold() {
        // The default weight 0 and exactly 400 are not bold. 401 and up are bold.
        return getFontWeight() > 400;
    }

    public int getRealGravity() {
        // OR-ing works because vertical and horizontal Gravity flags use separate bits. For
        // example, gravity 6 gives CENTER_VERTICAL | RIGHT, and an out-of-range gravity gives 0.
        int realGravity = getVercialGravity();
        int horizontalGravity = getHorizontalGravity();
        return realGravity | horizontalGravity;
    }

    /**
     * 东南西北
     */
    public int getHorizontalAlign() {
        // Positions 1–9 form a 3×3 grid read row by row, so the column is position mod 3: 1/4/7
        // left, 2/5/8 center, 3/6/9 right.
        int align = 0;
        int rawAlign = getAlign();
        // Out-of-range values match no case below, so align stays 0 either way.
        if (rawAlign <= 0 || rawAlign > 9) {
            align = 0;
        }
        switch (rawAlign) {
            case 1:
            case 4:
            case 7:
                align = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case 2:
            case 5:
            case 8:
                align = RelativeLayout.CENTER_HORIZONTAL;
                break;
            case 3:
            case 6:
            case 9:
                align = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
        }
        return align;
    }

    /**
     * gravity 对应九个方向
     */
    public int getHorizontalGravity() {
        // Uses the same 3×3 numbering as getHorizontalAlign, but maps to Gravity flags instead of
        // RelativeLayout rules.
        int gravity = 0;
        int rawGravity = getGravity();
        if (rawGravity <= 0 || rawGravity > 9) {
            return gravity;
        }
        switch (rawGravity) {
            case 1:
            case 4:
            case 7:
                gravity = Gravity.LEFT;
                break;
            case 2:
            case 5:
            case 8:
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 3:
            case 6:
            case 9:
                gravity = Gravity.RIGHT;
                break;
        }

        return gravity;
    }

    public int getVercialAlign() {
        // The row picks the rule: 1–3 top, 4–6 center, 7–9 bottom. For example, align 8 gives
        // ALIGN_PARENT_BOTTOM.
        int align = 0;
        int rawAlign = getAlign();
        if (rawAlign <= 0 || rawAlign > 9) {
            return align;
        }
        switch (rawAlign) {
            case 1:
            case 2:
            case 3:
                align = RelativeLayout.ALIGN_PARENT_TOP;
                break;
            case 4:
            case 5:
            case 6:
                align = RelativeLayout.CENTER_VERTICAL;
                break;
            case 7:
            case 8:
            case 9:
                align = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
        }

        return align;
    }

    protected int getVercialGravity() {
        // Vertical half of getRealGravity, using the same rows as getVercialAlign.
        int gravity = 0;
        int rawGravity = getGravity();
        if (rawGravity <= 0 ||rawGravity > 9) {
            return gravity;
        }

        switch (rawGravity) {
            case 1:
            case 2:
            case 3:
                gravity = Gravity.TOP;
                break;
            case 4:
            case 5:
            case 6:
                gravity = Gravity.CENTER_VERTICAL;
                break;
            case 7:
            case 8:
            case 9:
                gravity = Gravity.BOTTOM;
                break;
        }
        return gravity;
    }

    public int getLines() {
        int result = getInt("lines", 0);
        // 行数特殊,最多20行,最少1行
        if (result > 20 || result < 0) {
            // A negative count is treated like an oversize one. For example, -3 becomes 20.
            result = 20;
        }
        // An absent or unresolved value defaults to 0 and ends up as a single line.
        if (result == 0) {
            result = 1;
        }

        return result;
    }

    public int getRealVisible() {
        // invisibleSpace matters only when invisible is true. With it the view keeps its layout
        // space (INVISIBLE); without it the view is removed from layout (GONE).
        int visible = View.VISIBLE;
        boolean isInvisible = isInvisible();
        boolean isSpace = isInvisibleSpace();
        if (isInvisible) {
            if (isSpace) {
                visible = View.INVISIBLE;
            } else {
                visible = View.GONE;
            }
        }
        return visible;
    }

    protected boolean isInvisible() {
        return getBoolean("invisible", false);
    }

    protected boolean isInvisibleSpace() {
        return getBoolean("invisibleSpace", false);
    }

    public int getMarginLeft() {
        return getInt("marginLeft", 0);
    }

    public int getMarginTop() {
        return getInt("marginTop", 0);
    }

    public int getMarginRight() {
        return getInt("marginRight", 0);
    }

    public int getMarginBottom() {
        return getInt("marginBottom", 0);
    }

    public float getWidth() {
        // -1 means the key is absent from the binding. If the key is present but its value does
        // not resolve to a number, the result is 0.
        return containsKey("width") ? getFloat("width", 0) : -1;
    }

    public float getHeight() {
        return containsKey("height") ? getFloat("height", 0) : -1;
    }

    public int getAlign() {
        return getInt("align", 0);
    }

    public String getBackgroundColor() {
        return getString("backgroundColor", null);
    }
    
    public String getWindowColor() {
    	return getString("windowColor" , "#414447");
    }

    public String getHeaderBackgroundColor() {
        // Reads the header's binding directly, not through the data pool. If the lookup yields
        // null, null is returned rather than the empty default. Any exception, such as a missing
        // header, is logged and leaves "".
        String headerBackgroundColor = "";
        try {
            headerBackgroundColor
                = (String)mComponent.configurableViewDO.headerView.styleBinding.get("backgroundColor");
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

        return headerBackgroundColor;
    }

    public String getBackgroundImage() {
        return getString("backgroundImage", "");
    }

    public String getHeaderBackgroundImage() {
        String headerBackgroundImage = "";
        try {
            headerBackgroundImage
                = (String)mComponent.configurableViewDO.headerView.styleBinding.get("backgroundImage");
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

        return headerBackgroundImage;
    }

    /**
     * 瀑布列表之间的间隙
     */
    public int getWaterfallColumnGap() {
        return getInt("waterFallGap", 0);
    }

    /**
     * 九宫格之间的间隙
     */
    public int getlGridColumnGap() {
        return getInt("columnGap", 0);
    }

    /**
     * 九宫格行间隙
     */
    public int getGridRowGap() {
        return getInt("rowGap", 0);
    }

    public int getPaddingLeft() {
        return getInt("paddingLeft", 0);
    }

    public int getPaddingTop() {
        return getInt("paddingTop", 0);
    }

    public int getPaddingRight() {
        return getInt("paddingRight", 0);
    }

    public int getPaddingBottom() {
        return getInt("paddingBottom", 0);
    }

    public boolean isCircle() {
        return getBoolean("isCircle", false);
    }

    public String getLayout() {
        return getString("layout", "");
    }

    public int getScroll() {
        return getInt("scroll", 0);
    }

    public int getScrollBar() {
        return getInt("scrollBar", 0);
    }

    protected String getOrientation() {
        return getString("orientation", "vertical");
    }

    public float getWeight() {
        return getFloat("weight", 0);
    }

    protected int getFontWeight() {
        return getInt("fontWeight", 0);
    }

    public int getFontStyle() {
        return getInt("fontStyle", 1);
    }

    public String getTextColor() {
        return getString("textColor", null);
    }

    public String getPlaceholderTextColor() {
        return getString("placeholderTextColor", null);
    }

    public String getKeybordTypeType() {
        return getString("keybordType", null);
    }

    public String getHeaderTextColor() {
        // Calling toString on a missing value throws. That exception is caught here, so a missing
        // key also yields the black default.
        String textColor = "#000000";
        try {
            textColor = mComponent.configurableViewDO.headerView.styleBinding.get("textColor").toString();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

        return textColor;
    }

    public float getFontSize() {
        return getFloat("fontSize", 24);
    }

    public float getHeaderFontSize() {
        // Only a malformed number is caught and falls back to 24. Other exceptions from the
        // lookup, such as a missing header or value, reach the caller.
        float fontSize = 24;
        try {
            fontSize = Float.parseFloat(mComponent.configurableViewDO.headerView.styleBinding.get("fontSize")
                .toString());
        } catch (NumberFormatException ex) {
            LogUtils.printStackTrace(ex);
        }
        return fontSize;
    }

    public int getGravity() {
        return getInt("gravity", 0);
    }

    public float getDashGap() {
        return getFloat("dashGap", 0);
    }

    public float getDashWidth() {
        return getFloat("dashWidth", 0);
    }

    public String getDashColor() {
        return getString("dashColor", null);
    }

    public int getGridColumn() {
        return getInt("gridColumn", 0);
    }

    public String getSelectedBackgroundColor() {
        String selectedBackgroundColor = null;
        try {
            selectedBackgroundColor
                = mComponent.configurableViewDO.headerView.styleBinding.get("selectedBackgroundColor").toString();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

        return selectedBackgroundColor;
    }

    public String getSelectedTextColor() {
        String backgroundColor = null;
        try {
            backgroundColor = mComponent.configurableViewDO.headerView.styleBinding.get("selectedTextColor").toString();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

        return backgroundColor;
    }

    public float getSelectedFontSize() {
        // Fallback order: the header's raw value first, then this component's own binding through
        // the data pool, then 13.
        float selectedFontSize = 0;
        try {
            selectedFontSize
                = Float.parseFloat(mComponent.configurableViewDO.headerView.styleBinding.get("selectedFontSize")
                    .toString());
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            selectedFontSize = getFloat("selectedFontSize", 13);
        }

        return selectedFontSize;
    }

    public int getTabCellWidth() {
        int tabCellWidth = -1;
        try {
            // Parsing as double before truncating accepts decimals, so "12.7" becomes 12.
            tabCellWidth
                = (int)Double.parseDouble(mComponent.configurableViewDO.headerView.styleBinding.get("tabCellWidth")
                    .toString());
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            tabCellWidth = getInt("tabCellWidth", -1);
        }
        return tabCellWidth;
    }

    public int getTabCellHeight() {
        int tabCellHeight = 100;
        try {
            tabCellHeight
            = (int)Double.parseDouble(mComponent.configurableViewDO.headerView.styleBinding.get("tabCellHeight")
                .toString());
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            tabCellHeight = getInt("tabCellHeight", 100);
        }

        return tabCellHeight;
    }

    public boolean isShowTab() {
        boolean isShowTab = false;
        // parseBoolean does not throw, so the fallback to the own binding (default true) runs only
        // when the header or the value is missing. Any text other than "true", ignoring case,
        // gives false.
        try {
            isShowTab
                = Boolean.parseBoolean(mComponent.configurableViewDO.headerView.styleBinding.get("isShowTab")
                    .toString());
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            isShowTab = getBoolean("isShowTab", true);
        }

        return isShowTab;
    }

    public String getSelectedIndex() {
        String selectedIndex = "0";
        try {
            selectedIndex
                = mComponent.configurableViewDO.headerView.styleBinding.get("selectedIndex").toString();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            selectedIndex = getString("selectedIndex", "0");
        }

        return selectedIndex;
    }

    public String getSelectedBackgroundImage() {
        String selectedBackgroundImage = "";
        try {
            selectedBackgroundImage
                = mComponent.configurableViewDO.headerView.styleBinding.get("selectedBackgroundImage").toString();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            selectedBackgroundImage = getString("selectedBackgroundImage", "");
        }

        return selectedBackgroundImage;
    }

    public boolean isPointHide() {
        // The check is on the binding's keys, not on whether the data path resolves. An absent key
        // and an unresolved one both give false.
        if (containsKey("isPointHide")) {
            return getBoolean("isPointHide", false);
        } else {
            return false;
        }
    }

    public boolean isYouShang() {
        if (containsKey("isYouShang")) {
            return getBoolean("isYouShang", false);
        } else {
            return false;
        }
    }

    public boolean isHide() {
        if (containsKey("hide")) {
            return getBoolean("hide", false);
        } else {
            return false;
        }
    }

    public String getText() {
        return getString("text", "");
    }

    public String getIconUrl() {
        return getString("iconUrl", "");
    }

    public String getBorderColor() {
        // Default is fully opaque black in #AARRGGBB form.
        return getString("borderColor", "#FF000000");
    }

    public float getBorderWidth() {
        return getFloat("borderWidth", 0);
    }

    public String getLineColor() {
        return getString("lineColor", null);
    }

    public int getLineType() {
        return getInt("lineType", 0);
    }

    public String getShadowColor() {
        // Keys here start with a capital letter, unlike the other style keys.
        return getString("ShadowColor", null);
    }

    public float getShadowOffsetX() {
        return getFloat("ShadowOffsetX", 0);
    }

    public float getShadowOffsetY() {
        return getFloat("ShadowOffsetY", 0);
    }

    public boolean isUseFrameLayout() {
        return getBoolean("useFrameLayout", false);
    }

    public float getMaxWidth() {
        return containsKey("maxWidth") ? getFloat("maxWidth", 0) : -1;
    }
    
    public String getTag() {
    	return getString("tag", "");
    }

    public void addGloabStyleBinding(String key, WeAppStyleBindingDO weappStyleBinding) {
        // The map is created on the first add and shared through the static field.
        // ConcurrentHashMap rejects null keys and values, so those throw here.
        if (mGloabStyleBinding == null) {
            mGloabStyleBinding = new ConcurrentHashMap<String, WeAppStyleBindingDO>();
        }
        mGloabStyleBinding.put(key, weappStyleBinding);
    }

    public WeAppStyleBindingDO getGloabStyleBinding(String key) {
        // Returns null both before any add and for an unknown key.
        return mGloabStyleBinding == null ? null : mGloabStyleBinding.get(key);
    }

    public WeAppStyleBindingDO margeStyleBinding(String key) {
        // Both overloads return null for any input.
        return null;
    }

    public WeAppStyleBindingDO margeStyleBinding(WeAppStyleBindingDO[] styleBinding) {
        return null;
    }

    private int getInt(String key, int defaultValue) {
        // Two-step lookup: the binding maps the style key to a data path, and the data manager
        // resolves that path to a value. A Number is truncated by intValue, so 12.9 becomes 12. A
        // String is parsed, and "12.5" fails parsing and keeps the default. Any other type keeps
        // the default.
        int value = defaultValue;
        if (mStyleBindingDO != null && mDataManager != null) {
            String dataPath = mStyleBindingDO.getString(key);
            Object object = mDataManager.getObjectFromDataPool(dataPath);
            // 如果是Number类型的实现，则直接返回值
            if (object instanceof Number) {
                value = ((Number)object).intValue();
            } else if (object instanceof String && !TextUtils.isEmpty((String)object)) {
                try {
                    // 如果是String，则先进行解析
                    value = Integer.parseInt(object.toString());
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }

        return value;
    }

    private float getFloat(String key, float defaultValue) {
        float value = defaultValue;
        if (mStyleBindingDO != null && mDataManager != null) {
            String dataPath = mStyleBindingDO.getString(key);
            Object oValue = mDataManager.getObjectFromDataPool(dataPath);
            // Unlike getInt, empty strings are not filtered out. Float.parseFloat throws on them,
            // and the catch keeps the default.
            if (oValue instanceof Number) {
                value = ((Number)oValue).floatValue();
            } else if (oValue instanceof String) {
                try {
                    value = Float.parseFloat(oValue.toString());
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }

        return value;
    }

    private String getString(String key, String defaultValue) {
        String value = defaultValue;
        if (mStyleBindingDO != null && mDataManager != null) {
            String dataPath = mStyleBindingDO.getString(key);
            Object oValue = mDataManager.getObjectFromDataPool(dataPath);
            // Any non-null resolved object is turned into text with toString, so numbers come back
            // as strings.
            if (oValue != null) {
                value = oValue.toString();
            }
        }

        return value;
    }

    private Boolean getBoolean(String key, Boolean defaultValue) {
        Boolean value = defaultValue;
        if (mStyleBindingDO != null && mDataManager != null) {
            String dataPath = mStyleBindingDO.getString(key);
            Object oValue = mDataManager.getObjectFromDataPool(dataPath);
            // Only the exact lowercase string "true" counts as true. Any other string, "TRUE"
            // included, gives false rather than the default. Types other than Boolean and String
            // keep the default.
            if (oValue instanceof Boolean) {
                value = (Boolean)oValue;
            } else if (oValue instanceof String) {
                String strValue = (String)oValue;
                value = "true".equals(strValue) ? true : false;
            }
        }
        return value;
    }

    private boolean containsKey(String key) {
        // Tests only that the binding declares the key. It does not check whether the data pool
        // can resolve it.
        return mStyleBindingDO != null && !TextUtils.isEmpty(key) ? mStyleBindingDO.containsKey(key) : false;
    }
    
    public Map<String, Object> getExtStyleBinding() {
    	// Raw binding value, not resolved through the data pool. Anything that is not a Map gives
    	// null.
    	Object obj = mStyleBindingDO.get("extStyleBinding");
    	if (obj instanceof Map) {
    		return (Map) obj;
    	} else {
    		return null;
    	}
    }

    public String getTypeface() {
        // Returns the binding's raw string for the key, which the typed helpers would otherwise
        // treat as a data path. It is not resolved through the data pool.
        return mStyleBindingDO.getString("fontName");
    }

    public float getTagListGap() {
        return getFloat("gap", 0);
    }

    public int getMaxLines() {
        // Unlike getLines, the value is not clamped, and an absent value comes back as 0.
        return getInt("lines", 0);
    }

    public void destroy() {
        // Clears the binding object taken from the component's view config, then drops this
        // instance's references to it. After this, the helper-based getters return only defaults.
        if (mStyleBindingDO != null) {
            mStyleBindingDO.clear();
            mStyleBindingDO = null;
        }
        if (mDataManager != null) {
            // Destroys the data manager obtained from the component, not a private copy.
            mDataManager.destroy();
            mDataManager = null;
        }
        if (mComponent != null) {
            mComponent = null;
        }
        if (mComponentDO != null) {
            mComponentDO = null;
        }
    }
}
