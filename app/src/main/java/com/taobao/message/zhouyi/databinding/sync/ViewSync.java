/*
 * Base attribute handlers shared by the view syncs: enable, visibility, selected, background,
 * backgroundColor and alpha. buildSyncs registers one ISyncToView per attribute name by chaining
 * bind calls, and TextViewSync, PlaceholderSync and RecyclerViewSync call super.buildSyncs() to
 * inherit them. Each handler reads the attribute's value through AttributeUtil instead of the
 * passed value and maps it onto the matching View setter. A null value is ignored, except for
 * visibility, which hides the view.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;

/**
 * <p>仅仅绑定View标签，实现View的一些基本往上，如果是被<view>标签包装的TextView等控件，那么绑定的fields都是View的</p>
 */
public class ViewSync extends AbsAttributesSync{

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static final String TAG = ViewSync.class.getSimpleName();

    /**
     * These are case-sensitive texts for the visibility handler. Only INVISIBLE and GONE are
     * compared, since any other text falls back to visible.
     */
    public static final String VISIBLE = "visible";

    public static final String INVISIBLE = "invisible";

    public static final String GONE = "gone";

    @Override
    public void buildSyncs() {
        bind("enable", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                // Only the text "true" enables, so Boolean true and "true" enable while "True",
                // "1" or any other value disables.
                if(attrData.toString().equals("true")){
                    v.setEnabled(true);
                }else{
                    v.setEnabled(false);
                }
            }
        }).bind("visibility", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    // A missing value hides the view and frees its space rather than leaving it
                    // unchanged.
                    v.setVisibility(View.GONE);
                    return;
                }
                if(attrData instanceof Boolean){
                    // A Boolean maps false to GONE, so this path never yields INVISIBLE.
                    v.setVisibility((Boolean)attrData ? View.VISIBLE:View.GONE);
                    return;
                }
                // An Integer equal to one of the View visibility constants is applied directly.
                // Any other Integer falls through to the text check, so 5 becomes "5" and shows
                // the view.
                if(attrData instanceof Integer){
                    int visibility = (Integer) attrData;
                    if(visibility == View.VISIBLE){
                        v.setVisibility(View.VISIBLE);
                        return;
                    }else if(View.INVISIBLE == visibility){
                        v.setVisibility(View.INVISIBLE);
                        return;
                    }else if(View.GONE == visibility){
                        v.setVisibility(View.GONE);
                        return;
                    }
                }
                String attrVisibility = attrData.toString();
                if(INVISIBLE.equals(attrVisibility)){
                    v.setVisibility(View.INVISIBLE);
                }else if(GONE.equals(attrVisibility)){
                    v.setVisibility(View.GONE);
                }else{
                    v.setVisibility(View.VISIBLE);
                }
            }
        }).bind("selected", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                // Same "true"-only rule as for enable.
                if(attrData.toString().equals("true")){
                    v.setSelected(true);
                }else{
                    v.setSelected(false);
                }
            }
        }).bind("background", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                // An Integer here is a drawable resource id; other types, such as a String, are
                // ignored.
                if(attrData instanceof Integer){
                    v.setBackgroundResource((Integer)attrData);
                }else if(attrData instanceof Drawable){
                    v.setBackgroundDrawable((Drawable)attrData);
                }
            }
        }).bind("backgroundColor", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                // Unlike "background", an Integer here is a packed ARGB color, not a resource id.
                // A "#" text such as "#80000000" is parsed first and returns early.
                if(attrData.toString().startsWith("#")){
                    v.setBackgroundColor(Color.parseColor(attrData.toString()));
                    return;
                }
                if(attrData instanceof Integer){
                    v.setBackgroundColor((Integer)attrData);
                }
            }
        }).bind("alpha", new ISyncToView() {

            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                // The text is parsed as a float, so 0.5 or "0.5" draws the view at half opacity.
                // Empty text is skipped, and any parse failure is logged and leaves alpha
                // unchanged.
                String alphaStr = attrData.toString();
                if(TextUtils.isEmpty(alphaStr)){
                    return;
                }
                try {
                    float alpha = Float.parseFloat(alphaStr);
                    v.setAlpha(alpha);
                }catch (Exception e){
                    Log.w(TAG, "you have set a unrecognized value");
                }
            }
        });
    }
}
