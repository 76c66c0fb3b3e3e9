/*
 * Fetches image bytes for the Fresco pipeline with an asynchronous DegradableNetwork send and
 * streams them back through a pipe. fetch builds a redirect-following request from the URI (after
 * convertUrl) and hands the pipe's read end to the callback at once, with -1 as the length.
 * NetworkResponseListener then writes each received chunk into the write end and closes both ends
 * when the send finishes. A cancellation hook on the producer context cancels the returned future.
 */
package com.alibaba.wireless.image.fresco.networkfetch;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.util.concurrent.Future;

/**
 * a fetcher use mtopsdk asyncsend as a network framework.
 */
public class MtopNetworkFetcher extends BaseNetworkFetcher<MtopNetworkFetcher.MtopNetworkFetchState> {
	
	private final Context context;

	public MtopNetworkFetcher(Context context) {
		// Keeps only the application context, so the fetcher holds no reference to a shorter-lived
		// caller context.
		this.context = context.getApplicationContext();
	}

	@Override
	public MtopNetworkFetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
		return new MtopNetworkFetchState(consumer, producerContext);
	}

	/**
	 * Hook for subclasses to rewrite the request URL. Both fetchers pass every URI through it
	 * before building the request.
	 */
	protected String convertUrl(String url){
		return url;
	}
	
	public Context getContext(){
		return context;
	}
	
	@Override
	public void fetch(final MtopNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
		Future<Response> future = null;
		try {
			Uri uri = fetchState.getUri();
			Request request = new RequestImpl(new URL(convertUrl(uri.toString())));
			request.setFollowRedirects(true);
			NetworkResponseListener networkResponseListener = new NetworkResponseListener(callback);
			
			future = new DegradableNetwork(context).asyncSend(request, null, null, networkResponseListener);
			// -1 tells the callback the length is unknown. The stream fills later as
			// onDataReceived writes into the pipe.
			callback.onResponse(networkResponseListener.in, -1);
		} catch (final Exception e) {
			// Failures building the URL, the pipe or the send land here. future stays null, so the
			// cancellation hook below does nothing.
			callback.onFailure(e);
		}
		
		final Future<Response> finalFuture = future;
		
		fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
			@Override
			public void onCancellationRequested() {
				if (finalFuture != null) {
					// cancel(false) does not interrupt a running send. onCancellation is reported
					// only when cancel returns true.
					if (finalFuture.cancel(false)) {
						callback.onCancellation();
					}
				}
			}
		});
	}
	
	/**
	 * NetworkResponseListener used for networkevent finished or datareceived callback
	 */
	static final class NetworkResponseListener implements NetworkCallBack.FinishListener,
			NetworkCallBack.ProgressListener {
		private static final String TAG = "NetworkResponseListener";
		private final NetworkFetcher.Callback callback;
		/**
		 * in is handed to the pipeline as the response body and out receives the chunks. The
		 * constructor connects them, so bytes written to out become readable from in.
		 */
		private PipedInputStream in;
		private PipedOutputStream out;

		public NetworkResponseListener(NetworkFetcher.Callback callback) throws IOException{
			this.callback = callback;
			out = new PipedOutputStream();
			in = new PipedInputStream(out);
		}

		@Override
		public void onFinished(NetworkEvent.FinishEvent finishEvent, Object context) {
			try {
				// A non-200 code reports failure, but the pipe is still closed afterwards.
				if (finishEvent.getHttpCode() != 200) {
					callback.onFailure(new Exception(finishEvent.getDesc()));
				}

				in.close();
				out.close();

			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
				callback.onFailure(e);
			}
		}

		@Override
		public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object context) {
			try {
				out.write(progressEvent.getBytedata());
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
				callback.onFailure(e);
			}
		}
	}

    public static class MtopNetworkFetchState extends FetchState {
        public long submitTime;
        public long responseTime;
        public long fetchCompleteTime;

        public MtopNetworkFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer, producerContext);
        }
    }
}
