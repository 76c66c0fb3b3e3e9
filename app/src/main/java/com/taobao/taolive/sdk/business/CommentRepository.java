/*
 * Wraps two ways of fetching live-room messages as single-item RxJava streams: an Mtop request
 * keyed by topic and pagination context, and a plain HTTP fetch of a CDN file parsed from JSON.
 * Both streams are cold, so each subscription starts a new request. Each ends either with one item
 * and completion or with an error. CaseGetCommentMessage chooses which method to call and keeps
 * track of the pagination context.
 */
package com.taobao.taolive.sdk.business;

import anet.channel.GlobalAppRuntimeInfo;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.comment.TBLiveCommentBusiness;
import com.taobao.taolive.sdk.business.comment.TBLiveCommentResponse;
import com.taobao.taolive.sdk.business.comment.TBLiveCommentResponseData;
import com.taobao.taolive.sdk.utils.TaoLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import java.net.HttpURLConnection;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 直播间消息 仓库
 */

public class CommentRepository {


    private static final String TAG = CommentRepository.class.getSimpleName();

    public CommentRepository() {
    }

    /**
     * 通过Mtop请求，拉取直播间消息
     */
    public Flowable<TBLiveCommentResponseData> getCommentMessageByMtop(final String topic, final String context) {
        // Emits one reply per subscription. On success it emits and then completes. On error it
        // signals an error.
        return Flowable.create(new FlowableOnSubscribe<TBLiveCommentResponseData>() {
            @Override
            public void subscribe(final FlowableEmitter<TBLiveCommentResponseData> emitter) throws Exception {
                // A new business object and listener are built for each subscription, and the
                // listener callbacks push the result into that subscription's emitter.
                TBLiveCommentBusiness commentBusiness = new TBLiveCommentBusiness(new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        // System errors take the same path as business errors, so both log the
                        // body and end the stream with an error.
                        onError(i, mtopResponse, o);
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // A missing body or missing parsed object counts as an error, so it goes
                        // through the same logging and error signal.
                        if (mtopResponse == null || mtopResponse.getBytedata() == null || baseOutDo == null) {
                            onError(i, mtopResponse, o);
                            return;
                        }
                        // parse data
                        TBLiveCommentResponse response = (TBLiveCommentResponse) baseOutDo;
                        TBLiveCommentResponseData data = response.getData();

                        emitter.onNext(data);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        // When present, the raw reply body is logged with the platform default
                        // charset before the error is signalled.
                        if (mtopResponse != null && mtopResponse.getBytedata() != null) {
                            TaoLog.Loge(TAG, "" + new String(mtopResponse.getBytedata()));
                        }
                        // The stream ends with an error here and not with a null item.
                        emitter.onError(new Exception("comment mtop request failed"));
                    }

                });
                commentBusiness.getComment(topic, context);
            }
        }, BackpressureStrategy.BUFFER);
    }


    /**
     * 通过CDN文件拉取，拉取直播间消息
     */
    public Flowable<TBLiveCommentResponseData> getCommentMessageByCDN(final String url) {
        // The raw response is emitted first and turned into data by the map below, so parse
        // problems also surface as stream errors.
        return Flowable.create(new FlowableOnSubscribe<Response>() {
            @Override
            public void subscribe(FlowableEmitter<Response> e) throws Exception {
                // A new network client is built from the global app context on every subscription.
                Network network = new DegradableNetwork(GlobalAppRuntimeInfo.getContext());
                Request request;
                request = new RequestImpl(url);
                // syncSend returns the finished response, so the subscribing thread is held until
                // the download ends.
                anetwork.channel.Response response = network.syncSend(request, null);
                // On any status other than 200, the stream ends with an error.
                if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    e.onError(new Exception("comment cdn request failed, status " + response.getStatusCode()));
                } else {
                    e.onNext(response);
                    e.onComplete();
                }
            }
        }, BackpressureStrategy.BUFFER).map(new Function<Response, TBLiveCommentResponseData>() {
            @Override
            public TBLiveCommentResponseData apply(Response response) throws Exception {
                TBLiveCommentResponseData data = null;
                // Parse failures are rethrown and end the stream with that error. A null return from map
                // ends the stream with an error in RxJava 2.
                try {
                    // The body bytes become a string with the platform default charset, and
                    // fastjson maps that string onto the data class. A missing body leaves data
                    // null.
                    if (response != null && response.getBytedata() != null) {
                        final String responseData = new String(response.getBytedata());
                        data = JSON.parseObject(responseData, TBLiveCommentResponseData.class);
                    }
                } catch (Exception ex) {
                    throw ex;
                }
                return data;
            }
        });
    }
}
