/*
 * Supplies text rows for a marquee. setData stores the strings and a color. onCreateView inflates
 * a row layout and stores a ViewHolder2 in its tag, and onUpdateView later reads that tag to set
 * the text and color for a given index. Both timing getters return 0, which leaves the container's
 * own interval and animation duration in effect. Each method can be rerouted to $surgeonFlag when
 * InstrumentAPI reports a hook for its id.
 */
package com.alibaba.wireless.workbench.widget.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public final class MarqueeTextAdapter implements MarqueeAdapter {

    private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
    public List<String> items;
    public int textColor;

    public final void setData(ArrayList arrayList, int i) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, arrayList, Integer.valueOf(i)});
            return;
        }
        // Keeps the caller's list object itself, so later changes to it show up on the next tick.
        this.items = arrayList;
        this.textColor = i;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, layoutInflater, viewGroup});
        }
        View inflate = layoutInflater.inflate(R.layout.buyer_top_member_card_marquee_content, viewGroup, false);
        // The tag set here is what onUpdateView requires; a row view without a ViewHolder2 tag is
        // never updated.
        ViewHolder2.bind(inflate);
        return inflate;
    }

    @Override
    public final void onUpdateView(View view, int i) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, view, Integer.valueOf(i)});
            return;
        }
        // Look up the view holder stored in the view's tag
        Object tag;
        // The tag lookup has its own hook id, separate from the method's.
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            tag = $surgeonFlag.surgeon$dispatch("7", new Object[]{this, view, ViewHolder2.class});
        } else if (view != null && view.getTag() instanceof ViewHolder2) {
            tag = view.getTag();
        } else {
            tag = null;
        }
        ViewHolder2 holder = (ViewHolder2) tag;
        if (holder == null) {
            return;
        }
        List<String> list = this.items;
        // Nothing is set when the list is missing or empty, so the row keeps whatever text it had.
        if (!(view == null || list == null || list.size() == 0)) {
            // pos is the container's ever-growing tick counter, not an index already reduced to
            // the list size; a null result leaves the row unchanged.
            String str = (String) android.taobao.zenlarex.extra.uc.a_2.a(list, i);
            if (str == null) {
                return;
            }
            holder.setText(this.textColor, str);
        }
    }

    @Override
    public final int getMarqueeTime() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        // 0 is not positive, so initWithAdapter keeps timeInterval and anim_duration as they were.
        return 0;
    }

    @Override
    public final int getMarqueeAnimationTime() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return 0;
    }

    public static final class ViewHolder2 {

        private static transient /* synthetic */ ISurgeon $surgeonFlag = null;
        public View itemView;
        public TextView textView;

        public static void bind(View view) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{view});
                return;
            }
            ViewHolder2 viewHolder2 = new ViewHolder2();
            viewHolder2.itemView = view;
            // Expects a TextView with id content in the inflated row.
            viewHolder2.textView = (TextView) view.findViewById(R.id.content);
            view.setTag(viewHolder2);
        }

        public final void setText(int i, String str) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str, Integer.valueOf(i)});
            } else if (this.itemView != null) {
                this.textView.setText(str);
                try {
                    // A failure here is printed and swallowed after the text has already been set.
                    this.textView.setTextColor(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
