/*
 * Handles following (favoriting) mini apps on top of add and remove network clients. doFollow and
 * unFollow send a request whose reply passes through MyMtopListener into an inner listener. On a
 * true reply they broadcast the new state locally and report success to the caller; otherwise they
 * report a failure code. showFollowBar and hideFollowBar do nothing beyond answering the listener,
 * and isFavored reads a per-instance cache that only updateFavorStatus writes.
 */
package com.alibaba.wireless.container.miniapp.title;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.wireless.container.miniapp.title.network.AliAddFavorClient;
import com.alibaba.wireless.container.miniapp.title.network.AliFavorParam;
import com.alibaba.wireless.container.miniapp.title.network.AliRemoveFavorClient;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class FollowProxyImpl implements IFollowProxy {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Maps an app id to its last reported favor state; the follow and unfollow calls here never
     * write to it.
     */
    private HashMap<String, Boolean> mFavorStatusCache = new HashMap<>();

    @Override
    public void doFollow(final String appId, String title, ITitleBar titleBar, final IFollowListener listener) {
        AliFavorParam paramAdd = new AliFavorParam(appId);
        new AliAddFavorClient(paramAdd,
                new MyMtopListener(new IRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Only an explicit true counts as success. A false reply becomes failure
                        // code 5 with FavorError, while transport errors pass their own code and
                        // message through.
                        if (aBoolean != null && aBoolean) {
                            sendBroadcastToPubFavorAction(appId, true);
                            if (listener != null) {
                                listener.onSuccess(aBoolean);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed("5", "FavorError");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onFailed(errorCode, errorMsg);
                        }
                    }
                })).executeAysnc();
    }

    @Override
    public void unFollow(@NonNull final String appId, @Nullable ITitleBar titleBar, @Nullable final IFollowListener listener) {
        AliFavorParam paramAdd = new AliFavorParam(appId);
        new AliRemoveFavorClient(paramAdd,
                new MyMtopListener(new IRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Mirrors doFollow with the remove client; on success the broadcast
                        // carries isFavored false.
                        if (aBoolean != null && aBoolean) {
                            sendBroadcastToPubFavorAction(appId, false);
                            if (listener != null) {
                                listener.onSuccess(aBoolean);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed("5", "FavorError");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onFailed(errorCode, errorMsg);
                        }
                    }
                })).executeAysnc();
    }

    @Override
    public void checkFollowStatus(@NonNull String appId, @Nullable IFollowListener listener) {
    }

    /**
     * Adapts the client's three-argument callbacks to IRequestListener and drops the data on
     * failure. A success with null data becomes an UNKNOWN_ERROR failure, so the inner onSuccess
     * only receives non-null values.
     */
    private static class MyMtopListener implements CommonListener<Boolean, Boolean> {
        private IRequestListener<Boolean> mListener;

        static {
            Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }

        private MyMtopListener(IRequestListener<Boolean> listener) {
            mListener = listener;
        }

        @Override
        public void onSuccess(Boolean data) {
            if (mListener != null) {
                if (data != null) {
                    mListener.onSuccess(data);
                } else {
                    mListener.onFailure("UNKNOWN_ERROR", "");
                }
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMsg, Boolean data) {
            if (mListener != null) {
                mListener.onFailure(errorCode, errorMsg);
            }
        }
    }

    /**
     * Sent through LocalBroadcastManager on the application context, so only receivers registered
     * in this process for wml_broadcast_update_favor see the new state, keyed by appId and
     * isFavored.
     */
    private void sendBroadcastToPubFavorAction(@NonNull String appId, boolean favored) {
        Intent intent = new Intent("wml_broadcast_update_favor");
        intent.putExtra("appId", appId);
        intent.putExtra("isFavored", favored);
        LocalBroadcastManager.getInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext()).
                sendBroadcast(intent);
    }

    @Override
    public void showFollowBar(Context context, View titleBar, HashMap followInfo, @Nullable IFollowListener listener) {
        // With null followInfo the listener is never called. An isFavored entry of true fails with
        // code 3 and a message saying the app is already followed or the view is being shown.
        // Otherwise success is reported with null data, and no bar is displayed.
        if (followInfo != null) {
            if ((Boolean) followInfo.get("isFavored")) {
                if (listener != null) {
                    listener.onFailed("3", "小程序已被关注 或 视图正在被显示");
                }
                return;
            }

            if (listener != null) {
                listener.onSuccess(null);
            }
        }
    }

    @Override
    public void hideFollowBar(HashMap followInfo, @Nullable IFollowListener listener) {
        // Reports success with null data whatever followInfo holds.
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    @Override
    public boolean isFavored(String appId) {
        // Unknown app ids count as not favored; for example, an id never passed to
        // updateFavorStatus returns false.
        if (!mFavorStatusCache.containsKey(appId)) {
            return false;
        }
        return mFavorStatusCache.get(appId);
    }

    @Override
    public void updateFavorStatus(String appId, Boolean favored) {
        mFavorStatusCache.put(appId, favored);
    }
}
