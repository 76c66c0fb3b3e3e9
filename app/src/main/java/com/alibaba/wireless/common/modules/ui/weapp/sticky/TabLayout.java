/*
 * Horizontal row that turns each adapter item into a child view, styles its text from
 * StickBarStyleParam, and tracks a single selected tab. setStyleParams must run before setAdapter,
 * because setAdapter reads the style for every item and clicks the first one; clicks are ignored
 * while the style is null. A click highlights the tab's text and image and resets the previous
 * tab. It reports the tab's child index to the ClickListener only when the selection changes.
 */
package com.alibaba.wireless.common.modules.ui.weapp.sticky;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class TabLayout extends LinearLayout implements View.OnClickListener {

    private TabAdapter adapter = null;
    private Context context = null;
    /**
     * The previously selected text and image, null until the first selection.
     */
    private TextView textViewLastFocus = null;
    private ImageView imageLastFocus = null;
    private ClickListener mClickListener = null;
    private StickBarStyleParam mStyleParams = null;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        // Items are appended after any existing children; StickBar calls removeAllViews before it
        // rebinds.
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_text);
            // The one-argument setTextSize uses scaled pixels.
            textView.setTextSize(mStyleParams.getFontSize());
            // The width from the style params is doubled, in pixels: a value of 60 gives
            // setWidth(120). A value of 0 or less keeps the layout's own width.
            if (mStyleParams.getTabWidth() > 0)
                textView.setWidth(mStyleParams.getTabWidth() * 2);

            // The margins change the text view's existing params, which the cast requires to be
            // LinearLayout params; only positive values override them.
            LinearLayout.LayoutParams textLP = (LinearLayout.LayoutParams) textView.getLayoutParams();
            if (mStyleParams.getLeftMargin() > 0)
                textLP.leftMargin = mStyleParams.getLeftMargin();
            if (mStyleParams.getRightMargin() > 0)
                textLP.rightMargin = mStyleParams.getRightMargin();

            // The item root and its text both listen, so a click on either one reaches onClick.
            view.setOnClickListener(this);
            textView.setOnClickListener(this);

            this.setOrientation(HORIZONTAL);
            this.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Clicking the first tab once it is added selects it and notifies the listener with
            // position 0, which refreshes the target list.
            if (i == 0) {
                textView.performClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mStyleParams == null)
            return;
        TextView textViewFocus = null;
        // Resolves the tab's TextView from whichever view was clicked: the text itself, the image
        // through its parent, or the item root through a lookup.
        if (v instanceof TextView) {
            textViewFocus = (TextView) v;
        } else if (v instanceof ImageView) {
            textViewFocus = (TextView) ((LinearLayout) v.getParent()).findViewById(R.id.tab_text);
        } else {
            textViewFocus = (TextView) v.findViewById(R.id.tab_text);
        }
        // Clicking the current tab again does nothing, so the listener fires once per change of
        // selection.
        if (textViewFocus != textViewLastFocus) {
            LinearLayout parentFocus = (LinearLayout) textViewFocus.getParent();
            ImageView imageFocus = (ImageView) parentFocus.findViewById(R.id.tab_image);
            imageFocus.setImageResource(R.drawable.season_refined_stickbar_item_selected);
            if (imageLastFocus != null) {
                imageLastFocus.setImageResource(0);
            }

            // Both colors must be strings that Color.parseColor accepts, such as #RRGGBB.
            textViewFocus.setTextColor(Color.parseColor(mStyleParams.getHighlightedFontColor()));
            if (textViewLastFocus != null) {
                textViewLastFocus.setTextColor(Color.parseColor(mStyleParams.getFontColor()));
            }

            textViewLastFocus = textViewFocus;
            imageLastFocus = imageFocus;

            // The index is the position of the text's parent among this layout's children, so
            // tab_text must be a direct child of the item root. -1 means no match and skips the
            // callback.
            int position = -1;
            for (int i = 0; i < getChildCount(); i++) {
                if (parentFocus == getChildAt(i)) {
                    position = i;
                    break;
                }
            }
            if (mClickListener != null && position != -1) {
                mClickListener.onClick(position);
            }
        }
    }

    public void setListener(ClickListener l) {
        mClickListener = l;
    }

    public void setStyleParams(StickBarStyleParam styleParams) {
        mStyleParams = styleParams;
    }
}
