/*
 * An adapter for the first-level category list, where each row shows an icon, a name, and a line
 * of subcategory names. The subcategory text is built on a pool thread through
 * CategoryBO.getSubCategoryString and then posted back to the main handler. It is applied only if
 * the row's TextView is still tagged with the same category. Row clicks go to
 * mCustomerListItemClickListener, which LinearLayoutForListView supplies through
 * setCustomerListItemClickListener.
 */
package com.alibaba.wireless.v5.category.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.category.model.Category;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.category.pull.CategoryBO;

/**
 * 一级列表适配器
 */
public class RootCategoryAdapter extends BaseListAdapter<Category> {
    
    private Handler_ handler_ = Handler_.getInstance();
    public RootCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row inflates the layout and caches its three views in a Holder tag, while a
        // recycled row reuses that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.v5_category_root_listitem, null);
            
            holder = new Holder();
            holder.icon = (AlibabaImageView)convertView.findViewById(R.id.icon_root_category_list_item);
            holder.categoryName = (TextView)convertView.findViewById(R.id.tv_name_root_category_list_item);
            holder.categorySubNames = (TextView)convertView.findViewById(R.id.tv_subnames_root_category_list_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }
        
        final Category category = getItem(position); 
        imageService.bindImage(holder.icon, category.getIcon());
        holder.categoryName.setText(category.getName());
        final Holder holder1 = holder;
        // Old subcategory text from a recycled row is cleared, and the current category is stored
        // as the tag the async result is checked against.
        holder.categorySubNames.setText(null);
        holder.categorySubNames.setTag(category);
        // Every getView call starts its own background task, including calls for recycled rows.
        // The later check uses reference identity, so it matches only the very object returned by
        // getItem.
        AliThreadPool.runNow(new Runnable() {
            
            @Override
            public void run() {
                final String subcategoryNames =  CategoryBO.instance().getSubCategoryString(category);
                handler_.post(new Runnable() {
                    
                    @Override
                    public void run() {
                            // The holder may have been recycled for another position by the time
                            // this runs, so only a result for the currently bound category is shown.
                            if (holder1.categorySubNames.getTag() == category) {
                                holder1.categorySubNames.setText(subcategoryNames);
                            }
                        }
                        
                    });
                }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no listener has been set, clicks on the row are ignored.
                if (mCustomerListItemClickListener != null) {
                    // This uses the position captured when the row was bound, which the next
                    // getView call for this view will replace.
                    mCustomerListItemClickListener.onListItemClick(RootCategoryAdapter.this, v, position);
                }
            }
        });
        return convertView;
    }
    
    private class Holder {
        AlibabaImageView icon;
        TextView categoryName;
        TextView categorySubNames;
    }
}
