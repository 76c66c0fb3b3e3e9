/*
 * Bundles a video view, a banner item, an item click listener and a current index into one object.
 * All four are set once by the constructor and stay public and mutable.
 */
package com.alibaba.wireless.detail_nested.Event;

import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2.BannerItem;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2.BaseBannerAdapter;
import com.alibaba.wireless.video.player.AliVideoView;

public class MainVideoDismissEvent {

    public AliVideoView aliVideoView;


    public BannerItem bannerItem;

    public BaseBannerAdapter.OnItemClickListener itemClickListener;

    /**
     * The index is stored exactly as passed in; this class does no range check on it.
     */
    public int curIndex;

    public MainVideoDismissEvent(AliVideoView aliVideoView, BannerItem bannerItem, BaseBannerAdapter.OnItemClickListener itemClickListener, int curIndex) {
        this.aliVideoView = aliVideoView;
        this.bannerItem = bannerItem;
        this.itemClickListener = itemClickListener;
        this.curIndex = curIndex;
    }
}
