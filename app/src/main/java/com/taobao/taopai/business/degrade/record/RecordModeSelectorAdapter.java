/*
 * Supplies the items of the record-mode strip: the mode list wrapped by a blank spacer before and
 * after it, so adapter position p > 0 shows mode p - 1. Mode items are TextViews tagged with their
 * mode id and colored white when current and gray otherwise. A tap passes the tapped view to the
 * DDRecordModeClickListener. The current mode id is set from outside, and the owner has to call
 * notifyDataSetChanged after changing it for the colors to update.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.util.ScreenUtils;

import java.util.List;

public class RecordModeSelectorAdapter extends RecyclerView.Adapter<RecordModeSelectorVH> {

    private Context mContext;
    private List<RecordMode> mModeList;
    private DDRecordModeClickListener mListener;
    private String mCurModeId;

    private static final int VIEW_TYPE_MODE = 1;
    private static final int VIEW_TYPE_SPACE = 2;

    public interface DDRecordModeClickListener{
        void onRecordModeClicked(View view);
    }

    public RecordModeSelectorAdapter(Context context, List<RecordMode> modeList, DDRecordModeClickListener listener) {
        this.mContext = context;
        this.mModeList = modeList;
        this.mListener = listener;
    }

    public void setCurModeId(String curModeId){
        mCurModeId = curModeId;
    }

    public String getCurModeId(){
        return mCurModeId;
    }

    @Override
    public RecordModeSelectorVH onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_MODE){
            // The layout's root must be a TextView, since it is cast here and again in
            // onBindViewHolder.
            TextView modeView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.taopai_item_record_mode, parent, false);
            return new RecordModeSelectorVH(modeView);
        }
        Space space = new Space(mContext);
        // Each spacer is (screen width − mode width) / 2 wide, e.g. (1080 − 200) / 2 = 440 px, so
        // the first mode is centered when the strip is scrolled fully left and the last mode when
        // it is scrolled fully right.
        space.setLayoutParams(new RecyclerView.LayoutParams((ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.taopai_record_mode_width)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecordModeSelectorVH(space);
    }

    @Override
    public void onBindViewHolder(RecordModeSelectorVH holder, int position) {
        // Spacer positions (0 and size + 1) have nothing to bind.
        if(position <= 0 || position > mModeList.size()){
            return;
        }
        TextView textview = (TextView) holder.itemView;
        RecordMode recordMode = mModeList.get(position - 1);
        if (recordMode != null) {
            // RecordModeSelector reads this tag back to learn which mode snapped to center.
            textview.setTag(recordMode.recodeModeId);
            textview.setText(recordMode.recodeModeName);
            textview.setOnClickListener((v) -> {
                if(mListener != null){
                    mListener.onRecordModeClicked(v);
                }
            });
            if(recordMode.recodeModeId.equals(mCurModeId)){
                textview.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
            }else{
                textview.setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two extra items for the spacers; a null list yields no items at all, not even spacers.
        return mModeList != null ? mModeList.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and the position after the last mode are spacers; with 2 modes, these are
        // positions 0 and 3.
        if(position == 0 || (mModeList != null && position > mModeList.size())){
            return VIEW_TYPE_SPACE;
        }else{
            return VIEW_TYPE_MODE;
        }
    }
}
