/*
 * Supplies row views for a marquee widget and fills them with items from a list. Each created row
 * is inflated hidden, and its holder is stored as the view's tag. Each update reads that tag back
 * and binds the item found by wrapping the index over the current list. Until setData supplies a
 * list, updates do nothing.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.workbench.widget.marquee.MarqueeAdapter;

import java.util.List;

public class IndustryMarqueeAdapter implements MarqueeAdapter {

    private List<ItemModel> mData;

    public IndustryMarqueeAdapter() {
    }

    public void setData(List<ItemModel> data) {
        this.mData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.workbench_marquee_content, parent, false);
        // The row stays hidden until bindData receives a non-null item and makes it visible.
        view.setVisibility(View.INVISIBLE);
        Log.d("helloworld", "onCreateView : " + view.hashCode());
        // create stores the holder as the view's tag, which is the only way onUpdateView finds it
        // later.
        RowViewHolder.create(view);
        return view;
    }

    @Override
    public void onUpdateView(View view, int index) {
        Log.d("helloworld", "onUpdateView : " + view.hashCode());
        if (mData == null) {
            return;
        }

        IndustryMarqueeAdapter.RowViewHolder holder = getTagObj(view, IndustryMarqueeAdapter.RowViewHolder.class);
        if (holder == null) {
            return;
        }

        // The index wraps around the list, so with 3 items, index 5 binds item 5 % 3 = 2.
        holder.bindData(mData.get(index % mData.size()));
    }

    private <T> T getTagObj(View view, final Class<T> cls) {
        if (view != null && cls != null) {
            Object tagObject = view.getTag();
            // Only an exact class match is accepted, so a subclass instance or any other tag
            // yields null and the update is skipped.
            if (tagObject != null && tagObject.getClass() == cls) {
                return cls.cast(tagObject);
            }
        }
        return null;
    }

    public static class RowViewHolder {
        View root;
        TextView source;
        TextView title;
        ItemModel data;

        private RowViewHolder() {
        }

        static RowViewHolder create(View root) {
            RowViewHolder holder = new RowViewHolder();
            holder.root = root;
            holder.source = (TextView) root.findViewById(R.id.source);
            holder.title = (TextView) root.findViewById(R.id.content);
            root.setTag(holder);
            return holder;
        }

        void bindData(ItemModel data) {
            if (root == null) {
                return;
            }

            if (data == null) {
                // A null item only hides the row, so the earlier data field and texts stay in
                // place.
                root.setVisibility(View.INVISIBLE);
                return;
            }

            root.setVisibility(View.VISIBLE);
            this.data = data;

            source.setText(data.source);
            source.setVisibility(View.VISIBLE);

            title.setText(data.title);
            title.setVisibility(View.VISIBLE);
        }

        void bindEvent(View.OnClickListener listener) {
            if (root != null) {
                root.setOnClickListener(listener);
            }
        }
    }

    @Override
    public int getMarqueeTime() {
        return 0;
    }

    @Override
    public int getMarqueeAnimationTime() {
        return 0;
    }
}
