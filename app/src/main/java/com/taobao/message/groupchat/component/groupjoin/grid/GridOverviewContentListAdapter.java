/*
 * Feeds a RecyclerView grid that shows member avatars first and operation buttons after them,
 * drawn from two lists whose references the adapter holds. Each position is mapped through
 * getDataAt into one combined index, and onBindViewHolder sets up each cell as an avatar or a
 * button according to the item's type. When rounded corners are enabled, they are attached to a
 * holder's head view once, when the holder is created.
 */
package com.taobao.message.groupchat.component.groupjoin.grid;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.util.List;

public class GridOverviewContentListAdapter extends RecyclerView.Adapter<OverviewListViewHolder> {
    //base data
    public final static String TAG = "GridOverviewContentListAdapter";
    protected List<OverviewListItemDataObject> mDataList;
    protected List<OverviewListItemDataObject> mOperationList;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Layout inflated for every cell, whatever its type.
     */
    protected int mResourceId;
    //对外属性
    protected boolean mIsItemRoundRect;

    public GridOverviewContentListAdapter(Context context, int layoutId, ObservableExArrayList<OverviewListItemDataObject> data, List<OverviewListItemDataObject> operationList){
        mContext = context;
        mInflater= LayoutInflater.from(context);
        mDataList = data;
        mOperationList = operationList;
        mResourceId = layoutId;
    }

    /**
     * 是不是需要圆角处理
     */
    public void setIsItemRoundRect(boolean isround){
        // Read only in onCreateViewHolder, so it must be set before holders are created; holders
        // that already exist keep their shape.
        mIsItemRoundRect = isround;
    }

    @Override
    public OverviewListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(mResourceId, parent, false);
        OverviewListViewHolder holder= new OverviewListViewHolder(view);
        // The 5dp radius is converted to pixels for the screen density and applied to all four
        // corners.
        if(mIsItemRoundRect){
            //滤镜实现
            ImageShapeFeature headrectFeature = new ImageShapeFeature();
            headrectFeature.setShape(1);
            float cornerRadius = DisplayUtil.dip2px(mContext.getApplicationContext(),5);
            headrectFeature.setCornerRadius(cornerRadius,cornerRadius,cornerRadius,cornerRadius);
            holder.headView.addFeature(headrectFeature);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(OverviewListViewHolder holder, int position) {
        //set data;
        if(mDataList ==null) return;

        OverviewListItemDataObject data;
        data = getDataAt(position);

        // A null item, which comes from a missing member list or a position past both lists, is
        // logged and its cell is left unbound.
        if(data==null) {
            MessageLog.e(TAG, "onBindViewHolder: position:" ,position, " data is null");
            return;
        }
        // Type 2 is an avatar cell: the button is hidden, and the default avatar is passed for
        // both image fallbacks.
        if(data.type == 2) {
            /**头像类型**/
            holder.operationLayout.setVisibility(View.GONE);
            holder.headView.setVisibility(View.VISIBLE);
            UiUtils.setImageUrl(holder.headView,data.headUrl, R.drawable
                            .alimp_default_avatar,
                    R.drawable.alimp_default_avatar);
            // Empty or null content hides the caption instead of leaving a blank line.
            if (TextUtils.isEmpty(data.content)) {
                holder.contentTV.setVisibility(View.GONE);
            } else {
                holder.contentTV.setText(data.content);
                holder.contentTV.setVisibility(View.VISIBLE);
            }
        }else if(data.type == 1){
            /**按钮类型**/
            holder.contentTV.setVisibility(View.GONE);
            holder.headView.setVisibility(View.GONE);
            holder.operationLayout.setVisibility(View.VISIBLE);
            holder.operationLayout.setText(data.content);
            holder.operationLayout.setContentDescription(data.description);
            // isValid sets the enabled state, so an invalid operation is still shown but disabled.
            // Items of any other type leave the recycled view as it was.
            holder.operationLayout.setEnabled(data.isValid);
        }

    }

    @Override
    public int getItemCount() {
        // Adds the sizes of both lists, counting a null list as empty.
        int size = 0;
        if(mDataList!=null) {
            size+= mDataList.size();
        }
        if(mOperationList!=null){
            size+=mOperationList.size();
        }
        return size;
    }

    public List<OverviewListItemDataObject> getDataList(){
        return mDataList;
    }

    /**
     * Operations follow the members. With 3 members and 2 operations, position 3 maps to operation
     * 0, position 4 to operation 1, and position 5 returns null. Returns null for every position
     * when the member list is null.
     */
    public OverviewListItemDataObject getDataAt(int position){
        if(mDataList !=null){
            if(position< mDataList.size()){
                return mDataList.get(position);
            }
            //operation data is in the end, so get offset
            if(mOperationList != null && (position - mDataList.size()) < mOperationList.size()){
                return mOperationList.get(position - mDataList.size());
            }
        }
        return null;
    }

}
