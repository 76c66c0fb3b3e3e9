package com.alibaba.wireless.zenlarex.pha.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/**
 * One entry of a page's "more" menu: its title, its icon (an icon-font glyph, a drawable of the
 * app, or a picture the page gives) and the data that a click on it carries.
 */
public class ActionBarMenuItem {
    public String title;
    public Object data;
    /** The glyph of the icon font, from the app's string of the icon's name. */
    public String iconFontText;
    /** The app's drawable of the icon's name; 0 when there is none. */
    public int iconResId;
    /** A picture given inline (data: URL); null otherwise. */
    public Bitmap iconBitmap;
    /** A picture given by address, to be loaded where the menu is shown. */
    public String iconUrl;

    public void setIconFontId(Context context, String iconName) {
        int id = TextUtils.isEmpty(iconName) ? 0
                : context.getResources().getIdentifier(iconName, "string", context.getPackageName());
        iconFontText = id != 0 ? context.getString(id) : null;
    }

    public void setIconResId(String iconName) {
        iconResId = 0;
        if (TextUtils.isEmpty(iconName)) {
            return;
        }
        try {
            iconResId = com.alibaba.wireless.R.drawable.class.getField(iconName).getInt(null);
        } catch (Exception e) {
            iconResId = 0;
        }
    }

    public void setIconBitmap(Context context, String icon) {
        iconBitmap = null;
        iconUrl = null;
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        int comma = icon.indexOf(',');
        if (icon.startsWith("data:") && comma > 0) {
            try {
                byte[] bytes = Base64.decode(icon.substring(comma + 1), Base64.DEFAULT);
                iconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                iconBitmap = null;
            }
        } else {
            iconUrl = icon;
        }
    }
}
