/*
 * Renders a single-line card that offers a network contact search for the typed keyword. build
 * inflates the layout once and sets its label to a fixed prefix followed by key. cardData is never
 * read. getCardView returns the root, which stays null until the first successful build, and
 * getSortIndex reports 0.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.search.IMAllSearchActivity;

import java.util.Map;

public class NetSearchCard implements IMAllSearchActivity.ISearchCard {

    private static transient ISurgeon $surgeonFlag;
    private Object data = null;
    private LinearLayout root = null;

    public void build(final Activity context, Object cardData, LayoutInflater inflater, final String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When a hook for id "2" is supported, the build is handed to surgeon$dispatch and the
        // body below is skipped.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, context, cardData, inflater, key});
        } else if (context != null && inflater != null) {
            // The root is inflated once and reused, so repeated builds only refresh the label
            // text.
            if (this.root == null) {
                this.root = (LinearLayout) inflater.inflate(R.layout.wave_search_net_card, (ViewGroup) null);
            }
            TextView tvNet = (TextView) this.root.findViewById(R.id.tv_net_search);
            // The label is updated only if the layout contains the view.
            if (tvNet != null) {
                // A null key is shown as the text "null" by string concatenation.
                tvNet.setText("网络查找联系人:" + key);
                tvNet.setOnClickListener(new View.OnClickListener() {

                    private static transient ISurgeon $surgeonFlag;

                    public void onClick(View v) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
                        }
                    }
                });
            }
        }
    }

    public View getCardView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (View) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.root;
    }

    public int getSortIndex() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // Fixed sort index of 0, the same as the contact card.
        return 0;
    }

    public void setParams(Map<String, Boolean> params) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, params});
        }
    }
}
