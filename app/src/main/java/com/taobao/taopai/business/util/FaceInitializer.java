/*
 * Prepares a face detection network asynchronously and hands it to a face detect worker. createNet
 * wraps the callback-based prepareNet in an RxJava Single that emits the network or the failure.
 * initialize subscribes to a video-mode network, loads the engine module, then passes the network
 * to the worker. Disposing the returned Disposable before preparation finishes makes a late
 * network get released.
 */
package com.taobao.taopai.business.util;

import android.content.Context;

import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.recoder.FaceDetectWorker;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public class FaceInitializer {

	public static Single<FaceDetectionNet> createNet(Context context, FaceDetectionNet.FaceDetectMode detectMode,
		String authCode) {
		// Only the application context is captured by the callback, not the caller's context.
		Context appContext = context.getApplicationContext();

		return Single.create(new SingleOnSubscribe<FaceDetectionNet>() {
			@Override
			public void subscribe(final SingleEmitter<FaceDetectionNet> emitter) {
				FaceDetectionNet.prepareNet(appContext, detectMode, authCode,
					new NetPreparedListener<FaceDetectionNet>() {
						@Override
						public void onFailed(Throwable e) {
							// Errors after disposal are dropped, since a disposed emitter has no
							// subscriber.
							if (!emitter.isDisposed()) {
								emitter.onError(e);
							}
						}

						@Override
						public void onProgressUpdate(int i) {
						}

						@Override
						public void onSucceeded(FaceDetectionNet faceDetectionNet) {
							if (!emitter.isDisposed()) {
								emitter.onSuccess(faceDetectionNet);
							} else {
								// Nobody will receive the network once the subscriber has gone, so
								// it is released here instead of being left open.
								faceDetectionNet.release();
							}
						}
					});
			}
		});
	}

	public static Disposable initialize(Context context, FaceDetectWorker worker, String authCode) {
		return createNet(context, FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO, authCode).subscribe(new BiConsumer<FaceDetectionNet, Throwable>() {
			@Override
			public void accept(FaceDetectionNet faceDetectionNet, Throwable throwable) {
				// On failure the worker is left without a network.
				if (null != throwable) {
					Log.e("FaceInitializer", "", throwable);
					return;
				}

				// An engine load failure is only logged; the worker still receives the network.
				try {
					EngineModule.initialize();
				} catch (Throwable t) {
					Log.e("FaceInitializer", "failed to load taopai", t);
				}

				worker.setFaceDetectionNet(faceDetectionNet);
			}
		});
	}
}
