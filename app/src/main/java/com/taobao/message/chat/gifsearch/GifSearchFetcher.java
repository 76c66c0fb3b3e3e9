/*
 * Performs one GIF keyword search over HTTP and turns the JSON reply into a GifSearchModel. fetch
 * returns a cold Observable, so nothing is sent until subscription, and the blocking request then
 * runs on the RxJava io scheduler. A parsed reply emits one model and completes. A missing body
 * completes with no value, and a decoding or parsing failure ends in onError.
 */
package com.taobao.message.chat.gifsearch;

import android.net.Uri;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.service.rx.rx.PureObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Gif搜索网络操作类
 */
public class GifSearchFetcher {

    private static final String TAG = "GifSearchFetcher";
    private static final String API = "https://api.open.weshineapp.com/1.0/search";

    /**
     * The keyword and limit become query parameters alongside the current timestamp; for example,
     * keyword "hi" and limit 20 add keyword=hi and limit=20, encoded by Uri's builder.
     */
    public static Observable<GifSearchServiceImpl.GifSearchModel> fetch(final String keyword, final int limit) {
        return PureObservable.<GifSearchServiceImpl.GifSearchModel>create(new ObservableOnSubscribe<GifSearchServiceImpl.GifSearchModel>() {
            @Override
            public void subscribe(ObservableEmitter<GifSearchServiceImpl.GifSearchModel> observableEmitter) throws Exception {
                long time = TimeStamp.getCurrentTimeStamp();
                Uri uri = Uri.parse(API).buildUpon().appendQueryParameter("timestamp", String.valueOf(time))
                        .appendQueryParameter("keyword", keyword)
                        .appendQueryParameter("limit", String.valueOf(limit))
                        .build();
                Network network = new DegradableNetwork(Env.getApplication());
                Request request = new RequestImpl(uri.toString());
                request.setMethod("GET");
                // Connect and read timeouts are both 30000 ms, so a subscriber can wait that long
                // on a stalled server.
                request.setConnectTimeout(1000 * 30);
                request.setReadTimeout(1000 * 30);
                // syncSend blocks the calling thread, which is why the Observable is subscribed on
                // Schedulers.io().
                Response response = network.syncSend(request, null);
                byte[] data = null;
                if (response != null) {
                    data = response.getBytedata();
                }

                if (data != null) {
                    try {
                        String dataString = new String(data, "UTF-8");
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "searchTrending:" + dataString);
                        }
                        // fastjson fills the public keyword and data fields from the reply; fields
                        // missing from the JSON stay null.
                        GifSearchServiceImpl.GifSearchModel bean = JSON.parseObject(dataString, GifSearchServiceImpl.GifSearchModel.class);
                        if (bean != null) {
                            observableEmitter.onNext(bean);
                            observableEmitter.onComplete();
                        }
                    } catch (Throwable e) {
                        // Decoding or parsing failures reach the subscriber as onError.
                        observableEmitter.onError(e);
                    }
                }else {
                    // No response or no body completes without emitting a value.
                    observableEmitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
