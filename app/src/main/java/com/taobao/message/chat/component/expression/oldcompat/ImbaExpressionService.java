/*
 * Supplies the expression panel with a single built-in package for conversations served by this
 * class. init asks ExpressionManager for the default package and keeps it if one is produced. A
 * later load converts whatever was kept into the service's package objects and reports it
 * synchronously. Calling load before init therefore reports an empty result, and calling init
 * twice adds the default package twice.
 */
package com.taobao.message.chat.component.expression.oldcompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.messagebox.ExpressionConverter;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;
import com.taobao.message.chat.component.expression.messagebox.ExpressionPackage;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;

public class ImbaExpressionService implements IExpressionService {

    /**
     * Filled only by init; the list order is the order packages are reported to the caller.
     */
    private List<ExpressionPackage> expressionPackageList = new ArrayList<>();
    private String identifier;

    public ImbaExpressionService(String conversationCode){
        this.identifier = conversationCode;
    }

    @Override
    public void init() {
        ExpressionPackage expressionPackage = ExpressionManager.getInstance().generateDefaultPackage();
        if(expressionPackage != null) {
            expressionPackageList.add(expressionPackage);
        }
    }

    @Override
    public void loadExpressionPackageVO(@Nullable String[] packageNames, ILoadCallback callback) {
        List<ExpressionPackageBo> result = new ArrayList<>();
        if(expressionPackageList != null){
            result = ExpressionConverter.toVO(expressionPackageList);
        }
        if(callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void downloadShopExpressionPkg(String uniqueId, IDownloadCallback callback) {

    }

    @Override
    public void sendEmotion(Target target, String emotionText, int type, int emotionId, String emotionMD5, int bizScene, String bizCode, String extraInfo) {

    }

    @Override
    public void saveCustomExpressions(Context context, ExpressionBo expressionBo, ISaveCallback callback) {

    }

    @Override
    public Intent getManagerActivityIntent(Activity activity) {
        return null;
    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(Activity activity, long entryFrom) {
        return null;
    }

    @Override
    public Intent getStoreActivityIntent(Activity activity) {
        return null;
    }
}
