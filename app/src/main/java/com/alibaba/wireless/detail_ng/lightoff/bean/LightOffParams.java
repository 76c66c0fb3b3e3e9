package com.alibaba.wireless.detail_ng.lightoff.bean;

import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import app.detail4.DetailPageState;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener;
import app.bigimage.MediaPageList;

import java.util.ArrayList;

/**
 * 打开灭灯的参数
 */
public class LightOffParams {
    /**
     * 要展示的素材
     */
    public ArrayList<PageItem> mediaList;

    /**
     * 素材默认选中的index
     */
    public int defaultIndex;

    /**
     * 灭灯状态回调
     */
    public ILightOffStateListener stateListener;

    /**
     * 灭灯返回回调
     */
    public LightOffDismissListener dismissListener;

    /**
     * 灭灯上文选中回调
     */
    public ILightOffSelectListener selectListener;

    /**
     * 全局detailContext
     */
    public DetailPageState detailContext;

    /**
     * 用于复用时候的缓存
     */
    public MediaPageList reuseViewsManager;

    /**
     * Unset fields keep Java defaults. The list, listeners and contexts are null, defaultIndex is
     * 0 and this flag is false.
     */
    public boolean isIswlImage;
    /**
     * Origin position handed to the dialog; 0 when unset.
     */
    public int originX;
    public int originY;
    /**
     * Size hints of the clicked page's holder; 0 when unknown.
     */
    public int widthHint;
    public int heightHint;
}
