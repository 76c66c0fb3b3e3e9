package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.util.HashMap;

/**
 * 关注小程序的方法总结
 */
public interface IFollowProxy extends Proxiable {
    /**
     * 增加一个 关注Bar
     *
     * @param activity    activity
     * @param container   container
     * @param startParams startParams
     * @param callback    callback
     */
    public void showFollowBar(Context activity, View container, @NonNull HashMap startParams, @Nullable IFollowListener callback);

    /**
     * 取消关注
     *
     * @param appId        appId
     * @param triverTitle  triverTitle
     * @param followdialog 回调函数
     */
    void unFollow(@NonNull String appId, @Nullable ITitleBar triverTitle, @Nullable IFollowListener followdialog);

    /**
     * 关注小程序
     *
     * @param appId       appId
     * @param from        关注来源
     * @param triverTitle triverTitle标题栏
     * @param callback    callback
     */
    void doFollow(@NonNull String appId, String from, @Nullable ITitleBar triverTitle, @Nullable IFollowListener callback);

    /**
     * 检查小程序关注状态
     *
     * @param appId    appId
     * @param callback callback
     */
    void checkFollowStatus(@NonNull String appId, @Nullable IFollowListener callback);

    /**
     * 关注相关操作的回调
     */
    public static interface IFollowListener<T> {
        /**
         * The type of t is chosen by each implementation; the methods of IFollowProxy accept a raw
         * IFollowListener, so callers must know which type to expect.
         */
        public void onSuccess(T t);

        /**
         * Failures come back as a code and message through this callback instead of as exceptions.
         */
        public void onFailed(String code, String message);
    }

    /**
     * 更新关注状态
     *
     * @param appId    appId
     * @param isFavSuc isFavSuc
     */
    public void updateFavorStatus(@NonNull String appId, Boolean isFavSuc);

    /**
     * 根据appId检查关注状态
     *
     * @param appId
     * @return
     */
    public boolean isFavored(@NonNull String appId);

    /**
     * 隐藏关注bar
     *
     * @param hashMap
     * @param callback
     */
    void hideFollowBar(HashMap hashMap, @Nullable IFollowListener callback);
}
