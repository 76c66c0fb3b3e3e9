package com.alibaba.wireless.im.ui.chat.title;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BaseTopView extends LinearLayout{
    /**
     * LinkedHashMap keeps insertion order, so after a rebuild the children are laid out in the
     * order they were first added.
     */
    HashMap<String,BaseTopSubView> subTopViews= new LinkedHashMap<String,BaseTopSubView>();
    public BaseTopView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }
    public void addSubView(String flag,BaseTopSubView subView){
        subTopViews.put(flag,subView);
        // The put above runs first, so this lookup always finds subView and every add rebuilds all
        // children.
        if(subTopViews.get(flag)==null){
            if(subView.needShow()) {
                addView(subView);
            }
        }else{
            //remove all and add again
            removeAllViews();
            List<BaseTopSubView> views=new ArrayList<>(subTopViews.values());
            for(BaseTopSubView v:views){
                if(v.needShow()){
                    addView(v);
                }
            }
        }
    }

    public void removeSubView(String flag){
        // Removing a flag that was never added does nothing.
        if(subTopViews.get(flag)!=null){
            removeView(subTopViews.get(flag));
            subTopViews.remove(flag);
        }
    }

}
