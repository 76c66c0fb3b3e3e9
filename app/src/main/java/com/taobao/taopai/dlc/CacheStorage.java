/*
 * Maps a content key to its cache path and to per-stage temporary siblings, and supplies a cleanup
 * job for leftovers.
 */
package com.taobao.taopai.dlc;

import androidx.annotation.NonNull;

import io.reactivex.Completable;

import java.io.File;

public interface CacheStorage {
	/**
	 * @return path of content in cache directory
	 */
	File resolveContentPath(@NonNull String category, @NonNull String tid, @NonNull String url);

	File getTemporaryContentPath(@NonNull File cachePath, @NonNull String stage);

	Completable createMaintenanceJob();
}
