/*
 * Connects the follow-proxy interface to FavorProxyImpl's favorite requests and turns each Boolean
 * result into a success or failure call on the follow listener. Follow and unfollow count only a
 * true result as success; a null or false result becomes failure code "5" with "FavorError". The
 * status check passes any non-null Boolean through and treats request failure code "108" as not
 * followed. Every listener call is skipped when the listener is null. Showing or hiding the follow
 * bar is reported as failure code "3".
 */
package com.alibaba.triver;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.FavorProxyImpl;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

/**
 * 关注组件
 */
public class TriverFollowProxyImpl implements IFollowProxy {

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void doFollow(@NonNull String appId, String scene, @Nullable ITitleBar titleBar, @Nullable final IFollowListener iFollowListener) {
        // The scene and title bar are not passed on; addFavor gets the app id, a null second
        // argument and a listener that adapts its Boolean result.
        FavorProxyImpl.addFavor(appId, null, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Only Boolean.TRUE counts as followed, so data == false and data == null both
                // take the "5"/"FavorError" branch, and a follow attempt never reaches
                // onSuccess(false).
                if (data != null && data) {
                    if (iFollowListener != null) {
                        iFollowListener.onSuccess(data);
                    }
                } else {
                    if (iFollowListener != null) {
                        iFollowListener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failures of the request itself pass their code and message to the caller
                // unchanged.
                if (iFollowListener != null) {
                    iFollowListener.onFailed(code, msg);
                }
            }
        });
    }

    @Override
    public void unFollow(@NonNull String appId, @Nullable ITitleBar titleBar, @Nullable final IFollowListener iFollowListener) {
        // Same as doFollow, but for removing the favorite.
        FavorProxyImpl.removeFavor(appId, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // A true result means the removal succeeded; false or null is reported as
                // "5"/"FavorError", as in doFollow.
                if (data != null && data) {
                    if (iFollowListener != null) {
                        iFollowListener.onSuccess(data);
                    }
                } else {
                    if (iFollowListener != null) {
                        iFollowListener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (iFollowListener != null) {
                    iFollowListener.onFailed(code, msg);
                }
            }
        });
    }

    @Override
    public boolean isFavored(@NonNull String appId) {
        return false;
    }

    @Override
    public void checkFollowStatus(@NonNull String appId, @Nullable final IFollowProxy.IFollowListener iFollowListener) {
        // Here the Boolean is the follow status itself, not a success flag.
        FavorProxyImpl.checkFavor(appId, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // True and false are both valid answers and go to onSuccess; only a null result is
                // reported as "5"/"FavorError".
                if (data != null) {
                    if (iFollowListener != null) {
                        iFollowListener.onSuccess(data);
                    }
                } else {
                    if (iFollowListener != null) {
                        iFollowListener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (iFollowListener != null) {
                    //返回108视为未关注
                    if (TextUtils.equals(code , "108")) {
                        iFollowListener.onSuccess(false);
                    }else {
                        iFollowListener.onFailed(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void updateFavorStatus(@NonNull String appId, Boolean isFavor) {
    }

    @Override
    public void showFollowBar(Context context, View toolViewProxy, @NonNull HashMap config, @Nullable IFollowListener iFollowListener) {
        // Code "3" with "NOT SUPPORT" tells the caller that no follow bar is shown; with a null
        // listener the call does nothing.
        if (iFollowListener != null) {
            iFollowListener.onFailed("3", "NOT SUPPORT");
        }
    }

    @Override
    public void hideFollowBar(HashMap config, @Nullable IFollowListener iFollowListener) {
        if (iFollowListener != null) {
            iFollowListener.onFailed("3", "NOT SUPPORT");
        }
    }
}
