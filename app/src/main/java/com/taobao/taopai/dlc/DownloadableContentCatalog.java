package com.taobao.taopai.dlc;

import java.io.File;
import io.reactivex.Single;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import android.content.Context;

import com.taobao.taopai.business.request.DataService;

/**
 * Owns the data service, the cache and the root sticker directory; nodes reach shared services
 * through it.
 */
public class DownloadableContentCatalog {
	private final DataService dataService;
	private final DownloadableContentCache cache;
	private final CategoryDirectory stickerDirectory;

	public DownloadableContentCatalog(Context context, DataService dataService, DownloadableContentCache cache, String bizLine, String bizScene, final int version, final long templateId) {
		this.dataService = dataService;
		this.cache = cache;
		// The directory receives this object before construction finishes; it only stores the
		// reference.
		this.stickerDirectory = new CategoryDirectory(context, this, bizLine, bizScene, version, templateId);
	}

	/**
	 * A topic's sticker archive (type 9), unpacked into the cache; the bean carries its folder.
	 */
	public Single<PasterItemBean> addSticker(String tid, String zipUrl) {
		return cache.addArchiveToCache(9, tid, zipUrl).map(folder -> {
			PasterItemBean item = new PasterItemBean();
			item.tid = tid;
			item.zipUrl = zipUrl;
			item.zipPath = folder;
			return item;
		});
	}

	/**
	 * A sticker known only by its id: its download url is asked of the material content first.
	 */
	public Single<PasterItemBean> addSticker(String tid) {
		return dataService.getVideoMaterialContentParsed(tid)
				.flatMap(content -> addSticker(tid, content.downloadUrl));
	}

	/**
	 * A filter (type 14, as the filter manager caches them) known by its id, unpacked into the cache.
	 */
	public Single<File> addFilter(String tid) {
		return dataService.getVideoMaterialContentParsed(tid)
				.flatMap(content -> cache.addArchiveToCache(14, tid, content.downloadUrl));
	}

	/**
	 * A template's music: its url for the audio type id, then the file in the cache (type 7).
	 */
	public Single<File> addMusic(String tid, int typeId) {
		return dataService.getMusicUrl(tid, typeId)
				.flatMap(music -> cache.addFileToCache(7, tid, music.url));
	}

	public DownloadableContentCache getCache() {
		return cache;
	}

	DataService getDataService() {
		return dataService;
	}

	public CategoryDirectory getStickerDirectory() {
		return stickerDirectory;
	}

}
