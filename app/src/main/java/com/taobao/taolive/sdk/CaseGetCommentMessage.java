/*
 * Builds the stream that fetches the newest live-room messages and remembers where the last fetch
 * ended. A caller sets a RequestValue first, then calls getCommentMessage for each poll. The room
 * type is checked against a remote config list to choose between an Mtop request and a CDN file.
 * The pagination context from replies is kept in mLastContext and sent with later Mtop requests,
 * and clean resets it so the next fetch starts over.
 */
package com.taobao.taolive.sdk;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.sdk.business.CommentRepository;
import com.taobao.taolive.sdk.business.comment.TBLiveCommentResponseData;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;

/**
 * UseCase：获取直播间消息
 */

public class CaseGetCommentMessage {
    //orange groupName
    private static final String TBLIVE_ORANGE_GROUP = "tblive";

    //orange key, RoomType列表, 会从CDN去拉数据，竖线隔开
    private static final String COMMENT_MESSAGE_TYPE = "usePullCDNComment";

    /**
     * Empty means no earlier reply. It is passed to Mtop as the starting point and is only
     * replaced by a non-empty context from a reply.
     */
    private String mLastContext = "";

    private CommentRepository mCommentRepository;
    private RequestValue mRequestValue = null;

    public CaseGetCommentMessage() {
        mCommentRepository = new CommentRepository();
    }

    public void clean() {
        mLastContext = "";
    }

    public void setRequestValue(RequestValue value) {
        mRequestValue = value;
    }

    /**
     * 实时获取新的直播间信息
     */
    public Flowable<ResponseValue> getCommentMessage() {
        // setRequestValue must be called first. Without it the caller gets a stream that fails at
        // once, not a thrown exception.
        if (mRequestValue == null) {
            return Flowable.error(new RuntimeException("Please set the request first!"));
        }

        //判断直播间用哪个源获取
        boolean pullFromCDN = false;
        // Any failure while reading or splitting the config leaves pullFromCDN false, so Mtop is
        // the fallback. Example: with the default list "36|37", room type 37 becomes "37", is
        // found, and the CDN path is taken.
        try {
            String configs = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, COMMENT_MESSAGE_TYPE,
                    "36|37");
            List<String> typeItems = Arrays.asList(configs.split("\\|"));
            pullFromCDN = typeItems.contains(String.valueOf(mRequestValue.mRoomType));
        } catch (Exception e) {

        }

        Flowable<TBLiveCommentResponseData> resultFlowable;
        if (!pullFromCDN) {
            //Mtop
            resultFlowable = mCommentRepository.getCommentMessageByMtop(mRequestValue.mTopic, mLastContext);
        } else {
            //CDN
            String baseURL;
            final EnvModeEnum envMode = SDKConfig.getInstance().getGlobalEnvMode();
            if (envMode == EnvModeEnum.ONLINE) { // 线上环境
                baseURL = "https://comments.example/";
            } else {
                baseURL = "https://staging-comments.example/";
            }
            // The CDN path uses only the topic, so mLastContext is not sent there.
            baseURL += "comment/barrage/" + mRequestValue.mTopic + "/200000";
            resultFlowable = mCommentRepository.getCommentMessageByCDN(baseURL);
        }

        // doAfterNext runs its action after the item has passed downstream. The map below
        // therefore reads mLastContext before this reply's context is stored, and the new context
        // is only sent by the next getCommentMessage call.
        return resultFlowable.doAfterNext(new Consumer<TBLiveCommentResponseData>() {
            @Override
            public void accept(TBLiveCommentResponseData data) throws Exception {
                if (!TextUtils.isEmpty(data.paginationContext)) {
                    mLastContext = data.paginationContext;
                }

            }
        }).map(new Function<TBLiveCommentResponseData, ResponseValue>() {
            @Override
            public ResponseValue apply(TBLiveCommentResponseData data) throws Exception {
                ResponseValue responseValue = new ResponseValue();
                responseValue.mData = data;
                responseValue.mLastContext = mLastContext;
                return responseValue;
            }
        });

    }

    public static class RequestValue {
        public String mTopic;
        public int mRoomType;
    }

    public static class ResponseValue {
        public TBLiveCommentResponseData mData;
        public String mLastContext;
    }

}
