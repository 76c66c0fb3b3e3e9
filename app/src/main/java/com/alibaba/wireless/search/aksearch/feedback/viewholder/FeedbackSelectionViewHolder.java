/*
 * Draws one feedback choice as a title plus a checked or unchecked icon, and toggles the choice on
 * tap. update stores the bound model as the row's tag. onClick reads the model back from the tag,
 * flips its select flag in place, redraws the row and reports the model to the listener. Because
 * the flag lives on the model, the choice survives rebinding.
 */
package com.alibaba.wireless.search.aksearch.feedback.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackSelectionModel;
import com.alibaba.wireless.search.aksearch.feedback.model.IFeedbackItemModel;

public class FeedbackSelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mIvCheckbox;
    private TextView mTvTitle;
    private OnItemSelectedListener mOnItemSelectedListener;

    public FeedbackSelectionViewHolder(Context context, ViewGroup viewGroup) {
        super(LayoutInflater.from(context).inflate(R.layout.ak_layout_feedback_selection, viewGroup, false));
        init();
    }

    protected void init() {
        itemView.setOnClickListener(this);
        mIvCheckbox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_selection_title);
    }

    public void update(IFeedbackItemModel model) {
        // The cast is unconditional, so only FeedbackSelectionModel items can be bound here.
        final FeedbackSelectionModel sl = (FeedbackSelectionModel) model;

        if (null != model) {

            if (mTvTitle != null) {
                mTvTitle.setText(sl.getTitle());
            }
            if (mIvCheckbox != null) {
                if (sl.isSelect()) {
                    mIvCheckbox.setImageResource(R.drawable.icon_face_back_checked);
                } else {
                    mIvCheckbox.setImageResource(R.drawable.icon_face_back_normal);
                }
            }
            // onClick uses this tag to find the model; a null model leaves the old tag in place.
            itemView.setTag(model);
        }

    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Before the first bind the tag is null, so a tap does nothing.
        if (tag instanceof FeedbackSelectionModel) {
            FeedbackSelectionModel model = (FeedbackSelectionModel) tag;
            model.setSelect(!model.isSelect());

            update(model);
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onSelected(model);
            }
        }
    }
}
