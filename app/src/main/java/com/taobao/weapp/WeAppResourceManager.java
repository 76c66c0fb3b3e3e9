package com.taobao.weapp;

import android.graphics.Typeface;

/**
 * weapp默认资源文件
 * 
 */
public class WeAppResourceManager {
    private int headerArrowDrawableId;
    private int headerProgressViewId;
    private int headerAppInfoId;
    private int footerArrowDrawableId;
    private int footerProgressViewId;
    private int switchOnResId;
    private int switchOffResId;
    private int emptyViewLayoutId;
    private Typeface typeface;
    /**
     * Lazily created in getInstance; all getters return 0 or null until the matching setter runs.
     */
    private static WeAppResourceManager instance;

    private int imageResId;

    /**
     * get singleton instance
     * 
     * @return
     */
    public static WeAppResourceManager getInstance() {
        // Double-checked creation: the outer check skips locking once built, the inner check stops
        // two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (WeAppResourceManager.class) {
                if (instance == null) {
                    instance = new WeAppResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置数据为空时 先用这个展示的view default 为空
     * 
     * @param layoutId
     */
    public void setEmptyView(int layoutId) {
        // Stored as given; 0, the default, means no empty view has been set.
        emptyViewLayoutId = layoutId;
    }

    /**
     * 获取数据为空时 先用这个展示的view
     * 
     * @return
     */
    public int getEmptyViewLayout() {
        return emptyViewLayoutId;
    }

    /**
     * Get the id of the drawable resource
     *
     * @return
     */
    public int getHeaderArrowDrawableId() {
        return headerArrowDrawableId;
    }

    /**
     * set the id of the drawable resource
     *
     * @param id
     */
    public void setHeaderArrowDrawableId(int id) {
        this.headerArrowDrawableId = id;
    }

    /**
     * Get the id of the view resource which is displayed when
     * refreshing
     *
     * @return
     */
    public int getHeaderProgressViewId() {
        return headerProgressViewId;
    }

    /**
     * set the display view of the view resource
     *
     * @param id
     */
    public void setHeaderProgressViewId(int id) {
        this.headerProgressViewId = id;
    }

    /**
     * Get the id of the header app info layout resource
     *
     * @return
     */
    public int getHeaderAppInfoId() {
        return headerAppInfoId;
    }

    /**
     * Set the id of the header app info layout resource
     *
     * @param id
     */
    public void setHeaderAppInfoId(int id) {
        this.headerAppInfoId = id;
    }

    /**
     * Get the id of the drawable resource
     *
     * @return
     */

    public int getFooterArrowDrawableId() {
        return footerArrowDrawableId;
    }

    /**
     * set the id of the drawable resource
     *
     * @param id
     */
    public void setFooterArrowDrawableId(int id) {
        this.footerArrowDrawableId = id;
    }

    /**
     * Get the id of the view resource which is displayed when
     * refreshing
     *
     * @return
     */
    public int getFooterProgressViewId() {
        return footerProgressViewId;
    }

    /**
     * set the display view of the view resource
     *
     * @param id
     */

    public void setFooterProgressViewId(int id) {
        this.footerProgressViewId = id;
    }


    /**
     * set the default image resource for page
     * 
     * @param id
     */
    public void setDefaultImage(int id) {
        // Stored as given; getDefaultImage returns 0 until this is called.
        imageResId = id;
    }

    public int getSwitchOnResId() {
        return switchOnResId;
    }

    public int getSwitchOffResId() {
        return switchOffResId;
    }

    /**
     * update switch button on/off resId
     * @param switchOnResId
     * @param switchOffResId
     */
    public void setSwitchResId(int switchOnResId, int switchOffResId) {
        // Both ids are replaced together, so on and off always come from the same call.
        this.switchOnResId = switchOnResId;
        this.switchOffResId = switchOffResId;
    }

    /**
     * get the default image resource for page
     * 
     * @return
     */
    public int getDefaultImage() {
        return imageResId;
    }

    /**
     * Null is accepted and simply clears the stored typeface.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

}
