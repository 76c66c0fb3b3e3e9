/*
 * Shows up to eight feature words, one per TextView slot, and reports a tapped word's name and id
 * as a string to the registered FeatureWordClickListener. updateView first clears slots the list
 * does not reach, then fills and wires the rest. The listener is read only when a tag is tapped,
 * so setFeatureWordClickListener must have been called before any tap.
 */
package com.alibaba.wireless.v5.search.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.search.view.SearchOfferListView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class SearchOfferTagViewHolder extends AliRecyclerAdapter.AliViewHolder {

    private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;
    public TextView tagsTV[];

    public SearchOfferTagViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        // Eight slots, matching the eight tv_tag ids below; updateView's loops are bounded by the
        // same count.
        tagsTV = new TextView[8];

        tagsTV[0] = (TextView) itemView.findViewById(R.id.tv_tag1);
        tagsTV[1] = (TextView) itemView.findViewById(R.id.tv_tag2);
        tagsTV[2] = (TextView) itemView.findViewById(R.id.tv_tag3);
        tagsTV[3] = (TextView) itemView.findViewById(R.id.tv_tag4);
        tagsTV[4] = (TextView) itemView.findViewById(R.id.tv_tag5);
        tagsTV[5] = (TextView) itemView.findViewById(R.id.tv_tag6);
        tagsTV[6] = (TextView) itemView.findViewById(R.id.tv_tag7);
        tagsTV[7] = (TextView) itemView.findViewById(R.id.tv_tag8);
    }

    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener featureWordClickListener) {
        mFeatureWordClickListener = featureWordClickListener;
    }

    public void updateView(final List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> hotWord) {
        // Slots beyond the list size, or all of them for a null or empty list, are cleared first.
        int count = hotWord == null ? 0 : hotWord.size();
        for (int i = count; i < 8; ++i) {
            tagsTV[i].setText("");
            tagsTV[i].setOnClickListener(null);
        }
        if (hotWord == null || hotWord.size() == 0) {
            return;
        }

        // At most eight words are shown, one per slot. When the list is shorter, the remaining
        // slots were cleared above.
        for (int i = 0; i < 8 && i < hotWord.size(); ++i) {
            tagsTV[i].setText(hotWord.get(i).getName());
            // A final copy of the index is needed for the anonymous listener to capture it.
            final int finalI = i;
            tagsTV[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Name and id are read from the list at tap time, so the list passed to
                    // updateView stays referenced by each listener, and the id is converted with
                    // String.valueOf.
                    mFeatureWordClickListener.onFeatureWordClick(hotWord.get(finalI).getName(), String.valueOf(hotWord.get(finalI).getId()));
                }
            });
        }
    }
}
