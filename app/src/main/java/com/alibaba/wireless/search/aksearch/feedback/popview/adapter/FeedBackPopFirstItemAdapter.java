/*
 * Shows first-level feedback options, each with text and an optional icon, as items in a pop-up
 * list and passes taps to one listener. bindItem stores the FeedbackFirstItem as the tag of the
 * root LinearLayout and registers the adapter as its click handler. onClick reads that tag back
 * and forwards it to firstItemListener, which setFirstItemListener stores. Each method first
 * delegates to surgeon$dispatch when $surgeonFlag supports its key, and then skips its own body.
 */
package com.alibaba.wireless.search.aksearch.feedback.popview.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;
import com.alibaba.wireless.util.DisplayUtil;

import service.ServiceLocator;

import org.jetbrains.annotations.NotNull;


import feedbackmodel.FeedbackFirstItem;

import listadapter.BaseItemAdapter;

public final class FeedBackPopFirstItemAdapter extends BaseItemAdapter implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public FeedBackFirstItemOnClick firstItemListener;

    @Override
    public final int getLayoutId(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, i});
        }
        return R.layout.feedback_item_pop_cover;
    }

    @Override
    public final void bindItem(@NotNull ViewHolder viewHolder, Object data, int position) {
        // The cast comes before the dispatch check, so data of a wrong type throws there; null
        // items are skipped once dispatch is ruled out.
        FeedbackFirstItem item = (FeedbackFirstItem) data;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, viewHolder, item, position});
            return;
        }
        if (item == null){
            return;
        }

        LinearLayout viewTag = (LinearLayout) viewHolder.getView(R.id.ll_feedback_first_item);
        viewTag.setTag(item);
        viewTag.setOnClickListener(this);

        TextView contentTextView = (TextView) viewHolder.getView(R.id.tv_feedback_first_content);
        contentTextView.setText(item.getContent());

        // The text view's params are cast to LinearLayout.LayoutParams, so the text view must be a
        // child of a LinearLayout.
        LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();

        // A null or empty icon URL hides the icon and indents the text by 20dp. Otherwise the icon
        // is shown and loaded through the ImageService that ServiceLocator returns, and the text
        // sits 6dp after it.
        if(!TextUtils.isEmpty(item.getIconUrl())) {
            marginLayoutParams.leftMargin = DisplayUtil.dpToPx(6.0F);
            viewHolder.visible(R.id.iv_feedback_first_icon);
            ServiceLocator.get(ImageService.class).bindImage((ImageView) viewHolder.getView(R.id.iv_feedback_first_icon), item.getIconUrl());
        }else {
            marginLayoutParams.leftMargin = DisplayUtil.dpToPx(20.0F);
            viewHolder.gone(R.id.iv_feedback_first_icon);
        }
        // Applied on every bind so that a recycled view takes the indent of its current item, not
        // its previous one.
        contentTextView.setLayoutParams(marginLayoutParams);
    }


    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, v});
            return;
        }
        // Taps before a listener is set do nothing; the tag is always the item from the latest
        // bind.
        if (firstItemListener != null){
            firstItemListener.onFirstItemClick((FeedbackFirstItem) v.getTag());
        }
    }

    public interface FeedBackFirstItemOnClick{
        void onFirstItemClick(FeedbackFirstItem item);
    }

    public final void setFirstItemListener(FeedBackFirstItemOnClick firstItemListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, firstItemListener});
            return;
        }
        this.firstItemListener = firstItemListener;
    }
}
