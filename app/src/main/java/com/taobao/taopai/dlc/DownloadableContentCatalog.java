package com.taobao.taopai.dlc;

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
