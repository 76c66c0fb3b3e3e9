/*
 * An adapter for subcategory lists in one of two modes fixed at construction. The default mode
 * uses rows with a name and an arrow, and the isSubCategory2 mode uses name-only rows. Only one
 * position at a time is drawn as selected, with its name view set selected and, in the default
 * mode, its arrow shown. Second-mode adapters start with no selection (-1), while default-mode
 * adapters start at position 0.
 */
package com.alibaba.wireless.v5.category.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.category.model.Category;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;

/**
 * 二级分类适配器
 */
public class SubCategoryAdapter extends BaseListAdapter<Category>{
    private boolean mIsSubCategory2; //是否是子分类的第二级分类{列表}
    
    /**
     * The field defaults to 0, so in the default mode the first row starts out selected.
     */
    private int mSelectedPosition;
    public SubCategoryAdapter(Context context, boolean isSubCategory2) {
        super(context);
        mIsSubCategory2 = isSubCategory2;
        if (mIsSubCategory2) {
            setSelectedPosition(-1);
        }
    }
    
    public boolean isSubCategory2(){
        return mIsSubCategory2;
    }
    
    /**
     * notifyDataSetChanged redraws the visible rows, so the previously selected row loses its
     * highlight and arrow.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        if(convertView == null){
            holder = new Holder();
            // Because the mode never changes, recycled views always match the layout. In the
            // second mode arrowFlag stays null, which is why the arrow update below is guarded by
            // the mode.
            if(mIsSubCategory2){
                convertView = mInflater.inflate(R.layout.v5_category_sub2_listitem, null);
                holder.categoryName = (TextView)convertView.findViewById(R.id.tv_name_subcategory2);
                
            }else{
                convertView = mInflater.inflate(R.layout.v5_category_sub1_listitem, null);
                holder.categoryName = (TextView)convertView.findViewById(R.id.tv_name_subcategory1);
                holder.arrowFlag = (ImageView)convertView.findViewById(R.id.iv_arrow_subcategory1);
            }
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        
        Category category = getItem(position);

        holder.categoryName.setSelected(position == mSelectedPosition);
        // For a null item the row keeps the name left over from recycling, though its selected
        // state is still updated.
        if (category != null) {
            holder.categoryName.setText(category.getName());
        }
        
        if (!mIsSubCategory2) {
            holder.arrowFlag.setVisibility(position == mSelectedPosition? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
    
    
    private class Holder{
       TextView categoryName;
       ImageView arrowFlag;
    }
}
