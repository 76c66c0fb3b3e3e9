/*
 * Static entry points that check, add or remove an app as a favourite and fetch the name of its
 * service account. Each call builds a request param for the appId and passes it to the matching
 * client together with a listener. The request is then sent with executeAysnc, so results reach
 * the caller's IRequestListener later. The check, add and remove calls share MyMtopListener to
 * turn a Boolean response into success or failure. getNotifyInfo uses its own listener.
 */
package com.alibaba.triver.kit.impl;

import androidx.annotation.Nullable;

import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.AddFavorClient;
import com.alibaba.triver.kit.favor.AddFavorOptParam;
import com.alibaba.triver.kit.favor.CheckFavorClient;
import com.alibaba.triver.kit.favor.FavorOptParam;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoClient;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoParam;
import com.alibaba.triver.kit.favor.GetServiceAccountResult;
import com.alibaba.triver.kit.favor.RemoveFavorClient;
import com.alibaba.triver.kit.favor.RemoveFavorOptParam;
import com.alibaba.wireless.belrevia.Dog;

public class FavorProxyImpl {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    /**
     * Forwards CommonListener callbacks to an IRequestListener. When that listener is null, every
     * result is dropped. On success, a null Boolean is reported as a failure with code
     * UNKNOWN_ERROR and an empty message. The data argument of onFailure is ignored, and only code
     * and message are passed on.
     */
    private static class MyMtopListener implements CommonListener<Boolean, Boolean> {
        private IRequestListener<Boolean> mListener;

        static {
            Dog.watch(459, "com.taobao.android:triver_kit");
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }

        private MyMtopListener(IRequestListener<Boolean> listener) {
            this.mListener = listener;
        }

        @Override
        public void onSuccess(Boolean data) {
            if (mListener != null) {
                if (data != null) {
                    boolean result = data.booleanValue();
                    mListener.onSuccess(result);
                } else {
                    mListener.onFailure("UNKNOWN_ERROR", "");
                }
            }
        }

        @Override
        public void onFailure(String code, String msg, Boolean data) {
            if (mListener != null) {
                mListener.onFailure(code, msg);
            }
        }
    }

    /**
     * The Boolean delivered on success is the response value from CheckFavorClient, unboxed by
     * MyMtopListener.
     */
    public static void checkFavor(String appId, final IRequestListener<Boolean> listener) {
        FavorOptParam optParam = new FavorOptParam(appId);
        new CheckFavorClient(optParam, new MyMtopListener(listener)).executeAysnc();
    }

    public static void removeFavor(String appId, final IRequestListener<Boolean> listener) {
        RemoveFavorOptParam optParam = new RemoveFavorOptParam(appId);
        new RemoveFavorClient(optParam, new MyMtopListener(listener)).executeAysnc();
    }

    /**
     * This overload passes the sync flag into the param; the request is still sent with
     * executeAysnc.
     */
    public static void removeFavor(String appId, boolean sync, final IRequestListener<Boolean> listener) {
        RemoveFavorOptParam optParam = new RemoveFavorOptParam(appId, sync);
        new RemoveFavorClient(optParam, new MyMtopListener(listener)).executeAysnc();
    }

    /**
     * sourceBiz may be null and is handed unchanged to AddFavorOptParam.
     */
    public static void addFavor(String appId, @Nullable String sourceBiz, IRequestListener<Boolean> listener) {
        AddFavorOptParam optParam = new AddFavorOptParam(appId, sourceBiz);
        new AddFavorClient(optParam, new MyMtopListener(listener)).executeAysnc();
    }

    /**
     * This overload adds the sync flag to the param; the call path is otherwise the same as the
     * three-argument addFavor.
     */
    public static void addFavor(String appId, @Nullable String sourceBiz, boolean sync, IRequestListener<Boolean> listener) {
        AddFavorOptParam optParam = new AddFavorOptParam(appId, sourceBiz, sync);
        new AddFavorClient(optParam, new MyMtopListener(listener)).executeAysnc();
    }

    /**
     * On success the caller receives the account name. A null result becomes a failure with code
     * "-1" and message "response null". With a null listener, both outcomes are dropped.
     */
    public static void getNotifyInfo(String appId, final IRequestListener<String> listener) {
        GetServiceAccountInfoParam param = new GetServiceAccountInfoParam(appId);

        GetServiceAccountInfoClient client = new GetServiceAccountInfoClient(param, new CommonListener<GetServiceAccountResult, GetServiceAccountResult>() {
            @Override
            public void onSuccess(GetServiceAccountResult result) {
                if (listener != null && result != null) {
                    listener.onSuccess(result.getName());
                } else if (listener != null) {
                    listener.onFailure("-1", "response null");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, GetServiceAccountResult data) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMsg);
                }
            }
        });
        client.executeAysnc();
    }
}
