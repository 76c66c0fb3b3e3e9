/*
 * Supplies news rows to a marquee container. onCreateView inflates a row that starts invisible and
 * tags it with a NewsViewHolder. onUpdateView finds that holder, takes the NewsItem for the given
 * index from items, and binds its source and content. A row stays invisible until it is bound with
 * a non-null item.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.workbench.widget.marquee.MarqueeAdapter;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

public final class TopNewsMarqueeAdapter implements MarqueeAdapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set through setItems; while null, onUpdateView returns without binding.
     */
    public List<NewsItem> items;

    public final void setItems(List<NewsItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this, inflater, parent});
        }
        View view = inflater.inflate(R.layout.workbench_marquee_content, parent, false);
        // Starts invisible so that a child shows nothing until onUpdateView binds a real item.
        view.setVisibility(View.INVISIBLE);
        // The identity hash matches the one logged in onUpdateView, which shows which child each
        // bind reuses.
        AppLog.logDebug("helloworld", "onCreateView : " + view.hashCode());

        NewsViewHolder.createHolder(view);
        return view;
    }

    @Override
    public final void onUpdateView(View convertView, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, convertView, index});
            return;
        }
        AppLog.logDebug("helloworld", "onUpdateView : " + convertView.hashCode());

        // Without items the row keeps whatever it last showed.
        if (items == null) {
            return;
        }

        Class viewHolderType = NewsViewHolder.class;
        NewsViewHolder viewHolder;
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "6")) {
            viewHolder = (NewsViewHolder) surgeon1.surgeon$dispatch("6", new Object[]{this, convertView, viewHolderType});
        } else {
            viewHolder = null;
            if (convertView != null) {
                Object obj = convertView.getTag();
                // Exact class match: a null view or any other tag leaves viewHolder null, and the
                // bind is skipped.
                if (obj != null && obj.getClass() == viewHolderType) {
                    viewHolder = (NewsViewHolder) obj;
                }
            }
        }
        if (viewHolder == null) {
            return;
        }

        // bind hides the row if it receives null.
        viewHolder.bind((NewsItem) android.taobao.zenlarex.extra.uc.a_2.a(items, index));
    }

    @Override
    public final int getMarqueeAnimationTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        // Both getters return 0, which means no override, because the container only applies
        // positive values; its current interval and animation length stay unchanged.
        return 0;
    }

    @Override
    public final int getMarqueeTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        return 0;
    }

    public static final class NewsViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public TextView contentView;
        public View itemView;
        public TextView sourceView;

        public static void createHolder(View itemView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                NewsViewHolder dispatched = (NewsViewHolder) surgeon.surgeon$dispatch("1", new Object[]{itemView});
                return;
            }
            // The holder is kept only as the row's tag, and onUpdateView finds it there.
            NewsViewHolder viewHolder = new NewsViewHolder();
            viewHolder.itemView = itemView;
            viewHolder.sourceView = (TextView)itemView.findViewById(R.id.source);
            viewHolder.contentView = (TextView)itemView.findViewById(R.id.content);
            itemView.setTag(viewHolder);
        }

        public final void bind(NewsItem item) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, item});
                return;
            }
            if (this.itemView == null) {
                return;
            }

            // A null item hides the row rather than leaving the previous text visible.
            if (item == null) {
                this.itemView.setVisibility(View.INVISIBLE);
                return;
            }

            // Made visible explicitly because onCreateView starts the row invisible and an earlier
            // null bind may have hidden it.
            itemView.setVisibility(View.VISIBLE);
            this.sourceView.setText(item.source);
            this.sourceView.setVisibility(View.VISIBLE);
            this.contentView.setText(item.content);
            this.contentView.setVisibility(View.VISIBLE);
        }
    }
}
