/*
 * Copies the "value" entry of the ability data to the system clipboard as plain text and shows a
 * short toast. If the Android context is missing, it returns error 10012 before touching the
 * clipboard. Anything thrown while copying is also returned as error 10012, with the stack trace
 * as the message. Success returns a finished result. The Builder makes a new instance for every
 * key.
 */
package com.taobao.android.abilitykit.ability;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.utils.AKExceptionUtil;

public class AKCopyAbility extends AKBaseAbility {
    /**
     * Public identifier string for this ability, used as it stands.
     */
    public static final String COPY_KEY = "33283577007";

    static {
        Dog.watch(517, "com.taobao.android:ability_kit");
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        // Checked first because both the clipboard service lookup and the toast need this context.
        if (context.getContext() == null) {
            return createErrorResult(10012, "context 为空", false);
        }
        try {
            // Null data, a missing "value" entry (toString on null) or a null clipboard service
            // all throw inside this block and end as error 10012, not as an exception to the
            // caller.
            ClipboardManager clipboard = (ClipboardManager) context.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("commentValue", data.get("value").toString());
            // 将ClipData内容放到系统剪贴板里。

            clipboard.setPrimaryClip(mClipData);
            //复制成功后弹出吐司
            Toast.makeText(context.getContext(),"复制成功",Toast.LENGTH_SHORT).show();

        } catch (Throwable throwable) {
            // The full stack trace becomes the error message, so the caller sees where copying
            // failed.
            return createErrorResult(10012, AKExceptionUtil.getStackTrace(throwable), false);
        }

        return new AKAbilityFinishedResult();
    }

    public static class Builder implements AKIBuilderAbility {

        static {
            Dog.watch(517, "com.taobao.android:ability_kit");
        }

        @Override
        public AKCopyAbility build(Object key) {
            return new AKCopyAbility();
        }
    }
}
