/*
 * Builds and holds the ordered list of image and video entries for one banner from a
 * MediaBannerModel. bindModel walks the model's positions: it reuses image entries cached by URL
 * plus index and takes video entries from the BannerMediaManager adapter, so setAdapter must come
 * first for videos to appear. Lookups by position read that list, and getImageItem also makes sure
 * the image view exists. Each instance registers with the default EventBus when constructed and
 * mutes or unmutes its videos on EnabledState events; destroy releases image entries, clears all
 * collections and unregisters.
 */
package detail.bannervideo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel;
import com.taobao.avplayer.DWInstance;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

import state.bean.EnabledState;

/**
 * 表示一个banner轮播中的图片和视频条目集合
 */
public final class MediaSet {
	private static transient ISurgeon $surgeonFlag;
	public     BannerMediaManager               adapter;
	public     ArrayList<BannerItem>            items = null;
	/**
	 * Video entries keyed by their video URL.
	 */
	public final HashMap<String, VideoBannerItem>  videoItems = new HashMap<>();
	/**
	 * Image entries keyed by image URL concatenated with the item index; kept across bindModel
	 * calls so entries and their views can be reused.
	 */
	public final HashMap<String, ImageMediaItem>   imageItems = new HashMap<>();
	public static MediaSet create() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (MediaSet) surgeon.surgeon$dispatch("1", new Object[0]);
		}
		return new MediaSet();
	}

	public MediaSet() {
		// Must be balanced by destroy, which unregisters; until then the bus keeps a reference to
		// this set.
		EventBus.getDefault().register(this);
	}

	public final void bindModel(MediaBannerModel holder, MediaModel prototype) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, holder, prototype, Boolean.FALSE});
			return;
		}
		// A null or empty model, or a prototype without a context, leaves items untouched,
		// including any list from an earlier bind.
		if (holder == null) {
			return;
		}
		if (holder.getSize() == 0) {
			return;
		}
		if (prototype.context == null) {
			return;
		}
		if (items == null) {
			items = new ArrayList<>();
		}
		// Each bind rebuilds the list from scratch, while the image cache survives and supplies
		// reused entries.
		items.clear();
		for (int i = 0, count = holder.getSize(); i < count; i++) {
            BannerItemModel item = holder.findBannerItemInPosition(i);
			if (item == null) {
				continue;
			}
            // Fresh per-item model that inherits the prototype's context and screen origin.
            MediaModel state = new MediaModel();
            state.context    = prototype.context;
            state.model      = item;
            state.x          = prototype.x;
            state.y          = prototype.y;
			if (item.isVideo()) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "9")) {
					surgeon1.surgeon$dispatch("9", new Object[]{this, state, i});
					continue;
				}
                BannerItemModel video = state.model;
				// Without an adapter, or when it has no entry for position i, the video is
				// skipped, so later entries move to lower indexes in items.
				if (adapter != null) {
					final BannerItem banner = adapter.getVideoItem(i);
					if (banner == null) {
						continue;
					}
                    MediaModel bannerState = banner.state;
					// The reused video entry keeps its own model but takes the new screen origin.
					bannerState.x = state.x;
					bannerState.y = state.y;
					items.add(banner);
					((HashMap) videoItems).put(video.getVideoUrl(), banner);
				}
			} else if (item.isImage()) {
				ISurgeon surgeon1 = $surgeonFlag;
				if (InstrumentAPI.support(surgeon1, "10")) {
					surgeon1.surgeon$dispatch("10", new Object[]{this, state});
					continue;
				}
                BannerItemModel image = state.model;
				// Example: URL a.jpg with index 2 gives key a.jpg2, so the same URL at another
				// index gets its own entry.
				final String key = image.getImageUrl() + image.index;
				ImageMediaItem staleBanner = imageItems.get(key);
				// A cached entry is reused with the new item model, so its view and layouts
				// survive the rebind.
				if (staleBanner != null) {
					MediaModel bannerState = staleBanner.state;
					if (bannerState != null) {
						bannerState.model = image;
					}
					items.add(staleBanner);
				} else {
					staleBanner = ImageMediaItem.obtain();
					staleBanner.setItemHolder(state);
					items.add(staleBanner);
					imageItems.put(key, staleBanner);
				}
			}
		}

	}

	public final void destroy() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			surgeon.surgeon$dispatch("11", new Object[]{this});
			return;
		}
		// Releases the listed image entries, then any cached ones absent from the list, so entries
		// dropped by a rebind are released too; video entries are not released here.
		if (items != null && !items.isEmpty()) {
			for (BannerItem banner : items) {
				if (banner instanceof ImageMediaItem) {
					banner.release();
				}
			}
		}
		for (ImageMediaItem image : imageItems.values()) {
			if (items == null || !items.contains(image)) {
				image.release();
			}
		}
		imageItems.clear();
		if (items != null) {
			items.clear();
			items = null;
		}
		videoItems.clear();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * index is postion for banner model
	 * */
	public final BannerItem getItem(int index) {
		// Returns null before any bind or past the end of the list. The index counts list entries,
		// which match banner positions only when bindModel skipped nothing.
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			return (BannerItem) surgeon.surgeon$dispatch("5", new Object[]{this, index});
		}
		if (items != null && index < items.size()) {
			return items.get(index);
		}
		return null;
	}

	public final ImageMediaItem getImageItem(int index) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			return (ImageMediaItem) surgeon.surgeon$dispatch("8", new Object[]{this, index});
		}
		if (items != null && !items.isEmpty() && index < items.size()) {
			final BannerItem banner = items.get(index);
			if (banner instanceof ImageMediaItem) {
				((ImageMediaItem) banner).ensureImageView();
				return (ImageMediaItem) banner;
			}
		}
		return null;
	}

	public final VideoBannerItem getVideoItem(int index) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (VideoBannerItem) surgeon.surgeon$dispatch("7", new Object[]{this, index});
		}
		if (items != null && !items.isEmpty() && index < items.size()) {
			final BannerItem banner = items.get(index);
			if (banner instanceof VideoBannerItem) {
				return (VideoBannerItem) banner;
			}
		}
		return null;
	}

	public final void setAdapter(BannerMediaManager adapter) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, adapter});
			return;
		}
		this.adapter = adapter;
    }

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(EnabledState event) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, event});
			return;
		}
		// Passes the event's enabled flag straight to mute for every video entry that has a player
		// instance; image entries are ignored.
		if ((event != null) && (items != null) && (items.size() > 0)) {
			for (int i = 0; i < items.size(); i++) {
				BannerItem item = items.get(i);
				if ((item instanceof VideoBannerItem)) {
					DWInstance videoInstance = ((VideoBannerItem) item).getVideoInstance();
					if (videoInstance != null) {
						videoInstance.mute(event.getEnabled());
					}
				}
			}
		}
	}
}
