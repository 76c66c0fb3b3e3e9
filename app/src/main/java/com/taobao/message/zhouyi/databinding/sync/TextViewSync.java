/*
 * Adds TextView attributes on top of the inherited ViewSync ones: a left compound drawable, text,
 * hint, and the text and hint colors. Each handler reads the attribute's current value through
 * AttributeUtil rather than the passed value, returns when it is null, and converts it by its
 * runtime type. Types a handler does not recognise are either ignored or logged, and the view
 * keeps its previous state.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;

public class TextViewSync extends ViewSync{
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static final String TAG = TextViewSync.class.getSimpleName();
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("drawableLeft", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel, Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                TextView textView = (TextView)v;
                // An Integer is a drawable resource id sized to its intrinsic bounds, while a
                // Drawable is set as is and keeps whatever bounds it already has. Either way the
                // top, right and bottom drawables are cleared.
                if(attrData instanceof Integer){
                    textView.setCompoundDrawablesWithIntrinsicBounds((Integer)attrData,
                            0,0,0);
                } else if (attrData instanceof Drawable){
                    textView.setCompoundDrawables((Drawable)attrData,
                            null,null,null);
                }
            }
        }).bind("text", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                TextView textView = (TextView)v;
                // A CharSequence is passed through so styled spans are kept; anything else is
                // shown as its toString, so 42 becomes "42".
                if(attrData instanceof CharSequence){
                    textView.setText((CharSequence)attrData);
                }else{
                    textView.setText(attrData.toString());
                }
            }
        }).bind("hint", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                TextView textView = (TextView)v;
                // Same conversion as for "text", applied to the hint.
                if(attrData instanceof CharSequence){
                    textView.setHint((CharSequence)attrData);
                }else{
                    textView.setHint(attrData.toString());
                }
            }
        }).bind("textColor", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                TextView textView = (TextView)v;
                // A value whose text starts with "#" is parsed by Color.parseColor, so "#FF0000"
                // gives opaque red. A ColorStateList sets per-state colors, and an Integer is
                // taken as a packed ARGB color, not a resource id.
                if(attrData.toString().startsWith("#")){
                    textView.setTextColor(Color.parseColor(attrData.toString()));
                }
                if(attrData instanceof ColorStateList) {
                    textView.setTextColor((ColorStateList) attrData);
                }else if(attrData instanceof Integer){
                    try {
                        // Parsing the Integer's own text gives back the same number, so for an
                        // Integer value this parse does not throw.
                        int color = Integer.parseInt(attrData.toString());
                        textView.setTextColor(color);
                    }catch (NumberFormatException e){
                        Log.e(TAG, "you have set a unformatable value to bind a color",e);
                    }
                }else{
                    Log.w(TAG, "you have set a unrecognized value");
                }
            }
        }).bind("hintColor", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel,Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                TextView textView = (TextView)v;
                // Same color rules as "textColor", applied to the hint through setHintTextColor.
                if(attrData.toString().startsWith("#")){
                    textView.setHintTextColor(Color.parseColor(attrData.toString()));
                }
                if(attrData instanceof ColorStateList) {
                    textView.setHintTextColor((ColorStateList) attrData);
                }else if(attrData instanceof Integer){
                    try {
                        int color = Integer.parseInt(attrData.toString());
                        textView.setHintTextColor(color);
                    }catch (NumberFormatException e){
                        Log.e(TAG, "you have set a unformatable value to bind a color",e);
                    }
                }else{
                    Log.w(TAG, "you have set a unrecognized value");
                }
            }
        });
    }
}
