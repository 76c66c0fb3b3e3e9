/*
 * Binds a list of IndustrialBean entries to RecyclerView rows inflated from the industrial filter
 * item layout. Each row's view gets the one shared click listener and carries its bound bean as a
 * tag, so the listener finds the tapped entry through getTag. A visibility callback, when set, is
 * told each position as it binds.
 */
package com.alibaba.wireless.search.widget.industrial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class IndustrialFilterAdapter extends RecyclerView.Adapter<IndustrialViewHolder> {

  protected List<IndustrialBean> mList;
  protected View.OnClickListener mOnClickListener;

  public IndustrialFilterAdapter(List<IndustrialBean> list, View.OnClickListener onClickListener) {
    // Copies the given list into its own ArrayList, so later changes to the caller's list are not
    // seen until resetData. A null list throws from addAll.
    mList = new ArrayList<IndustrialBean>();
    mList.clear();
    mList.addAll(list);
    mOnClickListener = onClickListener;
  }

  protected OnItemVisiableCallBack itemVisiableCallBack;

  public void setItemVisiableCallBack(OnItemVisiableCallBack itemVisiableCallBack) {
    this.itemVisiableCallBack = itemVisiableCallBack;
  }

  public interface OnItemVisiableCallBack {
    void onItemVisiable(int position);
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  public void resetData(List<IndustrialBean> list) {
    mList.clear();
    mList.addAll(list);
    // Replaces the contents and redraws every row; no diff is computed.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull IndustrialViewHolder holder, int position) {
    IndustrialBean bean = mList.get(position);
    holder.update(bean);
    holder.itemView.setTag(bean);
    // Fires on every bind, so a position scrolled away and back is reported again. The callback
    // alone cannot tell a first exposure from a later one.
    if (itemVisiableCallBack != null) {
      itemVisiableCallBack.onItemVisiable(position);
    }
  }


  @NonNull
  @Override
  public IndustrialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ak_item_industrial_filter, parent, false);
    view.setOnClickListener(mOnClickListener);
    return new IndustrialViewHolder(view);
  }

}
