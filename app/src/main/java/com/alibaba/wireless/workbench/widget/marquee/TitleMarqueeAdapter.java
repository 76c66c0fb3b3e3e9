/*
 * Supplies rows for a marquee that scrolls through a list of text lines. onCreateView inflates a
 * row and attaches a RowViewHolder as the view's tag. onUpdateView later finds that holder through
 * the tag and binds the string at the position, wrapping around the list, in the configured color.
 * setData must be called before rows show any text; until then, or with an empty list, rows are
 * left as they are. The marquee time returns whatever setMarqueeTime stored, 0 by default, and the
 * local animation time is 0.
 */
package com.alibaba.wireless.workbench.widget.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.util.List;

public class TitleMarqueeAdapter implements MarqueeAdapter{
    private static transient ISurgeon $surgeonFlag;
    private List<String> mData;
    private int textColor;
    private int time = 0;

    public void setData(List<String> data, int textColor) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon supports this method id, the call is forwarded to it and the local body
        // is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data, textColor});
            return;
        }
        this.mData = data;
        this.textColor = textColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this, inflater, parent});
        }
        View root = inflater.inflate(R.layout.buyer_top_member_card_marquee_content, parent, false);
        // The holder stores itself as the root's tag, which is how onUpdateView finds it, so the
        // return value is not kept.
        RowViewHolder.create(root);
        return root;
    }

    @Override
    public void onUpdateView(View view, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, position});
            return;
        }
        RowViewHolder holder = getTagObj(view, RowViewHolder.class);
        // Views that did not come from onCreateView carry no holder tag and are skipped.
        if (holder == null) {
            return;
        }
        List<String> data = mData;
        if (view == null || data == null || data.size() == 0) {
            return;
        }
        // The modulo wraps positions around the list: with 3 lines, position 4 shows index 1.
        String reviewTop = data.get(position % data.size());
        // A null entry leaves the row showing its previous text.
        if (reviewTop == null) {
            return;
        }
        holder.bindData(reviewTop, textColor);
    }

    @Override
    public int getMarqueeTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return time;
    }

    public void setMarqueeTime(int time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    @Override
    public int getMarqueeAnimationTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return 0;
    }

    /**
     * Returns the view's tag only if its class is exactly the one asked for, so a subclass does
     * not match; a null view or class gives null.
     */
    private <T> T getTagObj(View view, Class<T> clazz) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (T) surgeon.surgeon$dispatch("7", new Object[]{this, view, clazz});
        }
        if (view != null && clazz != null) {
            Object tag = view.getTag();
            if (tag != null && tag.getClass() == clazz) {
                return (T) tag;
            }
        }
        return null;
    }

    /**
     * Caches the row's root and its content TextView, found once in create, along with the last
     * string bound to it.
     */
    public static class RowViewHolder {
        private static transient ISurgeon $surgeonFlag;
        View root; // 外层布局
        ImageView icon;
        TextView title;
        String data;

        /**
         * The private constructor means holders only come from create, which also tags the root
         * view.
         */
        private RowViewHolder() {
        }

        static RowViewHolder create(View root) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (RowViewHolder) surgeon.surgeon$dispatch("1", new Object[]{root});
            }
            RowViewHolder holder = new RowViewHolder();
            holder.root = root;
            holder.title = (TextView) root.findViewById(R.id.content);
            root.setTag(holder);
            return holder;
        }

        void bindData(String title, int textColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, title, textColor});
                return;
            }
            if (root == null) {
                return;
            }
            this.data = title;
            this.title.setText(title);
            // A failure while setting the color is logged, and the text set above stays.
            try {
                this.title.setTextColor(textColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The listener goes on the root, so a click anywhere on the row reaches it; nothing is set
         * if create never ran.
         */
        void bindEvent(View.OnClickListener listener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, listener});
                return;
            }
            if (root != null) {
                root.setOnClickListener(listener);
            }
        }
    }
}
