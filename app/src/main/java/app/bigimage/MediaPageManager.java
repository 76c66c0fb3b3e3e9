/*
 * Builds and holds a page list from media items, creating image holders itself but taking video
 * holders from the MediaPageList supplied through setPageHolder. buildItems turns the items into
 * holders, either appending to the list, as addPages does, or replacing it; the getters, onEvent
 * and release then work on that list. Because the video holders belong to the MediaPageList,
 * release frees only image holders here. As in MediaPageList, each method first hands its call to
 * the Surgeon dispatcher when its id is supported, and each instance registers with EventBus in
 * its constructor and unregisters in release.
 */
package app.bigimage;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.detail_ng.lightoff.bean.MediaItemBean;
import com.taobao.avplayer.DWInstance;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import state.bean.EnabledState;

public final class MediaPageManager {

    // Surgeon 热修复入口
    private static transient ISurgeon $surgeonFlag;

    // 媒体资源列表
    public ArrayList<ItemHolder> entries = null;

    // 媒体资源holder值存放（使用item的mediaId，如果是图片代表图片url+index）
    public final HashMap<String, VideoHolder> videoItems = new HashMap<>();
    /**
     * Keyed like MediaPageList.imageItems (url followed by index), but it holds ImagePageItem
     * holders built by this class.
     */
    public final HashMap<String, ImagePageItem> imageItems = new HashMap<>();

    /**
     * Source of video holders; it must be set before buildItems, or video items are skipped.
     */
    public MediaPageList pageHolder;

    public MediaPageManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * Returns a new, EventBus-registered instance on every call.
     */
    public static MediaPageManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MediaPageManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new MediaPageManager();
    }

    // 添加数据项
    public final void addPages(ArrayList items, PageLoadParams loadParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, items, loadParams});
            return;
        }
        this.buildItems(items, loadParams, true);
    }

    // 将加载的原始数据转为宝贝页加载的 holder
    public final <T extends PageItem> void buildItems(List<T> items, PageLoadParams loadParams, boolean dandyItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, items, loadParams, dandyItem});
            return;
        }
        if (items == null || items.isEmpty() || loadParams == null || loadParams.context == null) {
            return;
        }
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
        if (!dandyItem) {
            this.entries.clear();
        }
        for (int i = 0; i < items.size(); i++) {
            PageLoadParams fillParams = new PageLoadParams();
            fillParams.context = loadParams.context;
            fillParams.item = items.get(i);
            fillParams.widthHint = loadParams.widthHint;
            fillParams.heightHint = loadParams.heightHint;
            // Copied unchanged, unlike MediaPageList, which combines it with the item's own
            // getForceBigImage value.
            fillParams.forceBigImage = loadParams.forceBigImage;
            ISurgeon itemSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(itemSurgeon, "7")) {
                itemSurgeon.surgeon$dispatch("7", new Object[]{this, fillParams, i});
                continue;
            }
            if (fillParams.item == null) {
                continue;
            }
            if (!fillParams.item.isVideo()) {
                ISurgeon imageSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(imageSurgeon, "12")) {
                    imageSurgeon.surgeon$dispatch("12", new Object[]{this, fillParams});
                    continue;
                }
                // Same key rule as MediaPageList: a holder cached under url plus index is reused,
                // with its item and flag refreshed when it has state.
                String key = fillParams.item.mediaUrl + fillParams.item.index;
                PageItem item = fillParams.item;
                ImagePageItem cacheItem = imageItems.get(key);
                if (cacheItem != null) {
                    if (cacheItem.state != null) {
                        cacheItem.state.item = item;
                        cacheItem.state.forceBigImage = fillParams.forceBigImage;
                    }
                    entries.add(cacheItem);
                } else {
                    ImagePageItem imagePageItem = ImagePageItem.create4();
                    imagePageItem.setState(fillParams);
                    entries.add(imagePageItem);
                    imageItems.put(key, imagePageItem);
                }
                continue;
            }
            ISurgeon videoSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(videoSurgeon, "11")) {
                videoSurgeon.surgeon$dispatch("11", new Object[]{this, fillParams, i});
                continue;
            }
            MediaItemBean item = fillParams.item;
            // The video holder taken is the one at the same index i in pageHolder, so pageHolder
            // must have been filled from the same item list in the same order. When pageHolder is
            // null the video is skipped, and every later entry shifts down one position.
            if (pageHolder != null) {
                // 从外部缓存池取出索引为i的视频对象
                VideoHolder videoHolder = this.pageHolder.getVideoItem(i);
                // This is the same holder object that pageHolder stores, so these size hints also
                // change what MediaPageList sees.
                videoHolder.state.widthHint = fillParams.widthHint;
                videoHolder.state.heightHint = fillParams.heightHint;

                entries.add(videoHolder);
                videoItems.put(item.mediaId, videoHolder);
            }
        }
    }

    // 资源回收
    public final void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (entries != null
                && entries.size() > 0) {
            // Video holders are left alone because they come from the MediaPageList given to
            // setPageHolder, whose own release frees each of its entries.
            for (ItemHolder entry : entries) {
                // 如果是视频，不要回收播放器本身
                if (entry instanceof ImagePageItem) {
                    entry.release();
                }
            }
        }
        entries.clear();
        entries = null;
        videoItems.clear();
        EventBus.getDefault().unregister(this);
    }

    // 获取指定索引holder
    public final ItemHolder getEntry(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ItemHolder) surgeon.surgeon$dispatch("6", new Object[]{this, position});
        }
        if (entries != null
                && position < entries.size()) {
            return entries.get(position);
        }
        return null;
    }

    // 获取指定索引的图片holder
    public final ImagePageItem getImageItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (ImagePageItem) surgeon.surgeon$dispatch("10", new Object[]{this, position});
        }
        if (entries != null
                && !entries.isEmpty()
                && position < entries.size()) {
            ItemHolder holder = entries.get(position);
            if (holder instanceof ImagePageItem) {
                ImagePageItem imageItem = (ImagePageItem) holder;
                imageItem.ensureImageView();
                return imageItem;
            }
        }
        return null;
    }

    // 获取指定索引的视频holder
    public final VideoHolder getVideoItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (VideoHolder) surgeon.surgeon$dispatch("9", new Object[]{this, position});
        }
        if (entries != null
                && !entries.isEmpty()
                && position < entries.size()) {
            ItemHolder holder = entries.get(position);
            if (holder instanceof VideoHolder) {
                return (VideoHolder) holder;
            }
        }
        return null;
    }

    /**
     * Affects only later buildItems calls; holders already in the list stay as they are.
     */
    public final void setPageHolder(MediaPageList pageHolder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, pageHolder});
            return;
        }
        this.pageHolder = pageHolder;
    }

    /**
     * Mutes with the event flag just as MediaPageList does. Because the video holders are shared,
     * a player held by both instances receives the call from each.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EnabledState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, state});
            return;
        }
        if (state != null && entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                ItemHolder holder = entries.get(i);

                if (holder instanceof VideoHolder) {
                    DWInstance videoPlayer = ((VideoHolder) holder).getPlayer();
                    if (videoPlayer != null) {
                        videoPlayer.mute(state.getEnabled());
                    }
                }
            }
        }
    }
}
