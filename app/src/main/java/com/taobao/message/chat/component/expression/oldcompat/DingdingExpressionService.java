/*
 * Loading rebuilds a single reused list, ignoring the requested package ids. The list holds the
 * default package, converted to its view object, or nothing if the package cannot be generated. It
 * is handed to the callback on the calling thread before the method returns.
 */
package com.taobao.message.chat.component.expression.oldcompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.messagebox.ExpressionConverter;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;
import com.taobao.message.chat.component.expression.messagebox.ExpressionPackage;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Expression service that offers only the default package (whatever ids are asked for). Store,
 * manager, custom-expression and sending features return null or do nothing.
 */
public class DingdingExpressionService implements IExpressionService {

    /**
     * Cleared at the start of every load, and this same instance goes to the callback, so a caller
     * that keeps it sees its contents replaced by the next load.
     */
    private List<ExpressionPackageBo> expressionPackageBoArrayList = new ArrayList<>();

    /**
     * No state needs preparing; loading works without calling this first.
     */
    @Override
    public void init() {

    }

    @Override
    public void loadExpressionPackageVO(String[] packageIds, final ILoadCallback iLoadCallback) {
        expressionPackageBoArrayList.clear();
        ExpressionPackage ep = ExpressionManager.getInstance().generateDefaultPackage();
        // If the default package can't be generated, the callback still gets onSuccess, with an
        // empty list.
        if (ep != null) {
            expressionPackageBoArrayList.add(ExpressionConverter.toVO(ep));
        }
        MessageLog.i("DingdingExpressionServi", "loadExpressionPackageVO() expressionPackageBoArrayList size="
            + expressionPackageBoArrayList.size());
        if (iLoadCallback != null) {
            iLoadCallback.onSuccess(expressionPackageBoArrayList);
        }
    }

    @Override
    public Intent getStoreActivityIntent(Activity activity) {
        // A null intent means callers have no store screen to launch.
        return null;
    }

    @Override
    public Intent getManagerActivityIntent(Activity activity) {
        return null;
    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(final Activity activity, final long specialId) {
        return null;
    }

    /**
     * All arguments are ignored and nothing is sent.
     */
    @Override
    public void sendEmotion(Target target, String content, int w, int h, String tag, int pathType, String mimeType, String data2) {

    }

    @Override
    public void syncExpressionPkg(IRoamPackageParam packageParam) {

    }

    /**
     * downloadCallback is never invoked, so a caller waiting on it gets no result.
     */
    @Override
    public void downloadShopExpressionPkg(String shopId, IDownloadCallback downloadCallback) {

    }

    /**
     * saveCallback is never invoked either, and nothing is stored.
     */
    @Override
    public void saveCustomExpressions(Context context, ExpressionBo expressionVO, ISaveCallback saveCallback) {

    }
}
