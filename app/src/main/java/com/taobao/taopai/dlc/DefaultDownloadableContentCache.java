/*
 * Downloads content into a CacheStorage layout. Each job writes to temporary stage paths and
 * renames the result onto the content path only when it is complete, so an existing content path
 * means finished content. Concurrent requests for the same content path share one cached Single
 * held in the jobs map. On success, failure or disposal the map entry and the temporary paths are
 * removed. Results arrive on the main thread.
 */
package com.taobao.taopai.dlc;

import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.reactive.android.DownloaderJob;
import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class DefaultDownloadableContentCache implements DownloadableContentCache {
	static final String STAGE_NAME_DOWNLOAD = "download";
	static final String STAGE_NAME_UNPACK = "unpack";
	private final CacheStorage storage;
	private final HashMap<File, Single<File>> jobs = new HashMap<>();

	public DefaultDownloadableContentCache(CacheStorage storage) {
		this.storage = storage;
	}

	@Override
	public File getCachedPath(int type, String tid, String url) {
		// The int type becomes the category directory name, e.g. 9 gives "9".
		File contentPath = storage.resolveContentPath(type + "", tid, url);
		if (!contentPath.exists()) {
			return null;
		}
		return contentPath;
	}

	@Override
	public Single<File> addFileToCache(int type, String tid, String url) {
		if (null == tid || null == url) {
			return sendNPE(type, tid, url);
		}
		File contentPath = storage.resolveContentPath(type + "", tid, url);
		File downloadPath = storage.getTemporaryContentPath(contentPath, STAGE_NAME_DOWNLOAD);
		return registerJob(contentPath, DownloaderJob.create(url, downloadPath)
				.map(cachedFile -> {
					cachedFile.renameTo(contentPath);
					return contentPath;
				})
				.doOnDispose(() -> {
					removeJob(contentPath);
					TPFileUtils.deleteRecursive(downloadPath);
				})
				.doOnEvent((v, e) -> {
					removeJob(contentPath);
					TPFileUtils.deleteRecursive(downloadPath);
				})
				.observeOn(AndroidSchedulers.mainThread()));
	}

	@Override
	public Single<File> addArchiveToCache(int type, String tid, String url) {
		if (null == tid || null == url) {
			return sendNPE(type, tid, url);
		}

		File contentPath = storage.resolveContentPath(type + "", tid, url);

		File downloadPath = storage.getTemporaryContentPath(contentPath, STAGE_NAME_DOWNLOAD);
		final File unpackPath = storage.getTemporaryContentPath(contentPath, STAGE_NAME_UNPACK);

		return registerJob(contentPath, DownloaderJob.create(url, downloadPath)
				.map(archivePath -> {
					// A leftover unpack directory is cleared first; the archive is then unzipped
					// there and renamed onto the content path as a whole.
					TPFileUtils.deleteRecursive(unpackPath);
					TPFileUtils.unZipFolder(archivePath.getAbsolutePath(), unpackPath.getAbsolutePath(), false);
					unpackPath.renameTo(contentPath);
					return contentPath;
				})
				.doOnDispose(() -> {
					removeJob(contentPath);
					TPFileUtils.deleteRecursive(unpackPath);
					TPFileUtils.deleteRecursive(downloadPath);
				})
				.doOnEvent((v, e) -> {
					removeJob(contentPath);
					TPFileUtils.deleteRecursive(unpackPath);
					TPFileUtils.deleteRecursive(downloadPath);
				})
				.observeOn(AndroidSchedulers.mainThread()));
	}

	/**
	 * Synchronized with removeJob so access to the shared map never interleaves. Existing content
	 * returns immediately; otherwise cache() makes every subscriber share one run of the download.
	 */
	private synchronized Single<File> registerJob(File identifier, Single<File> job) {
		if (identifier.exists()) {
			return Single.just(identifier);
		}

		Single<File> pendingJob = jobs.get(identifier);
		if (null != pendingJob) {
			return pendingJob;
		}

		job = job.cache();
		jobs.put(identifier, job);
		return job;
	}

	private synchronized void removeJob(File identifier) {
		jobs.remove(identifier);
	}

	private Single<File> sendNPE(int type, String tid, String url) {
		// For example, type 9 with a null tid gives "type=9 tid=null url=…"; the error goes to
		// Trackers and is also returned as a failed Single.
		String message = String.format(Locale.ROOT, "type=%d tid=%s url=%s", type, tid, url);
		NullPointerException error = new NullPointerException(message);
		Trackers.sendError(0, error);
		return Single.error(error);
	}
}
