/*
 * Builds the ordered list of page components for the viewer, one per PageItem, and sends mute
 * changes to the video pages. buildItems gives each item its own copy of the configuration, and
 * createItems picks the video or image path: video components come from the main ReuseViewsManager
 * by position, and image components are reused from a cache keyed by URL plus index or created
 * new. The position getters read that list with size checks. The instance registers with the
 * default EventBus when created and unregisters in destroy. setMainReuseManager must be called
 * before building, or video items are left out.
 */
package com.alibaba.wireless.detail_ng.lightoff.reuse;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.event.MuteChangeEvent;
import com.taobao.avplayer.DWInstance;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LightOffReuseViewsManager {
    private static transient ISurgeon $surgeonFlag;

    private ReuseViewsManager mMainReuseManager;
    private List<AbReuseComponent> components = null;

    //图片Component缓存到这里
    private HashMap<String, LightOffImageComponent> mImageComponentMap = new HashMap<>();
    //视频Component缓存到这里
    private HashMap<String, VideoComponent> mVideoComponentMap = new HashMap<>();

    /**
     * Registration happens here, so every instance from create receives MuteChangeEvent until
     * destroy.
     */
    private LightOffReuseViewsManager() {
        EventBus.getDefault().register(this);
    }

    public static LightOffReuseViewsManager create() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LightOffReuseViewsManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new LightOffReuseViewsManager();
    }

    /**
     * 静音或非静音事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MuteChangeEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event});
            return;
        }

        if (event == null) {
            return;
        }

        if (components != null && components.size() > 0 ) {
            for (int i = 0; i < components.size(); i ++) {
                AbReuseComponent component = components.get(i);
                if (component instanceof VideoComponent) {
                    DWInstance instance = ((VideoComponent) component).getOdVideoView();
                    if (instance != null) {
                        instance.mute(event.ismMute());
                    }
                }
            }
        }

    }

    public void setMainReuseManager(ReuseViewsManager manager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, manager});
            return;
        }
        this.mMainReuseManager = manager;
    }

    /**
     * 构建条目，非追加时先清空已有列表
     */
    public <T extends PageItem> void buildItems(List<T> itemList, ReuseConfiguration configuration, boolean isAppend) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, itemList, configuration, isAppend});
            return;
        }

        if (itemList == null || itemList.isEmpty() || configuration == null || configuration.context == null) {
            return;
        }
        if (components == null) {
            components = new ArrayList<>();
        }
        if (!isAppend) {
            components.clear();
        }
        //真实的大图数量
        int realSize = itemList.size();
        ReuseConfiguration configuration1;
        for (int i = 0; i < realSize; i++) {
            configuration1 = new ReuseConfiguration();
            configuration1.context = configuration.context;
            configuration1.itemBean = itemList.get(i);
            //传递大图样式给创建的元素，显示图片时根据此规则确定尺寸
            configuration1.isWlImageMode = configuration.isWlImageMode;
            createItems(configuration1, i);
        }
    }

    /**
     * 追加图片
     */
    public <T extends PageItem> void appendItems(List<T> itemList, ReuseConfiguration configuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, itemList, configuration});
            return;
        }
        buildItems(itemList, configuration, true);
    }

    /**
     * 根据位置获得Component
     *
     * @return ReuseComponent
     */
    public AbReuseComponent getCurComponent(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (AbReuseComponent) surgeon.surgeon$dispatch("6", new Object[]{this, index});
        }
        // Returns null when nothing has been built or index is past the end of the list.
        if (components != null && index < components.size()) {
            return components.get(index);
        }
        return null;
    }

    private void createItems(ReuseConfiguration configuration, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, configuration, index});
            return;
        }
        if (configuration == null || configuration.itemBean == null) {
            return;
        }
        if (configuration.itemBean.isVideo()) {
            createVideoItem(configuration, index);
        } else {
            createImageItem(configuration);
        }
    }

    private AbReuseComponent getComponent(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (AbReuseComponent) surgeon.surgeon$dispatch("8", new Object[]{this, position});
        }
        if (components == null || components.isEmpty() || position >= components.size()) {
            return null;
        }
        return components.get(position);
    }

    /**
     * Also returns null when the slot at position holds an image component.
     */
    public VideoComponent getVideoComponent(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (VideoComponent) surgeon.surgeon$dispatch("9", new Object[]{this, position});
        }
        if (components == null || components.isEmpty() || position >= components.size()) {
            return null;
        }

        AbReuseComponent abReuseComponent = components.get(position);
        if (abReuseComponent instanceof VideoComponent) {
            return (VideoComponent) abReuseComponent;
        }

        return null;
    }

    /**
     * Makes sure the component's view exists before handing the component out.
     */
    public LightOffImageComponent getImageComponent(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (LightOffImageComponent) surgeon.surgeon$dispatch("10", new Object[]{this, position});
        }
        if (components == null || components.isEmpty() || position >= components.size()) {
            return null;
        }

        AbReuseComponent abReuseComponent = components.get(position);
        if (abReuseComponent instanceof LightOffImageComponent) {
            LightOffImageComponent imageComponent = (LightOffImageComponent) abReuseComponent;
            imageComponent.checkImageViewInit();
            return imageComponent;
        }

        return null;
    }

    /**
     * 从主复用管理器取出视频组件，加入列表并按mediaId缓存，已有的缓存会被覆盖。
     *
     * @param configuration 配置
     */
    private void createVideoItem(ReuseConfiguration configuration, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, configuration, index});
            return;
        }
        PageItem pageItem = configuration.itemBean;
        VideoComponent videoComponent=null;
        // With no main manager set, the video item is not added to the list or the map.
        if(mMainReuseManager !=null){
            videoComponent= mMainReuseManager.getVideoComponent(index);
            components.add(videoComponent);
            mVideoComponentMap.put(pageItem.mediaId,videoComponent);
        }
    }

    private void createImageItem(ReuseConfiguration configuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, configuration});
            return;
        }
        PageItem pageItem = configuration.itemBean;
        //缓存key由url和位置拼接而成
        String key = pageItem.mediaUrl + pageItem.index;
        LightOffImageComponent component;
        //直接取出对应的ImageComponent，如果没有就在这里创建并存到列表中
        if ((component = mImageComponentMap.get(key)) != null) {
            //如果存在则刷新缓存组件的配置数据
            if (component.mReuseConfiguration != null) {
                component.mReuseConfiguration.itemBean = pageItem; //itemBean真实内容刷新，确保使用最新
                component.mReuseConfiguration.isWlImageMode = configuration.isWlImageMode;
            }
            components.add(component);
        } else {
            // New components keep this per-item configuration, so later refreshes of the same key
            // change this object.
            LightOffImageComponent c = LightOffImageComponent.create();
            c.initComponent(configuration);
            components.add(c);
            mImageComponentMap.put(key, c);
        }
    }

    /**
     * 销毁操作，销毁图片组件，列表会清空掉。
     */
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (components != null && components.size() > 0) {
            for (AbReuseComponent component : components) {
                if (component instanceof LightOffImageComponent) {
                    component.destroy();
                }
            }
        }
        // mImageComponentMap不清空
        if (components != null) {
            components.clear();
        }
        components = null;
        mVideoComponentMap.clear();
        EventBus.getDefault().unregister(this);
    }
}
