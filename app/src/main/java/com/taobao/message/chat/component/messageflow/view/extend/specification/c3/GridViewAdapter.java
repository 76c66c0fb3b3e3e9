/*
 * Binds a list of GridItem records to the cells of a RecyclerView grid, inflating one cell layout
 * per holder. setData replaces the list and asks for a full rebind. onBindViewHolder first hides
 * every optional view, then loads the main image and picks at most one overlay by a fixed
 * priority.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewHolder>  {

    public static final String TAG = "GridViewAdapter";
    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * Starts empty, so getItemCount is zero before setData. setData ignores null and keeps the
     * last list.
     */
    protected List<GridItem> mDataList = new ArrayList<>();

    public GridViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mp_chat_item_msg_specification_c3_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        if (mDataList == null) {
            return;
        }

        GridItem item = mDataList.get(position);
        if ( item == null) {
            MessageLog.e(TAG, "onBindViewHolder: position:", position, " data is null");
            return;
        }

        // Holders are recycled, so every optional view is hidden before binding. Without this a
        // cell could keep the overlay of an item it showed earlier.
        holder.picMask.setVisibility(View.GONE);
        holder.bottomType1.setVisibility(View.GONE);
        holder.bottomType1Pic.setVisibility(View.GONE);
        holder.bottomType1Text.setVisibility(View.GONE);
        holder.bottomType2.setVisibility(View.GONE);
        holder.middleTextType1.setVisibility(View.GONE);
        holder.middleTextType2Upper.setVisibility(View.GONE);
        holder.middleTextType2Down.setVisibility(View.GONE);


        UiUtils.setImageUrl(holder.pic, item.pic, R.drawable.c3_default_pic, R.drawable.c3_default_pic);

        // Overlay priority is the bottom label text, then the bottom image, then the single middle
        // line, then the split middle lines. For example, an item with both a bottom label and a
        // mask title shows only the label and no mask. The label's icon is shown only when its URL
        // is present.
        if (!TextUtils.isEmpty(item.bottomType1Text)) {
            holder.bottomType1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.bottomType1Pic)) {
                holder.bottomType1Pic.setVisibility(View.VISIBLE);
                UiUtils.setImageUrl(holder.bottomType1Pic, item.bottomType1Pic);
            }
            holder.bottomType1Text.setVisibility(View.VISIBLE);
            holder.bottomType1Text.setText(item.bottomType1Text);
        } else if (!TextUtils.isEmpty(item.bottomType2Pic)) {
            holder.bottomType2.setVisibility(View.VISIBLE);
            UiUtils.setImageUrl(holder.bottomType2, item.bottomType2Pic);
        }
        else if (!TextUtils.isEmpty(item.middleTextType1) ) {
            holder.picMask.setVisibility(View.VISIBLE);
            holder.middleTextType1.setVisibility(View.VISIBLE);
            holder.middleTextType1.setText(item.middleTextType1);
        } else if (!TextUtils.isEmpty(item.middleTextType2Down) || !TextUtils.isEmpty(item.middleTextType2Upper)) {
            holder.picMask.setVisibility(View.VISIBLE);
            holder.middleTextType2Upper.setVisibility(View.VISIBLE);
            holder.middleTextType2Upper.setText(item.middleTextType2Upper);
            holder.middleTextType2Down.setVisibility(View.VISIBLE);
            holder.middleTextType2Down.setText(item.middleTextType2Down);
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The given list is held as is, not copied, and every cell is rebound.
     */
    public synchronized void setData(List<GridItem> list) {
        if (list == null ) {
            return;
        }

        mDataList = list;

        notifyDataSetChanged();
    }
}
