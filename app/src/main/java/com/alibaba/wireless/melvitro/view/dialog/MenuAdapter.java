/*
 * Supplies menu rows to a list as a BaseAdapter tied to an AIBottomDialogMenu; each row shows a
 * MenuInfo's title and gets a click listener. The count, items, row views and clicks are served
 * through the ISurgeon hook whenever InstrumentAPI reports that it handles the matching key.
 */
package com.alibaba.wireless.melvitro.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.MenuInfo;

public class MenuAdapter extends BaseAdapter {
    private static transient ISurgeon $surgeonFlag;
    AIBottomDialogMenu menu;

    public MenuAdapter(AIBottomDialogMenu menu) {
        this.menu = menu;

    }


    @Override
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }else {
            throw null;
        }
    }

    @Override
    public Object getItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(position)});
        }else {
            throw null;
        }
    }

    @Override
    public long getItemId(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(position)});
        }else {
            // Without the hook every row reports id 0, so ids do not tell rows apart.
            return 0;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(position), convertView, parent});
        }else {
            if (convertView == null) {
                throw null;
            }
            // Rows are reused rather than inflated, so the title view is looked up inside
            // convertView.
            final TextView titleView = (TextView) convertView.findViewById(R.id.v6_title_item_tv);

            // getItem must return a MenuInfo for this position, or the cast throws
            // ClassCastException.
            MenuInfo menuInfo = (MenuInfo) getItem(position);
            titleView.setText(menuInfo.getTitle());
            // A fresh listener is set on each call, replacing whatever listener the reused row
            // held before.
            convertView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        // The click is handled through the hook, which receives this listener and
                        // the clicked view.
                        surgeon.surgeon$dispatch("1", new Object[]{this, v});
                        return ;
                    }else {
                        throw null;
                    }
                }
            });

            return convertView;
        }
    }
}
