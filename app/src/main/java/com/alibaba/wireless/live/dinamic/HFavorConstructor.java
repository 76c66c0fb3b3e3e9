/*
 * Builds a FavorLayout for Dinamic templates and chooses its drawable set from a dFavorType
 * attribute. initializeView creates the layout, scales it and starts its fake favor animation
 * before any attributes arrive. setAttributes then reads dFavorType and hands it to setFavorType.
 * setFavorType maps the string to an index through SCENE_TYPE. getFavorDrawables turns that index
 * into a list of eight drawables, which is passed to the layout.
 */
package com.alibaba.wireless.live.dinamic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class HFavorConstructor extends DinamicViewAdvancedConstructor {

    /**
     * The position in this array is the drawable set index: promotion is 0, newStyle 1, clearance
     * 2 and slsj 3. getFavorDrawables sends 3 to its final else branch.
     */
    private static final String[] SCENE_TYPE = new String[] {"promotion", "newStyle", "clearance", "slsj"};

    @Override
    public View initializeView(String identify, Context context, AttributeSet attributeSet) {
        // The layout keeps the template's AttributeSet. The animation is started here, so it is
        // already running before setFavorType picks a drawable set.
        FavorLayout favorLayout = new FavorLayout(context, attributeSet);
        favorLayout.setScaleFactor(0.76);
        favorLayout.startFakeFavor();
        return favorLayout;
    }


    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> parsedAttrs, DinamicParams dinamicParams) {
        super.setAttributes(view, attributes, parsedAttrs, dinamicParams);

        FavorLayout favorLayout = (FavorLayout) view;
        // The drawables are only replaced when dFavorType is among the attributes parsed in this
        // pass. Without it, the layout is left as initializeView made it.
        if (parsedAttrs.contains("dFavorType")) {
            String dFavorType = (String) attributes.get("dFavorType");
            setFavorType(favorLayout, dFavorType);
        }
    }

    public void setFavorType(FavorLayout view, String favorType) {
        // indexOf compares with equals, so the match is exact. A null or unknown type gives -1 and
        // the current drawables stay. For example, "clearance" gives 2, so the clearance set is
        // applied.
        int index = Arrays.asList(SCENE_TYPE).indexOf(favorType);
        if (index >= 0) {
            view.setDrawables(getFavorDrawables(index));
        }
    }

    /**
     * Builds a fresh list on each call, loading every drawable through the application context
     * with ContextCompat.getDrawable rather than through the view's context. Every branch yields
     * exactly eight entries.
     */
    private ArrayList<Drawable> getFavorDrawables(int type) {
        ArrayList<Drawable> list = new ArrayList<>();
        // 促销
        if (type == 0) {
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_2));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_3));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_4));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_2));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_3));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_4));
            // 上新
        } else if (type == 1) {
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_2));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_3));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_4));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_2));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_3));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_4));
            // 清仓
        } else if (type == 2) {
            // The clearance set repeats a single frame eight times, so every entry is the same
            // image.
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));

        } else {
            // Reached for index 3, slsj. setFavorType never passes a negative index here.
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_2));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_3));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_4));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_1));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_2));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_3));
            list.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shichang_f_4));
        }
        return list;
    }
}
