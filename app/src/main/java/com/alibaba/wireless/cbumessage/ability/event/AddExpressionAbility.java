/*
 * Saves a network image as a custom chat expression through the IM expression service and shows a
 * toast on the main thread for each outcome. Params are checked first, and any failed check shows
 * the error toast and returns early. A filled ExpressionBo then goes to saveCustomExpressions,
 * whose callback shows a toast and, on success, tells the chat activity to refresh. The returned
 * JSON object is always empty, so the outcome is visible only through the toast.
 */
package com.alibaba.wireless.cbumessage.ability.event;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.cbumessage.page.cbumessagechat.CBUMessageChatActivity;
import com.alibaba.wireless.util.Handler_;
import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

public class AddExpressionAbility implements IBaseSyncAbility {

    private static final String SAVE_SUCCESS_TIP = "保存表情成功";

    private static final String SAVE_ERROR_TIP = "保存表情失败或表情已经存在";

    @Override
    public JSONObject doAction(Context context, JSONObject paramsObj) {
        if (paramsObj == null) {
            return new JSONObject();
        }
        String imageUrl = paramsObj.getString("imageUrl");
        // getIntValue yields 0 for a missing value, which the size check below rejects.
        int width = paramsObj.getIntValue("width");
        int height = paramsObj.getIntValue("height");
        // The parameter key is read as "mineType".
        String mimetype = paramsObj.getString("mineType");
        //checkargument
        if (TextUtils.isEmpty(imageUrl) || !URLUtil.isNetworkUrl(imageUrl)) {
            toastSafely(SAVE_ERROR_TIP);
            return new JSONObject();
        }

        if (width == 0 || height == 0) {
            toastSafely(SAVE_ERROR_TIP);
            return new JSONObject();
        }

        IExpressionService expressionService = DelayInitContainer.getInstance().get(IExpressionService.class, TaoIdentifierProvider.getIdentifier(), "im_bc");
        if (expressionService == null) {
            toastSafely(SAVE_ERROR_TIP);
            return new JSONObject();
        }
        ExpressionBo bo = new ExpressionBo();
        // Falls back to "jpg" when no type is given.
        bo.mineType = TextUtils.isEmpty(mimetype)?"jpg":mimetype;
        bo.height = height;
        bo.width = width;
        bo.pid = 1;
        bo.value = "";
        bo.iconUrl = imageUrl;
        bo.description = "";
        bo.type = 0;
        // The save completes through this callback, so its UI work is posted to the main handler
        // rather than run on whatever thread delivers it.
        expressionService.saveCustomExpressions(context, bo, new IExpressionService.ISaveCallback() {
            @Override
            public void onSuccess() {
                // The activity notification and the success toast are posted separately and run on
                // the main thread in that order.
                Handler handler = Handler_.getMainHandler();
                handler.post(() -> notifyExpressionSaved(context));
                toastSafely(SAVE_SUCCESS_TIP);
            }

            @Override
            public void onError() {
                toastSafely(SAVE_ERROR_TIP);
            }
        });
        return new JSONObject();
    }

    /**
     * Posts to the main handler so it can be called from any thread.
     */
    final void toastSafely(final String message) {
        Handler handler = Handler_.getMainHandler();
        handler.post(() -> showToast(message));
    }

    private static void showToast(String tip) {
        TBToast.makeText(Env.getApplication(), tip).show();
    }

    private static void notifyExpressionSaved(Context context) {
        // Only the chat activity is notified; any other context is ignored.
        if (context instanceof CBUMessageChatActivity) {
            ((CBUMessageChatActivity) context).onExpressionSaved();
        }
    }
}
