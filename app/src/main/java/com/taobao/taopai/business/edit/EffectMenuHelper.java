/*
 * Builds the effect choices for the effect tab, each with an effect id, icon resource, display
 * name and colour. When TpSdkOrangeHelper.isRaceOpen reports true, the list has two entries and
 * leaves out effect 402. Otherwise it has all three.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.orange.TpSdkOrangeHelper;

public class EffectMenuHelper {

    public static final EffectRes[] getEffectList(Context context) {
        if (TpSdkOrangeHelper.isRaceOpen("")) {
            return new EffectRes[]{
                    newEffect(context, 401, R.drawable.taopai_ic_effect_soulstuff, R.string.taopai_effect_soulstuff, R.color.taopai_effect_soulstuff),
                    newEffect(context, 403, R.drawable.taopai_ic_effect_graffiti, R.string.taopai_effect_graffiti, R.color.taopai_effect_graffiti),
            };
        }

        return new EffectRes[]{
                newEffect(context, 401, R.drawable.taopai_ic_effect_soulstuff, R.string.taopai_effect_soulstuff, R.color.taopai_effect_soulstuff),
                newEffect(context, 402, R.drawable.taopai_ic_effect_jitter, R.string.taopai_effect_jitter, R.color.taopai_effect_jitter),
                newEffect(context, 403, R.drawable.taopai_ic_effect_graffiti, R.string.taopai_effect_graffiti, R.color.taopai_effect_graffiti),
        };
    }

    /**
     * Name and colour are resolved from the context's resources at creation. The icon stays a
     * drawable resource id for the adapter to load.
     */
    private static EffectRes newEffect(Context context, int effect, int drawable, int stringId, int colorId) {
        Resources resources = context.getResources();
        EffectRes res = new EffectRes();
        res.effect = effect;
        res.color = resources.getColor(colorId);
        res.name = resources.getString(stringId);
        res.icon = drawable;
        return res;
    }
}
