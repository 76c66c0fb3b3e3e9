/*
 * Binds a list of Category objects to the popup's grid cells. Each cell shows the category's name
 * and a selected or normal style, and reports taps to the listener passed in. setData refills the
 * list it was given in place. getData returns that same list, so the popup reads and sets the
 * exposure flags on the objects shown.
 */
package com.alibaba.wireless.home.mro;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.mro.dto.Category;

import java.util.ArrayList;

public class MroTabsPopAdapter extends RecyclerView.Adapter<MroTabsPopAdapter.ViewHolder> {

    private ArrayList<Category> mList;
    private final MroTabsPop.HHPopTabsItemClickListener onClickListener;

    // 构造方法
    public MroTabsPopAdapter(ArrayList<Category> list,MroTabsPop.HHPopTabsItemClickListener onClickListener) {
        // The list is held by reference, not copied, and setData later changes this same object.
        mList = list;
        this.onClickListener = onClickListener;
    }

    public ArrayList<Category> getData(){
        return mList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mList != null ? mList.size() : 0;
    }

    public void setData(ArrayList<Category> list) {
        // Null or empty input is ignored, so the grid cannot be cleared through this method.
        if (list != null && !list.isEmpty()) {
            mList.clear();
            mList.addAll(list);
            // 通知数据发生了改变
            this.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hh_pop_tabs_item_view, parent, false);
        // 创建一个ViewHolder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 绑定数据
        Category category = mList.get(position);
        if(category!=null){
            // BindView start
            if(!TextUtils.isEmpty(category.getCateShowName())) {
                holder.contentTv.setText(category.getCateShowName());
            } else {
                holder.contentTv.setText("");
            }
            // Both branches set the background and the text colour, so a recycled cell never keeps
            // the previous cell's selection style.
            if(category.isSelect()){
                holder.totalFl.setBackgroundResource(R.drawable.shape_hh_tabs_item_select_bg);
                holder.contentTv.setTextColor(Color.parseColor("#FF5B00"));
            } else {
                holder.totalFl.setBackgroundResource(R.drawable.shape_hh_tabs_item_bg);
                holder.contentTv.setTextColor(Color.parseColor("#DE000000"));
            }
            // BindView end
            if (onClickListener != null) {
                // The tag carries the Category, and the lambda reports the position as it was at
                // bind time.
                holder.totalFl.setTag(category);
                holder.totalFl.setOnClickListener(v ->
                        onClickListener.itemClick(position, v));
            }
        }
    }


    /**
     * Caches the text view and the frame that receives the background and click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;
        private FrameLayout totalFl;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.hh_tabs_content_tv);
            totalFl = itemView.findViewById(R.id.hh_tabs_total_fl);
        }
    }
}
