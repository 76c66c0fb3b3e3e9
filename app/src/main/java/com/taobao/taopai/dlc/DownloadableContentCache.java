package com.taobao.taopai.dlc;

import io.reactivex.Single;

import java.io.File;

/**
 * Content cache keyed by type, tid and URL.
 */
public interface DownloadableContentCache {
	/**
	 * Get the path if it is cached in current storage layer.
	 *
	 * @return the path if url is cached in current storage layer; {@code null} otherwise.
	 */
	File getCachedPath(int type, String tid, String url);

	/**
	 * @return result file
	 */
	Single<File> addFileToCache(int type, String tid, String url);

	/**
	 * @return result folder
	 */
	Single<File> addArchiveToCache(int type, String tid, String url);
}
