/*
 * Binds the "rate" attribute to a RatingBar's rating by parsing the attribute's text as a float.
 * It extends AbsAttributesSync directly rather than ViewSync, so none of the ViewSync attributes
 * apply to it.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;

public class RatingBarSync extends AbsAttributesSync{
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static final String TAG = RatingBarSync.class.getSimpleName();
    @Override
    public void buildSyncs() {
        bind("rate", new ISyncToView() {
            @Override
            public void syncToView(View v, String whichAttribute, IViewModel iViewModel, Object value) {
                Object attrData = AttributeUtil.getAttrValue(whichAttribute,iViewModel);
                if(attrData == null){
                    return;
                }
                RatingBar textView = (RatingBar)v;
                try {
                    // Any value's text is parsed, so 4 gives 4.0 and "3.5" gives 3.5; text that is
                    // not a number is logged and leaves the rating unchanged.
                    float rate = Float.parseFloat(attrData.toString());
                    textView.setRating(rate);
                }catch (NumberFormatException e){
                    Log.e(TAG, "you have set a unformatable value",e);
                }
            }
        });
    }
}
