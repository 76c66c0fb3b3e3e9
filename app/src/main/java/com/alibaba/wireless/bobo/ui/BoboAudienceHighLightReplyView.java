/*
 * Inflates a layout with one reply text view, adds it as this view's child, and shows a reply in
 * it behind a fixed bold prefix.
 */
package com.alibaba.wireless.bobo.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;

public class BoboAudienceHighLightReplyView extends ConstraintLayout {

    private TextView mBoboReply;

    private Context mContext;

    private View mContentView;

    public BoboAudienceHighLightReplyView(Context context) {
        this(context, null);
    }

    public BoboAudienceHighLightReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoboAudienceHighLightReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.init();
    }

    private void init() {
        // Inflated without attaching and added by addView below, so the root gets layout params
        // built for this ConstraintLayout.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_audience_highlight_reply, this, false);

        mBoboReply = (TextView) mContentView.findViewById(R.id.tv_bobo_reply);
        addView(mContentView);
    }

    /**
     * Html.fromHtml parses the whole joined string, so the <b> part is shown bold and any tags
     * inside reply are interpreted as markup too.
     */
    public void setBoboReply(String reply){
        if (mBoboReply != null){
            String source = "<b>主播@我: </b> " + reply;
            mBoboReply.setText(Html.fromHtml(source));
        }
    }
}
