/*
 * Chooses the icons, search box color and background for a navigator view, and applies them.
 * setFakeTheme bases the choice on the global atmosphere state, and setTheme on a flag and
 * background passed in by the caller. Each one first fills the shared fields through its getTheme
 * overload, then draws the background, then calls setIcons, which reads those fields. A background
 * string starting with "#" is parsed as a color, and anything else is handed to ImageService to
 * load into the background view.
 */
package com.alibaba.wireless.home.homepage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.atmosphere.AliAtmosphereManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.title.BaseHomeNavigatorView;
import com.alibaba.wireless.widget.title.HomeNavigatorViewAnother;

public class SearchViewAtmosphereManager {
    private Context mContext;

    /**
     * Drawable resource ids, refilled by a getTheme overload before every call to setIcons.
     */
    private int searchMagnifierIcon, // 搜索按钮
            searchPhotoIcon, // 搜图
            searchScanIcon, // 搜扫描
            searchWWIcon, searchWWNumback;// 搜旺旺
    /**
     * Color.TRANSPARENT means no background color was chosen and the search box background is left as is.
     */
    private int searchBackgroundColor = Color.TRANSPARENT;

    private BaseHomeNavigatorView mNavigatorView;

    public SearchViewAtmosphereManager(Context context, BaseHomeNavigatorView view) {
        mContext = context;
        mNavigatorView = view;
    }

    private Resources getResources() {
        return mContext.getResources();
    }

    // 设置fake主题
    public void setFakeTheme() {
        // Must run first, since dacuBackround stays null until getTheme sets it.
        getTheme();

        AlibabaImageView mBackgroundView = (AlibabaImageView) mNavigatorView
                .findViewById(R.id.widget_navigator_background);

        // Clearing the image URL keeps an earlier image from covering the new color.
        if (dacuBackround.startsWith("#")) {
            mBackgroundView.setImageUrl(null);
            mBackgroundView.setBackgroundColor(Color.parseColor(dacuBackround));
        } else {
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(mBackgroundView, dacuBackround);
        }
        setIcons();
    }


    /**
     * Wraps each chosen icon in a StateListDrawable that uses the same drawable for the pressed,
     * selected and default states, so the icon looks the same when touched. It also styles the WW
     * message badge and sets the search box color.
     */
    private void setIcons() {
        StateListDrawable drawable;
        // 搜索图片图标
        drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(searchPhotoIcon));
        drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(searchPhotoIcon));
        drawable.addState(new int[]{}, getResources().getDrawable(searchPhotoIcon));
        mNavigatorView.getSearchNavigator().setPhotoIconDrawable(drawable);

        // 条形码图标
        drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(searchScanIcon));
        drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(searchScanIcon));
        drawable.addState(new int[]{}, getResources().getDrawable(searchScanIcon));
        mNavigatorView.getSearchNavigator().setScanIconDrawable(drawable);

        // 搜索按钮图标
        drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(searchMagnifierIcon));
        drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(searchMagnifierIcon));
        drawable.addState(new int[]{}, getResources().getDrawable(searchMagnifierIcon));
        mNavigatorView.getSearchNavigator().setSearchIconDrawable(drawable);

        // 旺旺图标
        drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(searchWWIcon));
        drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(searchWWIcon));
        drawable.addState(new int[]{}, getResources().getDrawable(searchWWIcon));
        mNavigatorView.getSearchNavigator().setWWIconDrawable(drawable);

        // The badge number is size 11 on a white background with a pink number color.
        mNavigatorView.getSearchNavigator().setReddotNumSize(11);
        // 消息数字的背景色
        mNavigatorView.getSearchNavigator().getmWWReddot().setWhiteBackground();
        mNavigatorView.getSearchNavigator().getmWWReddot().setNumColor(Color.parseColor("#f93292"));

        // A transparent value leaves the search box background unchanged.
        if (searchBackgroundColor != Color.TRANSPARENT) {
            mNavigatorView.getSearchNavigator().setSearchBackground(new ColorDrawable(searchBackgroundColor));
        }
    }

    private String dacuBackround;

    /**
     * Starts from black icons, a white background and a light grey search box. While an atmosphere
     * event is active, a non-null atmosphere content replaces the background. Foreground mode also
     * switches to orange and white icons and a white search box. In that mode the scan icon
     * depends on the navigator variant.
     */
    private void getTheme() {
        dacuBackround = "#FFFFFF";
        searchMagnifierIcon = R.drawable.search_magnifier_black;
        searchPhotoIcon = R.drawable.search_photo_black;
        searchScanIcon = R.drawable.search_scan_black;
        searchWWIcon = R.drawable.search_ww_black;
        searchWWNumback = R.drawable.circle_big_white;
        searchBackgroundColor = Color.parseColor("#EFEFF1");
        AliAtmosphereManager manager = AliAtmosphereManager.getInstance();
        boolean isDacu = manager.isActive();
        if (isDacu) {
            // Without atmosphere content, the white default background is kept even during an event.
            if (manager.getAtmosphereContent() != null) {
                dacuBackround = manager.getAtmosphereContent();
            }
            if (manager.isForeground()) {
                searchMagnifierIcon = R.drawable.search_magnifier_orange;
                searchWWIcon = R.drawable.search_ww_white;
                if (mNavigatorView instanceof HomeNavigatorViewAnother) {
                    searchScanIcon = R.drawable.scan_red;
                } else {
                    searchScanIcon = R.drawable.search_scan_white;
                }
                searchPhotoIcon = R.drawable.search_photo_orange;
                searchBackgroundColor = getResources().getColor(R.color.white_FFFFFF);
            }
        }
    }

    /**
     * Same steps as setFakeTheme, but the light-icon choice and the background come from the
     * caller. background must not be null, because startsWith is called on it.
     */
    public void setTheme(boolean isWhiteStyle, String background) {
        getTheme(isWhiteStyle);
        AlibabaImageView mBackgroundView = (AlibabaImageView) mNavigatorView.findViewById(R.id.widget_navigator_background);
        if (background.startsWith("#")) {
            mBackgroundView.setImageUrl(null);
            mBackgroundView.setBackgroundColor(Color.parseColor(background));
        } else {
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(mBackgroundView, background);
        }
        setIcons();
    }

    /**
     * Makes the same icon and box-color choice as the atmosphere version, but leaves dacuBackround
     * alone, since setTheme takes its background as a parameter.
     */
    private void getTheme(boolean isWhiteStyle) {
        searchMagnifierIcon = R.drawable.search_magnifier_black;
        searchPhotoIcon = R.drawable.search_photo_black;
        searchScanIcon = R.drawable.search_scan_black;
        searchWWIcon = R.drawable.search_ww_black;
        searchWWNumback = R.drawable.circle_big_white;
        searchBackgroundColor = Color.parseColor("#EFEFF1");
        if (isWhiteStyle) {
            searchMagnifierIcon = R.drawable.search_magnifier_orange;
            searchWWIcon = R.drawable.search_ww_white;
            if (mNavigatorView instanceof HomeNavigatorViewAnother) {
                searchScanIcon = R.drawable.scan_red;
            } else {
                searchScanIcon = R.drawable.search_scan_white;
            }
            searchPhotoIcon = R.drawable.search_photo_orange;
            searchBackgroundColor = getResources().getColor(R.color.white_FFFFFF);
        }
    }
}
