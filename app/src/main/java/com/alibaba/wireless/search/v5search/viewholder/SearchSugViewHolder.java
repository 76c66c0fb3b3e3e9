/*
 * Binds a SearchSubModel into one search suggestion row, choosing between a brand style with an
 * icon and a plain word style. The constructor calls initViews itself, so the views are found as
 * soon as the holder exists. setSugModel is then called on each bind and sets the visibility, text
 * and color of each child view.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.v5search.model.SearchSubModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchSugViewHolder extends RecyclerView.ViewHolder{
    protected TextView  mWordTv;
    protected TextView mCountTv;

    protected View mArrowView;

    protected ImageView mSuggIv;
    protected TextView mBrandTv;

    static {
        ReportUtil.addClassCallTime(1916214913);
    }

    public SearchSugViewHolder(View view){
        super(view);
        initViews(view);
    }

    public void initViews(View view){
        mWordTv = (TextView) view.findViewById(R.id.v5_search_input_sug_word_tv);
        mCountTv= (TextView) view.findViewById(R.id.v5_search_input_sug_count_tv);
        mArrowView = view.findViewById(R.id.v5_search_input_sug_arrow);

        mSuggIv = (ImageView)view.findViewById(R.id.sugg_icon);
        mBrandTv = (TextView)view.findViewById(R.id.brand_text);
    }

    /**
     * A null model returns early and leaves the previous row content. Every other path sets the
     * visibility of all five views, so a recycled holder takes no visibility state from the prior
     * row.
     */
    public void setSugModel(SearchSubModel model) {
        if (model == null)
            return;
        String pmoURL = model.getPromotionUrl();
        // In the "suggest" branch mArrowView is hidden, so a recycled holder does not keep the
        // arrow visible from an earlier promotion row.
        if("suggest".equals(model.getType())){
            mSuggIv.setVisibility(View.VISIBLE);
            mArrowView.setVisibility(View.GONE);

            // The image service is looked up on each bind here rather than kept in a field.
            ImageService imageService =(ImageService)ServiceManager.get(ImageService.class);
            imageService.bindImage(mSuggIv,model.getIconUrl());
            mCountTv.setVisibility(View.GONE);
            mWordTv.setVisibility(View.GONE);
            mBrandTv.setVisibility(View.VISIBLE);

            String word = model.getWord();
            mBrandTv.setText(word);
        }else {
            mWordTv.setVisibility(View.VISIBLE);
            mWordTv.setText(model.getWord());

            mSuggIv.setVisibility(View.GONE);
            mBrandTv.setVisibility(View.GONE);
            // Without a promotion URL the row shows the result count, so a count of 120 gives
            // "约120个结果", with the word in #4c4c4c and no arrow. With a URL it shows the word in
            // #FF5900 with the arrow and no count. The text color is set in both cases because it
            // carries over when the holder is reused.
            if(TextUtils.isEmpty(pmoURL)){
                mCountTv.setText("约" + model.getCount() + "个结果");
                mWordTv.setTextColor(Color.parseColor("#4c4c4c"));
                mCountTv.setVisibility(View.VISIBLE);
                mArrowView.setVisibility(View.GONE);
            }else{
                mWordTv.setTextColor(Color.parseColor("#FF5900"));
                mCountTv.setVisibility(View.GONE);
                mArrowView.setVisibility(View.VISIBLE);
            }
        }

    }
}
