/*
 * Tab pager item that shows an icon and a label, with its layout resource supplied to the base
 * class through createContentResId; the setters pass their values to those two views or to the
 * base class's contentView.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.widget.tabpager.BaseLayoutItem;

public class TabPagerExtraItem extends BaseLayoutItem{
    private ImageView imageView;
    private TextView textView;
    
    /**
     * The lookups run after super(context); if the layout lacks either id, that field stays null
     * and its setters fail.
     */
    public TabPagerExtraItem(Context context) {
        super(context);
        imageView = (ImageView) findViewById(R.id.tab_item_icon);
        textView = (TextView) findViewById(R.id.tab_item_txt);
    }
    
    public void setText(String txt){
        textView.setText(txt);
    }
    
    public void setIcon(int resouceId){
        imageView.setImageResource(resouceId);
    }
    
    /**
     * Sets the icon's selected state, so a state-list drawable on the icon can switch images.
     */
    public void setIconSelected(boolean isSelected){
    	imageView.setSelected(isSelected);
    }
    
    public void setBackground(int resouceId){
        contentView.setBackgroundResource(resouceId);
    }
    
    public void setOnclickListener(View.OnClickListener listener){
        contentView.setOnClickListener(listener);
    }
    
    @Override
    public int createContentResId() {
        return R.layout.tab_pager_extra_item;
    }

}
