/*
 * Shows a toast with text from the "content" entry of the ability data and a length chosen from an
 * optional "duration" entry in milliseconds. Null data or empty content returns error 10005 and
 * shows nothing. Otherwise the toast is shown and a finished result is returned. The Builder makes
 * a new instance per call.
 */
package com.taobao.android.abilitykit.ability;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

public class AKToastAbility extends AKBaseAbility {

    /**
     * Data keys read by onExecuteWithData; duration is parsed as an integer number of
     * milliseconds.
     */
    public static final String KEY_CONTENT = "content";
    public static final String KEY_DURATION = "duration";

    /**
     * 吐丝的时长为 short
     */
    public static final int DURATION_TIME_SHORT = 2000;

    /**
     * Public identifier string for this ability, used as it stands.
     */
    public static final String TOAST_KEY = "19624396198704";

    static {
        Dog.watch(517, "com.taobao.android:ability_kit");
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(final AKBaseAbilityData data, final AKAbilityRuntimeContext context, AKIAbilityCallback iAbilityCallback) {

        AKAbilityError error ;
        if (data != null) {
            String msg = data.getString(KEY_CONTENT);
            // TextUtils.isEmpty treats both null and "" as missing, so either one gives error
            // 10005.
            if (TextUtils.isEmpty(msg)) {
                error = new AKAbilityError(10005, "toast ability miss message");
                return new AKAbilityErrorResult(error, false);
            }
            // Short is the fallback when the duration is missing, empty or not an integer.
            int showTime = Toast.LENGTH_SHORT;
            String durationStr = data.getString(KEY_DURATION);
            if (!TextUtils.isEmpty(durationStr)) {
                try {
                    int duration = Integer.parseInt(durationStr);
                    // Example: "3000" is above 2000 and gives LENGTH_LONG, "2000" itself stays
                    // short, and "abc" throws NumberFormatException, which is swallowed, so the
                    // toast stays short.
                    showTime = duration > DURATION_TIME_SHORT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                } catch (NumberFormatException e) {
                }
            }
            Toast.makeText(context.getContext(), msg, showTime).show();

            return new AKAbilityFinishedResult();
        } else {
            // The same code 10005 as for missing content, told apart only by its message.
            error = new AKAbilityError(10005, "toast ability miss AKBaseAbilityData");
            return new AKAbilityErrorResult(error, false);
        }
    }

    public static class Builder implements AKIBuilderAbility{

        static {
            Dog.watch(517, "com.taobao.android:ability_kit");
        }

        @Override
        public AKBaseAbility build(Object key) {
            return new AKToastAbility();
        }
    }
}
