/*
 * Wraps a one-file download from the Downloader library as an RxJava Single<File>. create builds a
 * request with one item named and stored per destPath, starts it with a DownloaderJob as listener,
 * and registers that job as the emitter's cancellable. The job turns a finished download into
 * success with the reported path, turns an error into an ErrorCodeException, and cancels the
 * stored task when the Single is disposed.
 */
package com.taobao.taopai.reactive.android;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.io.ErrorCodeException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

import java.io.File;

public class DownloaderJob
implements
	DownloadListener,
	Cancellable
{
	private final Downloader downloader;
	private final SingleEmitter<File> emitter;
	/**
	 * Task id returned by download(), used by cancel().
	 */
	private int task;

	/**
	 * Uses the shared Downloader instance.
	 */
	public static Single<File> create(String url, File destPath)
	{
		final Downloader downloader = Downloader.getInstance();
		return (create(downloader, url, destPath));
	}

	public static Single<File> create(Downloader downloader, String url, File destPath)
	{
		return (Single
			.create((SingleEmitter<File> emmiter) -> {
				final DownloadRequest request = new DownloadRequest();
				request.downloadParam.bizId = "taopai";
				final Item item = new Item();
				item.name = destPath.getName();
				item.url = url;
				// getParent() is null when destPath has no parent directory.
				request.downloadParam.fileStorePath = destPath.getParent();
				request.downloadList.add(item);

				final DownloaderJob job = new DownloaderJob(downloader, emmiter);
				// The cancellable is set once download() has returned the task id; if the Single
				// was disposed in between, setting it cancels the task at once.
				job.task = downloader.download(request, job);
				emmiter.setCancellable(job);
			})
		);
	}

	public DownloaderJob(Downloader dl, SingleEmitter<File> emmiter) {
		this.downloader = dl;
		this.emitter = emmiter;
	}

	// Cancellable

	@Override
	public void cancel() {
		downloader.cancel(task);
	}

	// DownloadListener

	@Override
	public void onNetworkLimit(int networkStatus, Param param, NetworkLimitCallback callback) {
		
	}

	@Override
	public void onFinish(boolean allSuccess) {
		
	}

	@Override
	public void onDownloadError(String url, int errorCode, String errorMsg) {
		// tryOnError drops the error instead of routing it to the global handler if the Single is
		// already disposed or finished.
		emitter.tryOnError(new ErrorCodeException(errorMsg, errorCode));
	}

	@Override
	public void onDownloadProgress(int percent) {
		
	}

	@Override
	public void onDownloadFinish(String url, String path) {
		// Emits the path the downloader reports, not destPath.
		emitter.onSuccess(new File(path));
	}

	@Override
	public void onDownloadStateChange(String url, boolean success) {
		
	}
}
