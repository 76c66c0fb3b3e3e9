/*
 * Adds a changeable int tag to MenuInfo: 3001 marks a normal image item and 3002 a custom-share
 * item.
 */
package com.alibaba.wireless.detail_dx.uikit.titlebar;

import com.alibaba.wireless.widget.layout.MenuInfo;

public class ODMenuInfo extends MenuInfo {

    public static final int OD_MENU_TAG_FOR_NORMAL_IMAGE = 3001;
    public static final int OD_MENU_TAG_FOR_CUSTOMIZE_SHARE = 3002;
    private int odMenuTag;


    /**
     * Constructors without a tag default it to OD_MENU_TAG_FOR_NORMAL_IMAGE. They pass the icon,
     * the text (or text resource), the badge and the listener on to MenuInfo.
     */
    public ODMenuInfo(int iconRes, String text, String badge, MenuClickListener listener) {
        this(OD_MENU_TAG_FOR_NORMAL_IMAGE, iconRes, text, badge, listener);
    }

    public ODMenuInfo(int iconRes, int textRes, String badge, MenuClickListener listener) {
        this(OD_MENU_TAG_FOR_NORMAL_IMAGE, iconRes, textRes, badge, listener);
    }

    public ODMenuInfo(int odMenuTag, int iconRes, int textRes, String badge, MenuClickListener listener) {
        super(iconRes, textRes, badge, listener);
        this.odMenuTag = odMenuTag;
    }

    public ODMenuInfo(int odMenuTag, int iconRes, String text, String badge, MenuClickListener listener) {
        super(iconRes, text, badge, listener);
        this.odMenuTag = odMenuTag;
    }


    public int getOdMenuTag() {
        return odMenuTag;
    }

    /**
     * Any int is accepted, not only the two constants.
     */
    public void setOdMenuTag(int odMenuTag) {
        this.odMenuTag = odMenuTag;
    }
}
