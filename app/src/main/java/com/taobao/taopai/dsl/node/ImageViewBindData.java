/*
 * Binds an ImageView from a style JSON. When "src" is empty, the "localSrc" name without its
 * extension is looked up as a drawable, then as a mipmap, and finally loaded as a bitmap from
 * assets. A "selecter" array builds a StateListDrawable, one state entry per item, from the item's
 * state flags and an image found the same way.
 */
package com.taobao.taopai.dsl.node;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.dsl.BaseViewBindData;
import com.taobao.taopai.utils.MapUtils;
import com.taobao.taopai.utils.TPViewUtil;

public class ImageViewBindData extends BaseViewBindData {

    @Override
    public void bindData(View view, JSONObject style) {
        // Other view types and a null style are left untouched.
        if ((view instanceof ImageView) && style != null) {
            String src = MapUtils.getString(style, "src", "");
            // A non-empty "src" skips the local lookup; this method does not load src itself.
            if (TextUtils.isEmpty(src)) {
                String localSrc = MapUtils.getString(style, "localSrc", "");
                // Splitting on a literal dot keeps the text before the first dot, e.g. "icon.png"
                // gives "icon" and "a.b.png" gives "a"; a name without a dot is used whole.
                String[] fileNameSrc = localSrc.split("\\.");
                int resId = TPViewUtil.getResId(view.getContext(), "@drawable/" + fileNameSrc[0]);
                // A resource id of 0 means not found, so the mipmap folder is tried next.
                if (resId == 0) {
                    resId = TPViewUtil.getResId(view.getContext(), "@mipmap/" + fileNameSrc[0]);
                }

                if (resId > 0) {
                    ((ImageView) view).setImageResource(resId);
                } else {
                    // The asset fallback uses the full name, extension included, under "assets/".
                    Bitmap bitmap = TPViewUtil.getAssetsImage(view.getContext(), "assets/" + localSrc);
                    if (bitmap != null) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    }
                }
            }


            // The key is spelled "selecter" in the DSL data and must match exactly.
            JSONArray selectList = style.getJSONArray("selecter");
            if ((view instanceof ImageView) && selectList != null) {

                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable drawable = null;
                for (Object value : selectList) {
                    if (!(value instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject jsonObject = (JSONObject) value;
                    // Reserves one slot for every key but one, e.g. {state_enabled,
                    // state_selected, localSrc} gives 2 slots; slots left unfilled stay 0.
                    int[] attrs = new int[jsonObject.size() - 1];
                    int index = 0;

                    String enable = MapUtils.getString(jsonObject, "state_enabled", "");
                    if (!TextUtils.isEmpty(enable)) {
                        if (enable.equals("true")) {
                            attrs[index] = android.R.attr.state_enabled;
                        } else {
                            // A negative attribute id requires the state to be absent, so "false"
                            // matches only while the view is disabled.
                            attrs[index] = -android.R.attr.state_enabled;
                        }
                        index++;
                    }

                    String selected = MapUtils.getString(jsonObject, "state_selected", "");
                    if (!TextUtils.isEmpty(selected)) {
                        if (selected.equals("true")) {
                            attrs[index] = android.R.attr.state_selected;
                        } else {
                            attrs[index] = -android.R.attr.state_selected;
                        }
                    }

                    String localSrc = MapUtils.getString(jsonObject, "localSrc", "");
                    String[] fileNameSrc = localSrc.split("\\.");
                    int resId = TPViewUtil.getResId(view.getContext(), "@drawable/" + fileNameSrc[0]);
                    if (resId == 0) {
                        resId = TPViewUtil.getResId(view.getContext(), "@mipmap/" + fileNameSrc[0]);
                    }
                    if (resId > 0) {
                        drawable = view.getResources().getDrawable(resId);
                    } else {
                        Bitmap bitmap = TPViewUtil.getAssetsImage(view.getContext(), "assets/" + localSrc);
                        // A missing asset leaves the drawable null, and the item is skipped below.
                        drawable = bitmap != null ? new BitmapDrawable(view.getResources(), bitmap) : null;
                    }

                    if (drawable != null) {
                        // States are matched in insertion order, so the first item whose flags fit
                        // the view's state wins; an item with no flags matches every state and
                        // hides the items after it.
                        stateListDrawable.addState(attrs, drawable);
                    }
                }
                ((ImageView) view).setImageDrawable(stateListDrawable);

            }
        }
    }
}
