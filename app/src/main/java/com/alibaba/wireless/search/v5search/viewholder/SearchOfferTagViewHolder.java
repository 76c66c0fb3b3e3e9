/*
 * Shows up to eight feature words from a search response as clickable tags in a fixed set of eight
 * TextViews. initViews fills the tagsTV array by index, and setFeatureWordClickListener stores the
 * callback. updateView writes each word's name and attaches a click handler that passes the name
 * and the id, as its String.valueOf form, to that callback. Slots without a word are emptied, so a
 * reused holder shows no stale tags.
 */
package com.alibaba.wireless.search.v5search.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.search.v5search.view.SearchOfferListView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchOfferTagViewHolder extends AliRecyclerAdapter.AliViewHolder {
    public TextView[] tagsTV;
    private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;

    static {
        ReportUtil.addClassCallTime(-1157893084);
    }

    public SearchOfferTagViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        tagsTV = new TextView[8];
        tagsTV[0] = (TextView) view.findViewById(R.id.tv_tag1);
        tagsTV[1] = (TextView) view.findViewById(R.id.tv_tag2);
        tagsTV[2] = (TextView) view.findViewById(R.id.tv_tag3);
        tagsTV[3] = (TextView) view.findViewById(R.id.tv_tag4);
        tagsTV[4] = (TextView) view.findViewById(R.id.tv_tag5);
        tagsTV[5] = (TextView) view.findViewById(R.id.tv_tag6);
        tagsTV[6] = (TextView) view.findViewById(R.id.tv_tag7);
        tagsTV[7] = (TextView) view.findViewById(R.id.tv_tag8);
    }

    /**
     * The listener is read at click time, not when updateView runs, so it can be set before or
     * after binding but must be set before a tag is clicked.
     */
    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener
                                                                    featureWordClickListener) {
        mFeatureWordClickListener = featureWordClickListener;
    }

    public void updateView(final List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWord) {
        int count = hotWord == null ? 0 : hotWord.size();
        // Clears slots from the list size up to index 7: a list of 3 clears slots 3 to 7, and a
        // list of 8 or more clears none. A null list counts as 0 and clears all eight.
        for (int i = count; i < 8; i++) {
            tagsTV[i].setText("");
            tagsTV[i].setOnClickListener(null);
        }
        if (hotWord == null || hotWord.size() == 0) {
            return;
        }
        // Limited to 8 because the layout has only 8 tag views. Slots beyond the list size are
        // cleared above.
        for (int i = 0; i < 8 && i < hotWord.size(); i++) {
            tagsTV[i].setText(hotWord.get(i).getName());
            final int finalI = i;
            tagsTV[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFeatureWordClickListener.onFeatureWordClick(hotWord.get(finalI).getName(),
                            String.valueOf(hotWord.get(finalI).getId()));
                }
            });
        }
    }
}
