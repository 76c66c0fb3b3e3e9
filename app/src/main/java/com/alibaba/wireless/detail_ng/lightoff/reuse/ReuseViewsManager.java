/*
 * Builds and caches display components for a list of page items, reusing a video component per
 * media id and an image component per media URL plus index across rebuilds. buildItems refills the
 * ordered list that the position getters read. restoreComponentState hands saved playback state to
 * a video component. A bus subscription mutes or unmutes every listed video. The instance
 * registers on the default EventBus when created, so destroy must be called to unregister it and
 * release components.
 */
package com.alibaba.wireless.detail_ng.lightoff.reuse;

import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.event.MuteChangeEvent;
import com.taobao.avplayer.DWInstance;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Desc: 组件管理器
 */
public class ReuseViewsManager {
    /**
     * Video components keyed by media id; they survive buildItems calls.
     */
    private ConcurrentHashMap<String, VideoComponent> mVideoComponentMap = new ConcurrentHashMap<>();
    /**
     * Image components keyed by media URL joined with the item index; they also survive buildItems
     * calls.
     */
    private ConcurrentHashMap<String, ImageComponent> mImageComponentMap = new ConcurrentHashMap<>();

    /**
     * Components in the same order as the items last passed to buildItems, so a list index is the
     * page position.
     */
    private List<AbReuseComponent> components = new CopyOnWriteArrayList<>();

    public static ReuseViewsManager create(){
        return new ReuseViewsManager();
    }

    private ReuseViewsManager(){
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread and applies the event's mute flag to the player of each listed video
     * component, skipping any whose player is null.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MuteChangeEvent event) {
        if (null == event) {
            return;
        }
        if (null == components || components.size() <= 0) {
            return;
        }
        for(int i=0;i<components.size();i++){
            AbReuseComponent component = components.get(i);
            if(component instanceof  VideoComponent){
                DWInstance odVideoView = ((VideoComponent) component).getOdVideoView();
                if(null != odVideoView){
                    odVideoView.mute(event.ismMute());
                }
            }
        }
    }

    /**
     * Needs non-empty items and a configuration with a context, otherwise the current list stays
     * as it was. Each item gets its own configuration copy. Image mode is on if the shared flag is
     * on or the item forces a big image; for example, shared false and forced true gives true.
     */
    public <T extends PageItem> void buildItems(List<T> items, ReuseConfiguration mReuseConfiguration) {
        if (items == null || items.isEmpty() || mReuseConfiguration == null || mReuseConfiguration.context == null) {
            return;
        }

        // Only the list is cleared, not the caches, so items seen before get their existing
        // component back.
        components.clear();
        for(T p:items) {
            ReuseConfiguration reuseConfiguration = new ReuseConfiguration();
            reuseConfiguration.context = mReuseConfiguration.context;
            reuseConfiguration.itemBean = p;
            reuseConfiguration.isWlImageMode = mReuseConfiguration.isWlImageMode || p.isForceBigImage();
            createItems(reuseConfiguration);
        }
    }

    /**
     * Returns null for a position past the end; only the upper bound is checked, so pos must not
     * be negative.
     */
    public AbReuseComponent getCurComponent(int pos) {
        if(null != components && pos < components.size()){
            return components.get(pos);
        }
        return null;
    }

    private void createItems(ReuseConfiguration reuseConfiguration) {
        if (reuseConfiguration == null || reuseConfiguration.itemBean == null) {
            return;
        }
        if (reuseConfiguration.itemBean.isVideo()) {
            createVideoItem(reuseConfiguration);
        } else {
            createImageItem(reuseConfiguration);
        }
    }

    public void restoreComponentState(int progress, int pos, boolean isPlaying, int volume) {
        AbReuseComponent component = getComponent(pos);
        if (component instanceof VideoComponent) {
            VideoComponent videoComponent = (VideoComponent) component;
            videoComponent.restoreVideoState(progress, isPlaying, volume);
        }
    }

    private AbReuseComponent getComponent(int pos) {
        if(components == null || components.isEmpty() || pos >= components.size()){
            return null;
        }
        return components.get(pos);
    }

    public VideoComponent getVideoComponent(int pos) {
        if(components == null || components.isEmpty() || pos >= components.size()){
            return null;
        }
        AbReuseComponent component = components.get(pos);
        if (component instanceof VideoComponent) {
            return (VideoComponent) component;
        }
        return null;
    }

    /**
     * Runs checkImageViewInit on every lookup before handing the component out, and returns null
     * for non-image positions.
     */
    public ImageComponent getImageComponent(int pos) {
        if(components == null || components.isEmpty() || pos >= components.size()){
            return null;
        }
        AbReuseComponent component = components.get(pos);
        if (component instanceof ImageComponent) {
            ImageComponent imageComponent = (ImageComponent)component;
            imageComponent.checkImageViewInit();
            return imageComponent;
        }
        return null;
    }

    private void createVideoItem(ReuseConfiguration reuseConfiguration) {
        PageItem bean = reuseConfiguration.itemBean;
        // A cached component keeps its own configuration and only has its item swapped; if its
        // player failed to build before, it is rebuilt here.
        if (mVideoComponentMap.get(bean.mediaId) != null) {
            VideoComponent reuseVideoComponent = mVideoComponentMap.get(bean.mediaId);
            reuseVideoComponent.mReuseConfiguration.itemBean = bean;

            if(!reuseVideoComponent.isCreateVideoSuccess()){
                reuseVideoComponent.reCreateVideoView();
            }
            components.add(reuseVideoComponent);
        } else {
            VideoComponent reuseVideoComponent = VideoComponent.create();
            reuseVideoComponent.initComponent(reuseConfiguration);
            components.add(reuseVideoComponent);
            mVideoComponentMap.put(bean.mediaId, reuseVideoComponent);
        }
    }

    private void createImageItem(ReuseConfiguration reuseConfiguration) {
        PageItem bean = reuseConfiguration.itemBean;
        // The URL is concatenated with the index; for example, "a.jpg" and index 2 give "a.jpg2",
        // so one URL at two indexes gets two components.
        String tag = bean.mediaUrl + bean.index;
        //内存复用
        ImageComponent imageComponent = mImageComponentMap.get(tag);
        if (imageComponent != null) {
            // Only a component that kept a configuration gets the new item and image mode, but it
            // is listed either way.
            if(null != imageComponent.mReuseConfiguration) {
                imageComponent.mReuseConfiguration.itemBean = bean;
                imageComponent.mReuseConfiguration.isWlImageMode = reuseConfiguration.isWlImageMode;
            }
            components.add(imageComponent);
        } else {
            imageComponent = ImageComponent.create();
            imageComponent.initComponent(reuseConfiguration);
            components.add(imageComponent);
            mImageComponentMap.put(tag, imageComponent);
        }
    }

    /**
     * Destroys every listed component and every cached video component, and unregisters from the
     * bus. The manager is not meant to be used afterwards.
     */
    public void destroy(){
        if(null != components && components.size() >0){
            for(AbReuseComponent component:components){
                component.destroy();
            }
        }
        // Cached videos not in the current list were skipped by the loop above, so they are
        // destroyed here; the contains check stops a listed one being destroyed twice.
        for(VideoComponent videoComponent:mVideoComponentMap.values()){
            if(!components.contains(videoComponent)){
                videoComponent.destroy();
            }
        }
        components.clear();
        // With the list null, the position getters return null from then on.
        components = null;
        mVideoComponentMap.clear();

        EventBus.getDefault().unregister(this);
    }
}
