/*
 * Builds the ordered list of banner items for a media banner and reuses items across reloads:
 * video items are found by video id and image items by image URL plus index, so a reloaded banner
 * keeps its existing players. loadBanner fills items, and the getters and updatePlayback read it
 * by position. onEvent mutes or unmutes each video item's player when an EnabledState event is
 * posted. The instance registers on the default EventBus when it is constructed and unregisters in
 * release, which also nulls items, so release must be the last call on it.
 */
package detail.bannervideo

import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import state.bean.EnabledState
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BannerMediaManager {

	/**
	 * These maps outlive each loadBanner call, which clears only items, so a later load with the
	 * same video id reuses the earlier item.
	 */
	private val videoItems: MutableMap<String?, VideoBannerItem?> = ConcurrentHashMap()
	private val imageItems: MutableMap<String?, ImageBannerItem?> = ConcurrentHashMap()

	/**
	 * Copy-on-write, so the loops in onEvent and release iterate over a snapshot even if
	 * loadBanner changes the list meanwhile.
	 */
	private var items: MutableList<BannerItem>? = CopyOnWriteArrayList()

	init {
		EventBus.getDefault().register(this)
	}

	fun loadBanner(bannerModel: MediaBannerModel?, oldBannerModel: MediaModel?) {
		if (bannerModel == null || bannerModel.size == 0) {
			return
		}

		// Without a context, nothing is rebuilt and the previous items stay in place.
		if (oldBannerModel == null || oldBannerModel.context == null) return
		// A position whose model is null adds no item, so list positions can fall behind model
		// indexes; with size 3 and a null at position 1, items holds two entries whose model
		// indexes are 0 and 2.
		items!!.clear()
		for (index in 0 until bannerModel.size) {
			val mediaItemModel = bannerModel.findBannerItemInPosition(index) ?: continue
			// Index counts across all albums; two albums of 2 and 3 items give indexes 0 to 4.
			mediaItemModel.index = index
			val mediaModel = MediaModel()
			mediaModel.context = oldBannerModel.context
			mediaModel.model = mediaItemModel
			mediaModel.x = oldBannerModel.x
			mediaModel.y = oldBannerModel.y
			if (mediaItemModel.isVideo) {
				val mediaItem = mediaModel.model

				val old = videoItems[mediaItem.videoId]
				if (old != null) {
					// Only the model is replaced; the reused item keeps the context and x/y it
					// received on its first load.
					old.state?.model = (mediaItem)
					// A reused item keeps its player; it is created again only if it is not
					// ready.
					if (!old.isVideoCreated()) {
						old.ensureVideoCreated()
					}
					items!!.add(old)
				} else {
					val item = VideoBannerItem()
					item.setData(mediaModel)
					items!!.add(item)
					videoItems[mediaItem.videoId] = (item)
				}
			} else {
				val mediaItem = mediaModel.model
				// The key joins the URL and index as text; for example, a.jpg at index 2 gives
				// a.jpg2, so the same image at another position gets its own item.
				val key = "" + mediaItem.imageUrl + mediaItem.index

				val old = imageItems[key]
				if (old != null) {
					old.state?.model = (mediaItem)
					items!!.add(old)
				} else {
					val item = ImageBannerItem.create()
					item.setState(mediaModel)
					items!!.add(item)
					imageItems[key] = item
				}
			}
		}
	}

	fun release() {
		if (items != null) {
			if (items!!.size > 0) {
				for (bannerItem in items!!) {
					bannerItem.release()
				}
			}
		}
		// The loop above released only the current items; this loop releases video items cached by
		// earlier loads that are no longer in the list.
		for (videoItem in videoItems.values) {
			if (videoItem != null && items?.contains(videoItem) != true) {
				videoItem.release()
			}
		}
		items!!.clear()
		items = null
		videoItems.clear()
		EventBus.getDefault().unregister(this)
	}

	fun getItem(index: Int): BannerItem? {
		// Returns null once release has nulled items, or when index is at or past the end.
		return if (items != null && index < items!!.size) items!![index] else null
	}

	fun getImageItem(index: Int): ImageBannerItem? {
		if (items != null && !items!!.isEmpty()) {
			if (index < items!!.size) {
				val bannerItem = items!![index]
				if (bannerItem is ImageBannerItem) {
					// The image view is made on the first lookup of an image item.
					bannerItem.ensureImageView()
					return bannerItem
				}
			}
		}

		return null
	}

	fun getVideoItem(index: Int): VideoBannerItem? {
		if (items != null && !items!!.isEmpty()) {
			if (index < items!!.size) {
				val bannerItem = items!![index]
				if (bannerItem is VideoBannerItem) {
					return bannerItem
				}
			}
		}

		return null
	}

	fun updatePlayback(media: Int, index: Int, screen: Int, sound: Boolean) {
		val bannerItem = getItem(index)
		if (bannerItem is VideoBannerItem) {
			// Nothing happens when the position holds an image item or lies out of range.
			bannerItem.showInContainer(media, screen, sound)
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	fun onEvent(event: EnabledState?) {
		// event.enabled is passed straight to mute, so true mutes the players; video items with no
		// player instance yet are skipped.
		if (event != null && items != null && items!!.size > 0) {
			val size = items!!.size
			for (i in 0..<size) {
				val bannerItem = items!![i]
				if (bannerItem is VideoBannerItem) {
					val player = bannerItem.getVideoInstance()
					player?.mute(event.enabled)
				}
			}
		}
	}

	companion object factory {
		/**
		 * create only calls the constructor, so each call registers another instance on the
		 * EventBus, and each of those needs its own release.
		 */
		fun create(): BannerMediaManager {
			return BannerMediaManager()
		}
	}
}
