/*
 * Fills a horizontal LinearLayout with small text tags built from a list of PurchMemberTxtTag.
 * setData rebuilds only when handed a different list object; notifyDataChange clears the container
 * and re-adds one view per usable tag. Type 2 tags are plain colored text, type 3 tags get a
 * bordered, filled background, and every other type or any tag with empty text is skipped.
 */
package com.alibaba.wireless.v5.purchase.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.repid.mtop.model.PurchMemberTxtTag;

import java.util.List;

public class PurchaseDiscountManager {
    public Context context;
    public List<PurchMemberTxtTag> list;
    public LinearLayout nestListView;

    public PurchaseDiscountManager(Context context, LinearLayout nestListView) {
        this.context = context;
        this.nestListView = nestListView;
    }

    public void setData(List<PurchMemberTxtTag> list) {
        // Reference comparison: passing the same list again after changing its contents does not
        // redraw, so notifyDataChange must be called directly.
        if (this.list != list) {
            this.list = list;
            notifyDataChange();
        }
    }

    public void notifyDataChange() {
        // Clearing first keeps repeated rebuilds from stacking duplicate tags.
        nestListView.removeAllViews();
        addChild();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addChild() {
        if (list != null) {
            View view;
            TextView tag;
            for (PurchMemberTxtTag memberTxtTag : list) {
                switch (memberTxtTag.getType()) {
                    case 2:
                        view = LayoutInflater.from(context).inflate(R.layout.repid_list_discount_textviewtag2, nestListView, false);
                        tag = (TextView) view.findViewById(R.id.tag_id);
                        if (!TextUtils.isEmpty(memberTxtTag.getTxt())) {
                            // Color.parseColor throws IllegalArgumentException for an unparsable
                            // color string, which aborts the whole rebuild.
                            tag.setTextColor(Color.parseColor(memberTxtTag.getFontColor()));
                            tag.setText(memberTxtTag.getTxt());
                            // Only a type 2 tag that is the first child loses its left margin; if
                            // a type 3 tag was added first, child count is 1 and the margin stays.
                            if (nestListView.getChildCount() == 0) {
                                ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = 0;
                            }
                            nestListView.addView(view);
                        }
                        break;
                    case 3:
                        view = LayoutInflater.from(context).inflate(R.layout.repid_list_discount_textviewtag, nestListView, false);
                        tag = (TextView) view.findViewById(R.id.tag_id);
                        if (!TextUtils.isEmpty(memberTxtTag.getTxt())) {
                            GradientDrawable gd = new GradientDrawable();
                            // One-pixel border in the tag's border color, filled with a fixed
                            // light background.
                            gd.setStroke(1, Color.parseColor(memberTxtTag.getBorderColor()));
                            gd.setColor(Color.parseColor("#FFE9D7"));
                            tag.setBackgroundDrawable(gd);
                            tag.setTextColor(Color.parseColor(memberTxtTag.getFontColor()));
                            tag.setText(memberTxtTag.getTxt());
                            nestListView.addView(view);
                        }
                        break;
                }
            }
        }
    }
}
