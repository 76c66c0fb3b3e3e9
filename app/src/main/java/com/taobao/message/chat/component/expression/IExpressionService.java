/*
 * Declares the expression service contract: loading package data, sending an emotion to a Target,
 * building Intents for the manage, store and custom-manage screens, saving a custom expression and
 * downloading a shop package, with each asynchronous operation reporting through its own callback
 * interface.
 */
package com.taobao.message.chat.component.expression;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

public interface IExpressionService {

    void init();
    void loadExpressionPackageVO(@Nullable String[] packageIds, ILoadCallback iLoadCallback);
    void sendEmotion(Target targetBo, String content, int w, int h, String tag, int pathType, String mimeType, String data2);
    Intent getCustomExpressionManageActivityIntent(Activity activity, long memLevel);
    Intent getStoreActivityIntent(Activity activity);
    Intent getManagerActivityIntent(Activity activity);
    void saveCustomExpressions(Context context, ExpressionBo cellsBean, ISaveCallback iSaveCallback);
    void downloadShopExpressionPkg(String param, IDownloadCallback iDownloadCallback);
    /**
     * No-op by default, so implementations override it only when they sync packages.
     */
    default void syncExpressionPkg(IRoamPackageParam packageParam) {
    }

    interface ILoadCallback {
        void onSuccess(List<ExpressionPackageBo> list);

        void onError();
    }

    interface ISaveCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Has no members; it only types the argument of syncExpressionPkg.
     */
    interface IRoamPackageParam {
    }

    interface IDownloadCallback {
        void onSuccess(String modelId);
        void onError(String error);
    }
}
