/*
 * Chat feature that downloads a shop's expression package once per identity and shop, then brings
 * that package forward in the expression panel. On mount it gets the expression service,
 * subscribes to the "DefaultExpressionComponent" and starts a download attempt. That attempt reads
 * the first group id from the chat's JSON extra and skips any shop already marked as downloaded in
 * shared preferences. The onSuccess and onError callbacks clear an in-progress flag. onSuccess
 * also records the shop and arms the static selected flag, so the next "emotion" event moves the
 * panel to the last package.
 */
package com.taobao.message.feature.cc;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.UIHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 表情下载Feature
 */
@ExportExtension
public class ExpressionDownloadFeature extends ChatBizFeature implements IExpressionService.IDownloadCallback {

    private static final String TAG = "ExpressionDownloadFeature";

    private static final String DOWNLOAD_EXPRESSION = "downloadExpression";
    private static final String ID = "id";
    private static final String GROUP_LIST = "group_list";
    private static final String KEY_DOWNLOAD_EXPRESSION = "KEY_DOWNLOAD_EXPRESSION";
    /**
     * Guards against overlapping downloads; every exit from tryDownloadExpressions that does not
     * start a download resets it, and the service callbacks reset it afterwards.
     */
    private AtomicBoolean isDownloading = new AtomicBoolean(false);

    private IExpressionService expressionService;
    private ExpressionComponent mExpressionComponent;

    /**
     * Static, so it is shared by every instance: true means no pending selection, false means a
     * download succeeded and the next "emotion" event should select the new package.
     */
    private static boolean selected = true;
    public static final String NAME = "extension.message.chat.expression.download";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        // Resolved before tryDownloadExpressions runs, which returns early while this is null.
        expressionService = GlobalContainer.getInstance().get(IExpressionService.class, mIdentity, mDataSource);
        mDisposables.add(observeComponentById("DefaultExpressionComponent", ExpressionComponent.class)
                .subscribe((expressionComponent) -> mExpressionComponent = expressionComponent, throwable -> {
                    MessageLog.e(TAG, throwable.toString());
                }));
        // Runs synchronously during mount, so mExpressionComponent may still be null when the
        // download finishes.
        tryDownloadExpressions();
    }

    private void tryDownloadExpressions() {
        // compareAndSet lets only one caller through while a download is running; others return at
        // once.
        if(!isDownloading.compareAndSet(false, true)){
            return;
        }
        if(expressionService == null) {
            isDownloading.set(false);
            MessageLog.i(TAG, "expressionService is null");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            isDownloading.set(false);
            MessageLog.i(TAG, "没有网络");
            return;
        }
        // mExtra is expected to look like {"downloadExpression":{"group_list":[{"id":"123"}]}},
        // and only the first group's id is used.
        if (mExtra == null || TextUtils.isEmpty(mExtra)) {
            isDownloading.set(false);
            return;
        }
        String shopId = "";
        try{
            JSONObject extraJsonObject = JSON.parseObject(mExtra);
            if (extraJsonObject == null) {
                isDownloading.set(false);
                return;
            }
            JSONObject downloadExpressionJsonObject = extraJsonObject.getJSONObject(DOWNLOAD_EXPRESSION);
            if(downloadExpressionJsonObject == null) {
                isDownloading.set(false);
                MessageLog.e(TAG, "downloadExpressionJsonObject is empty");
                return;
            }
            JSONArray groupList = downloadExpressionJsonObject.getJSONArray(GROUP_LIST);
            if (groupList == null || groupList.isEmpty()) {
                isDownloading.set(false);
                MessageLog.e(TAG, "groupList is empty");
                return;
            }
            JSONObject expressionPkg0 = groupList.getJSONObject(0);
            if (expressionPkg0 == null) {
                isDownloading.set(false);
                MessageLog.e(TAG, "expressionPkg0 is empty");
                return;
            }
            shopId = expressionPkg0.getString(ID);
        } catch (Throwable e) {
            isDownloading.set(false);
            MessageLog.e(TAG, e);
            return;
        }
        if (TextUtils.isEmpty(shopId)) {
            isDownloading.set(false);
            MessageLog.e(TAG, "shopId is empty");
            return;
        }
        // The key joins identity, constant and shop id, e.g. "u1" and "123" give
        // "u1KEY_DOWNLOAD_EXPRESSION123", so each account downloads each shop once.
        boolean downloaded = SharedPreferencesUtil.getBooleanSharedPreference(mIdentity + KEY_DOWNLOAD_EXPRESSION + shopId, false);
        if (downloaded) {
            isDownloading.set(false);
            MessageLog.i(TAG, "shopId= " + shopId + " is downloaded");
            return;
        }
        expressionService.downloadShopExpressionPkg(shopId, this);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Emotion events are consumed here and never reach super.handleEvent, whatever their
        // outcome.
        if (TextUtils.equals(event.name, "emotion")) {
            if (mExpressionComponent != null) {
                if (selected) {
                    return false;
                }
                // Posted to the UI thread; the component is re-checked there because it may be
                // gone by the time the task runs.
                UIHandler.post(() -> {
                    if (mExpressionComponent == null) {
                        return;
                    }
                    selected = true;
                    // Selects the last bar item, e.g. with 4 packages index 3, and clears the
                    // pending flag so this happens only once per successful download.
                    mExpressionComponent.setCurrentBarItem(mExpressionComponent.getExpressioPackageVOSize() - 1);

                });
            } else {
                MessageLog.i(TAG, "ExpressionComponent没有生成");
            }
            return false;
        }
        return super.handleEvent(event);
    }

    @Override
    public void onError(String shopId) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "onError() called with: shopId = [" + shopId + "]");
        }
        // Only clears the guard; no preference is written, so a later attempt will try the same
        // shop again.
        isDownloading.set(false);
    }

    @Override
    public void onSuccess(String shopId) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "onSuccess() called with: shopId = [" + shopId + "]");
        }
        // Arms the one-time selection done in handleEvent.
        selected = false;
        // Marks the shop so tryDownloadExpressions skips it from now on for this identity.
        SharedPreferencesUtil.addBooleanSharedPreference(mIdentity + KEY_DOWNLOAD_EXPRESSION + shopId, true);
        if(mExpressionComponent != null) {
            mExpressionComponent.notifyUpdate();
        }
        isDownloading.set(false);
    }
}
