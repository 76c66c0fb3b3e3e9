/*
 * Binds one suggestion model into a row and reports clicks on the whole row. setSuggestionModel
 * picks a layout by the model's type: an icon plus the plain keyword for suggest and
 * vertical-product rows, or the keyword view alone with an arrow for every other type. For rows
 * that are none of suggest, vertical-product or promotion, the keyword is colored with spans, and
 * the marked runs recorded by the model get a second color. The last bound model is what onClick
 * passes to the listener.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchSuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface OnSuggestionClickListener {
        void onSuggestionClick(SearchSuggestionModel model);
    }

    protected ImageView mIvIcon;
    protected TextView mTvHighlight;
    protected TextView mTvKeyword;
    protected TextView mTvCount;
    protected View mViewArrow;

    protected SearchSuggestionModel mSearchSuggestionModel;
    protected OnSuggestionClickListener mOnSuggestionClickListener;

    static {
        ReportUtil.addClassCallTime(1800816299);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public SearchSuggestionViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * Looks up the child views once per holder; itemView is set by the superclass constructor, so
     * the row click listener can be attached here.
     */
    public void initView(final View view) {
        mIvIcon = view.findViewById(R.id.iv_suggestion_icon);
        mTvHighlight = view.findViewById(R.id.tv_suggestion_highlight);
        mTvKeyword = view.findViewById(R.id.tv_suggestion_keyword);
        mTvCount = view.findViewById(R.id.tv_suggestion_count);
        mViewArrow = view.findViewById(R.id.iv_suggestion_arrow);

        itemView.setOnClickListener(this);
    }

    public void setSuggestionModel(SearchSuggestionModel model) {
        // A null model returns before anything changes, so the holder keeps showing and reporting
        // the previously bound model.
        if (model == null) {
            return;
        }
        mSearchSuggestionModel = model;

        if (SearchSuggestionModel.Type.SUGGEST.equals(mSearchSuggestionModel.getType())) {
            mIvIcon.setVisibility(View.VISIBLE);
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(mIvIcon, mSearchSuggestionModel.getIconUrl());
            mTvHighlight.setVisibility(View.VISIBLE);
            mTvHighlight.setText(mSearchSuggestionModel.getKeyword());
            mTvCount.setVisibility(View.GONE);
            mTvKeyword.setVisibility(View.GONE);
            mViewArrow.setVisibility(View.GONE);
        } else if (SearchSuggestionModel.Type.VERTICAL_PRODUCT.equals(mSearchSuggestionModel.getType())) {
            // Same as the suggest branch, except that the arrow is shown.
            mIvIcon.setVisibility(View.VISIBLE);
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(mIvIcon, mSearchSuggestionModel.getIconUrl());
            mTvHighlight.setVisibility(View.VISIBLE);
            mTvHighlight.setText(mSearchSuggestionModel.getKeyword());
            mTvCount.setVisibility(View.GONE);
            mTvKeyword.setVisibility(View.GONE);
            mViewArrow.setVisibility(View.VISIBLE);
        } else {
            mIvIcon.setVisibility(View.GONE);
            mTvHighlight.setVisibility(View.GONE);
            mTvKeyword.setVisibility(View.VISIBLE);

            if (SearchSuggestionModel.Type.PROMOTION.equals(mSearchSuggestionModel.getType())){
                mTvKeyword.setText(mSearchSuggestionModel.getKeyword());
                // Promotion rows get plain text in a fixed color set on the TextView itself.
                mTvKeyword.setTextColor(Color.parseColor("#FF5900"));
            }else if (!TextUtils.isEmpty(mSearchSuggestionModel.getKeyword())){
                SpannableString spannableString = new SpannableString(mSearchSuggestionModel.getKeyword());
                // The base span covers the whole keyword, so these rows take their color from
                // spans and not from the TextView text color, which the promotion branch may have
                // changed on a reused holder.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#212121")), 0, mSearchSuggestionModel.getKeyword().length(), 33);
                if (mSearchSuggestionModel.isNeedHighlight()) {
                    int size = mSearchSuggestionModel.getKeyStart().size();
                    for (int i = 0; i < size; i++) {
                        // Each marked run i spans keyStart[i] to keyEnd[i] in the stripped
                        // keyword; for "abc" with [0] and [2], characters 0 and 1 get the second
                        // color.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                                mSearchSuggestionModel.getKeyStart().get(i), mSearchSuggestionModel.getKeyEnd().get(i), 17);
                    }
                }
                mTvKeyword.setText(spannableString);
            }
            mTvCount.setVisibility(View.GONE);
            mViewArrow.setVisibility(View.VISIBLE);
        }
    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener onSuggestionClickListener) {
        mOnSuggestionClickListener = onSuggestionClickListener;
    }

    @Override
    public void onClick(View v) {
        // The listener receives the last non-null model that was bound, or null if none has been
        // bound yet.
        if (mOnSuggestionClickListener != null) {
            mOnSuggestionClickListener.onSuggestionClick(mSearchSuggestionModel);
        }
    }
}
