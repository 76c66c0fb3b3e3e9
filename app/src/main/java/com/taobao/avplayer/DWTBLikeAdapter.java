/*
 * Bridges the player's like interface to the social SDK singleton: each of the three operations
 * forwards its arguments to the SDK and wraps the caller's listener in an SDK callback. That
 * callback does nothing when the listener is null. On success it passes on the SDK's result
 * object, or the response's data JSON for the count query. On error it reports only the first
 * message string, dropping the error type and the second string.
 */
package com.taobao.avplayer;

import com.taobao.avplayer.common.IDWLikeAdapter;
import com.taobao.avplayer.common.IDWLikeListener;
import com.taobao.social.sdk.SocialSDK;
import com.taobao.social.sdk.data.CountAndStatusParams;
import com.taobao.social.sdk.net.ISocialBusinessListener;

import mtopsdk.mtop.domain.MtopResponse;

public class DWTBLikeAdapter implements IDWLikeAdapter {
    @Override
    public void like(long namespace, long likeId, String likeCategory, final IDWLikeListener listener) {
        // A null listener is allowed: the request is still sent, and only its outcome is ignored.
        SocialSDK.getInstance().like(namespace, likeId, likeCategory, new ISocialBusinessListener() {
            @Override
            public void onSuccess(MtopResponse mtopResponse, Object o) {
                if (null == listener)
                    return;

                listener.onSuccess(o);
            }

            @Override
            public void onError(ErrorType errorType, String s, String s1) {
                if (null == listener)
                    return;

                listener.onError(s);
            }
        });
    }

    @Override
    public void cancelLike(long namespace, long likeId, final IDWLikeListener listener) {
        SocialSDK.getInstance().cancelLike(namespace, likeId, new ISocialBusinessListener() {
            @Override
            public void onSuccess(MtopResponse mtopResponse, Object o) {
                if (null == listener)
                    return;

                listener.onSuccess(o);
            }

            @Override
            public void onError(ErrorType errorType, String s, String s1) {
                if (null == listener)
                    return;

                listener.onError(s);
            }
        });
    }

    @Override
    public void getCountAndStatus(long namespace, String targetId, final IDWLikeListener listener) {
        // Wraps the single target id in a one-element array, and asks for both the like count and
        // the like status in the same request.
        String[] targetIds = new String[]{targetId};
        CountAndStatusParams.Builder builder = new CountAndStatusParams.Builder()
                .setTargetIds(targetIds)
                .setLikeNamespace(namespace)
                .setLikeCount(true)
                .setLikeStatus(true);
        CountAndStatusParams params = new CountAndStatusParams(builder);
        SocialSDK.getInstance().getCountAndStatus(params, new ISocialBusinessListener() {
            @Override
            public void onSuccess(MtopResponse mtopResponse, Object o) {
                if (null == listener)
                    return;

                // Unlike like and cancelLike, this hands over the response's data JSON object
                // rather than the SDK's result object.
                listener.onSuccess(mtopResponse.getDataJsonObject());
            }

            @Override
            public void onError(ErrorType errorType, String s, String s1) {
                if (null == listener)
                    return;

                listener.onError(s);
            }
        });
    }
}
