/*
 * Base for export jobs: export stores the native project id and then runs the subclass's doExport.
 * Each private callback posts its event to the main looper, so the monitor's onStart, onProgress,
 * onComplete, onCancel and onError run on the main thread in posting order. The monitor field is
 * read when the runnable runs, so a monitor set or cleared before then is the one used.
 */
package com.alibaba.marvel.java;

import android.os.Handler;
import android.os.Looper;

public abstract class Exporter
{
	/**
	 * Stays -1 until export supplies a project id.
	 */
	protected long nativeProjectId = -1;
	protected long nativeExporterId = -1;
	protected long globalObjCache = -1;
	protected ExportMonitor monitor;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public void setMonitor(ExportMonitor monitor) {
		this.monitor = monitor;
	}

	public final int export(long nativeProjectId){
		this.nativeProjectId = nativeProjectId;
		return doExport();
	}

	public abstract int doExport();
	/**
	 * Does nothing by default; subclasses override it to stop their export.
	 */
	public void cancel(){
	    // nothing to do
    }

	private void nativeStartCallback(){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(monitor!=null)
					monitor.onStart();
			}
		});
	}

	private void nativeCancelCallback(){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(monitor!=null)
					monitor.onCancel();
			}
		});
	}

	/**
	 * The progress value is captured as final so the posted runnable can pass it on later.
	 */
	private void nativeProgressCallback(final float progress){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(monitor!=null)
					monitor.onProgress(progress);
			}
		});
	}

	private void nativeCompleteCallback(){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(monitor!=null)
					monitor.onComplete();
			}
		});
	}

	private void nativeErrorCallback(final String className,final String functionName,final int errorCode,final String errorMessage){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(monitor!=null)
					monitor.onError(className, functionName, errorCode,errorMessage);
			}
		});
	}
}
