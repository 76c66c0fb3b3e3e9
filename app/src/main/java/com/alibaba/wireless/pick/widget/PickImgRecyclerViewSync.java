/*
 * Extends the standard RecyclerView sync with its own itemData binding. An observable list field
 * is handed to the inherited handleItemInsertAndRemove. Any other value is read back from the view
 * model by key. If there is no field or its value is null, the view collapses to zero size.
 * Otherwise the view is restored to full width and wrap-content height, and the list is pushed
 * into the existing MRecyclerAdapter.
 */
package com.alibaba.wireless.pick.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IObserableListField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.RecyclerViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;

import java.util.Collections;
import java.util.List;

public class PickImgRecyclerViewSync extends RecyclerViewSync{
    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("itemData",new ISyncToView() {
            @Override
            public void syncToView(View view, String key, IViewModel viewModel, Object data) {
                RecyclerView recyclerView = (RecyclerView) view;
                final MRecyclerAdapter adapter = (MRecyclerAdapter) recyclerView.getAdapter();
                // Observable list fields go through the inherited insert and remove handling
                // rather than a full data replacement.
                if(data instanceof IObserableListField){
                    IObserableListField observer = (IObserableListField) data;
                    handleItemInsertAndRemove(observer, recyclerView);
                }else{
                    // In this branch the current value is fetched again from the view model under
                    // the binding key instead of using the data argument.
                    IObserableField itemsObaserver = viewModel.getValue(key);
                    Object itemsData = null;
                    if(itemsObaserver == null){
                        // With no field, the view is collapsed to 0 by 0 so it takes no space in
                        // its parent.
                        itemsData = Collections.emptyList();
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        lp.height = 0;
                        lp.width = 0;
                        view.setLayoutParams(lp);
                    }else{
                        itemsData = itemsObaserver.get();
                        if(itemsData == null){
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            lp.height = 0;
                            lp.width = 0;
                            view.setLayoutParams(lp);
                        }else{
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            // Restoring the size undoes an earlier collapse; setLayoutParams
                            // requests a new layout pass.
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            view.setLayoutParams(lp);
                            // The adapter is updated only when the value is non-null, so a null
                            // value leaves the old items in the adapter while the view is
                            // collapsed.
                            adapter.updateData((List<Object>)itemsData);
                        }

                    }
                }

            }
        });
    }
}
