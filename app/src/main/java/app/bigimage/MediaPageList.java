/*
 * Keeps the ordered list of page holders for a media gallery, one per image or video item, and
 * caches those holders by key so that a later addItems call reuses them instead of building new
 * ones. addItems rebuilds the list from the items. The getters look holders up by position,
 * updateVideoState and onEvent act on the video holders in the list, and release frees every
 * holder and unregisters from EventBus. The constructor registers with EventBus, so release must
 * be called once for each instance. Every method first offers its call to the Surgeon dispatcher
 * under its own id, and if that id is supported it returns the dispatched result without running
 * its own body.
 */
package app.bigimage;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.taobao.avplayer.DWInstance;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import state.bean.EnabledState;

public final class MediaPageList {

    // Surgeon 热修复入口
    private static transient ISurgeon $surgeonFlag;

    // 媒体资源列表
    public CopyOnWriteArrayList<ItemHolder> entries = new CopyOnWriteArrayList<>();

    // 媒体资源holder值存放（使用item的mediaId，如果是图片代表图片url+index）
    public final ConcurrentHashMap<String, VideoHolder> videoItems = new ConcurrentHashMap<>();
    /**
     * The key is mediaUrl concatenated with index: url "a.jpg" with index 2 gives key "a.jpg2".
     * The same picture at two positions therefore gets two holders.
     */
    public final ConcurrentHashMap<String, ImageCacheItem> imageItems = new ConcurrentHashMap<>();

    /**
     * Registers for EnabledState events; the matching unregister happens only in release.
     */
    public MediaPageList() {
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a new list on every call and stores nothing statically, so the caller must keep and
     * later release the returned instance.
     */
    public static MediaPageList getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MediaPageList) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new MediaPageList();
    }

    // 使用最终数据覆盖
    public final <T extends PageItem> void addItems(List<T> items, PageLoadParams loadParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, items, loadParams});
            return;
        }

        if (items == null || items.isEmpty() || loadParams.context == null) {
            return;
        }

        entries.clear();

        for (T item : items) {
            PageLoadParams fillParams = new PageLoadParams();
            fillParams.context = loadParams.context;
            fillParams.item = item;
            // An item value of 1 forces big images and -1 forbids them; any other value follows
            // the caller's flag. Caller true with item 0 gives true, caller true with item -1
            // gives false, and caller false with item 1 gives true.
            fillParams.forceBigImage = (loadParams.forceBigImage && item.getForceBigImage() != -1) || item.getForceBigImage() == 1;

            ISurgeon itemSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(itemSurgeon, "5")) {
                itemSurgeon.surgeon$dispatch("5", new Object[]{this, fillParams});
                continue;
            }

            if (fillParams.item == null) {
                continue;
            }

            if (fillParams.item.isVideo()) {
                ISurgeon videoSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(videoSurgeon, "10")) {
                    videoSurgeon.surgeon$dispatch("10", new Object[]{this, fillParams});
                    continue;
                }
                PageItem item2 = fillParams.item;
                // Videos are cached by mediaId, so the same video keeps its holder across calls; a
                // cached holder gets the new item and rebuilds its view only when none was created
                // yet.
                VideoHolder vHolder = videoItems.get(item2.mediaId);
                if (vHolder != null) {
                    vHolder.state.item = item2;
                    if (!vHolder.isVideoCreated()) {
                        vHolder.ensureVideoView();
                    }
                    entries.add(vHolder);
                } else {
                    // New holders are set up from fillParams and cached so that the next addItems
                    // call reuses them.
                    VideoHolder videoHolder = VideoHolder.create5();
                    videoHolder.setup(fillParams);
                    entries.add(videoHolder);
                    videoItems.put(item2.mediaId, videoHolder);
                }
                continue;
            }
            ISurgeon imageSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(imageSurgeon, "11")) {
                imageSurgeon.surgeon$dispatch("11", new Object[]{this, fillParams});
                continue;
            }
            String key = fillParams.item.mediaUrl + fillParams.item.index;
            PageItem item1 = fillParams.item;
            ImageCacheItem cacheItem = imageItems.get(key);
            // A cached holder whose state is null still goes into the list, with its item and
            // forceBigImage left as they were.
            if (cacheItem != null) {
                if (cacheItem.state != null) {
                    cacheItem.state.item = item1;
                    cacheItem.state.forceBigImage = fillParams.forceBigImage;
                }
                entries.add(cacheItem);
            } else {
                ImageCacheItem imagePageItem = ImageCacheItem.create3();
                imagePageItem.setState(fillParams);
                entries.add(imagePageItem);
                imageItems.put(key, imagePageItem);
            }
        }
    }

    // 资源回收
    public final void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Releases each holder, then drops the list. After this the getters return null and
        // onEvent does nothing, because entries is null.
        if (entries != null
                && entries.size() > 0) {
            for (ItemHolder entry : entries) {
                entry.release();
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
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ItemHolder) surgeon.surgeon$dispatch("4", new Object[]{this, position});
        }
        if (entries != null
                && position < entries.size()) {
            return entries.get(position);
        }
        return null;
    }

    // 获取指定索引的图片holder
    public final ImageCacheItem getImageItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (ImageCacheItem) surgeon.surgeon$dispatch("9", new Object[]{this, position});
        }
        if (entries != null
                && !entries.isEmpty()
                && position < entries.size()) {
            ItemHolder holder = entries.get(position);
            if (holder instanceof ImageCacheItem) {
                ImageCacheItem imageItem = (ImageCacheItem) holder;
                imageItem.ensureImageView();
                return imageItem;
            }
        }
        return null;
    }

    // 获取指定索引的视频holder
    public final VideoHolder getVideoItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (VideoHolder) surgeon.surgeon$dispatch("8", new Object[]{this, position});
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
     * position only picks the list entry and is not forwarded. duration, mediaState and manual go
     * to showVideo when that entry is a video; otherwise nothing happens. The entry lookup has its
     * own dispatch id, separate from the method's.
     */
    public final void updateVideoState(int duration, int position, int mediaState, boolean manual) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, duration, position, mediaState, manual});
            return;
        }
        ItemHolder holder = null;
        ISurgeon entrySurgeon = $surgeonFlag;
        if (InstrumentAPI.support(entrySurgeon, "7")) {
            holder = (ItemHolder) entrySurgeon.surgeon$dispatch("7", new Object[]{this, position});
        } else if (entries != null
                && !entries.isEmpty()
                && position < entries.size()) {
            holder = entries.get(position);
        }
        if (holder instanceof VideoHolder) {
            VideoHolder item = (VideoHolder) holder;
            item.showVideo(duration, mediaState, manual);
        }
    }

    /**
     * EventBus delivers this on the main thread. The event's enabled flag is passed to mute on
     * each video holder that already has a player; holders without one are skipped.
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
