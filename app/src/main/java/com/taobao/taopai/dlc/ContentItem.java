/*
 * Leaf node for one sticker archive, cached under type 9 and keyed by its tid and zip URL. The URL
 * step either asks the data service for the download URL when the metadata has none, or only
 * checks the cache when it has one. In both cases an archive already on disk marks the content
 * loaded at once, skipping the download. The content step downloads and unpacks the archive and
 * stores the folder in metadata.zipPath.
 */
package com.taobao.taopai.dlc;

import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ContentItem extends AbstractContentNode {

	private final PasterItemBean metadata;
	private final int type;

	public ContentItem(DownloadableContentCatalog catalog, PasterItemBean metadata) {
		super(catalog, STATE_ITEM_INIT);
		this.metadata = metadata;
		this.type = 9;
	}

	public PasterItemBean getMetadata() {
		return metadata;
	}

	@Override
	public long getRuntimeId() {
		return metadata.tid.hashCode();
	}

	@Override
	public String getName() {
		return metadata.name;
	}

	@Override
	protected Disposable doLoadUrl() {
		// A null or empty zipUrl takes the remote lookup; otherwise the cache check runs on an IO
		// thread and reports on the main thread.
		if (metadata.zipUrl == null || "".equals(metadata.zipUrl)) {
			return catalog.getDataService().getVideoMaterialContentParsed(metadata.tid).subscribe(this::onContentUrlResult);

		} else {
			return Observable.<PasterItemBean>create(emitter -> {
				metadata.zipPath = catalog.getCache().getCachedPath(type, metadata.tid, metadata.zipUrl);
				emitter.onNext(metadata);
			})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(result -> {
						this.onLoadUrlResult(true, null);

						//如果已经缓存好了
						if (metadata.zipPath != null) {
							onLoadContentResult(true, null);
						}
					});
		}
	}

	private void onContentUrlResult(MaterialContent result, Throwable error) {
		if (null != result) {
			metadata.zipUrl = result.downloadUrl;
			metadata.itemId = result.itemId;
			metadata.itemName = result.itemName;
			metadata.itemMainUrl = result.itemMainUrl;

			if (metadata.zipUrl != null)
				metadata.zipPath = catalog.getCache().getCachedPath(type, metadata.tid, metadata.zipUrl);
		}

		// The URL bit is set only for a non-empty download URL, so doLoadContent is never reached
		// with a null zipUrl.
		this.onLoadUrlResult(result != null && metadata.zipUrl != null && !"".equals(metadata.zipUrl), error);

		//如果已经缓存好了
		if (metadata.zipPath != null) {
			onLoadContentResult(true, null);
		}
	}

	@Override
	protected Disposable doLoadContent() {
		return catalog.getCache().addArchiveToCache(type, metadata.tid, metadata.zipUrl).subscribe(this::onContentResult);
	}

	private void onContentResult(File file, Throwable error) {
		if (null != file) {
			metadata.zipPath = file;
			onLoadContentResult(true, null);
		} else {
			onLoadContentResult(false, error);
		}
	}
}
