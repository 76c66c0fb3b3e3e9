/*
 * Gives the RecyclerView binding a ForwardRecyclerAdapter. That adapter binds rows through
 * MRecyclerAdapter, then reads the first-entry flag from ForwardPreferences for the first
 * ForwardItemVM row whose item view contains the tag layout. The hasShow field lives on the
 * adapter, so the lookup runs at most once per adapter instance.
 */
package com.alibaba.wireless.offersupply.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.alibaba.wireless.offersupply.main.item.ForwardItemVM;
import com.alibaba.wireless.offersupply.util.ForwardPreferences;
import com.taobao.uikit.sync.TRecyclerViewSync;

import java.util.List;

public class ForwardOfferRecycleViewSync extends TRecyclerViewSync{

    @Override
    public void createRecyclerAdapter(RecyclerView recyclerView, Object pojo, Object value, BindContext
            bindContext, String bindPath) {
        // A RecyclerView that already has an adapter keeps it, and this call does nothing.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new ForwardRecyclerAdapter((List) value, pojo, bindContext, bindPath));
        }
    }


    public class ForwardRecyclerAdapter extends MRecyclerAdapter{

        private boolean hasShow = false;
        public ForwardRecyclerAdapter(List listData, Object pojo, BindContext bindContext, String bindPath) {
            super(listData, pojo, bindContext, bindPath);
        }


        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            super.onBindViewHolder(holder,position);
            ViewModelPOJO viewModelPOJO = (ViewModelPOJO) data.get(position);
            // A row whose item view lacks the tag layout leaves hasShow false, so a later row can
            // still trigger the lookup.
            if (hasShow == false&&viewModelPOJO.getPojo() instanceof ForwardItemVM){
                View view = holder.itemView.findViewById(R.id.fav_home_item_tag_layout);
                if (view!=null){
                     ForwardPreferences.getInstance().isFirstIn();
                     hasShow = true;
                }
            }
        }
    }
}
