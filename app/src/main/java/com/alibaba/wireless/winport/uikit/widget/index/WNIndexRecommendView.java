/*
 * A text link that shows a WNPrivate title and forwards to its target URL when tapped. On detach
 * it drops both its TextView reference and its data. bindTextView looks the TextView up again on
 * attach or before new data is set, so setWNPrivate works whether the view is attached or not.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivate;

public class WNIndexRecommendView extends LinearLayout implements View.OnClickListener {
    private TextView mTextView;
    private WNPrivate mWNPrivate;

    public WNIndexRecommendView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View view) {
        // Comparing with mTextView means a click that arrives while the reference is null matches
        // nothing. Null data or an empty URL also does nothing.
        if (view == mTextView) {
            if (mWNPrivate != null) {
                String url = mWNPrivate.getTargetUrl();
                if (!TextUtils.isEmpty(url)) {
                    ForwardHelper.forwardWithUrl(null, url);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindTextView();
    }

    private void bindTextView() {
        // The lookup and listener registration run only when the reference was cleared, so
        // repeated attaches do not repeat them.
        if (mTextView == null) {
            mTextView = (TextView) findViewById(R.id.widget_wn_home_customer_private);
            mTextView.setOnClickListener(this);
        }
    }

    /**
     * Clears both the view reference and the data on detach. Until the view is reattached or
     * setWNPrivate is called again, onClick no longer matches any view.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mTextView != null) {
            mTextView.setOnClickListener(null);
        }
        mTextView = null;
        mWNPrivate = null;
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_customer_private_layout, this, true);
        mTextView = (TextView) findViewById(R.id.widget_wn_home_customer_private);
        mTextView.setOnClickListener(this);
    }

    public void setWNPrivate(WNPrivate wn) {
        // The rebind must come first, because mTextView may have been nulled by a detach and is
        // used just below.
        bindTextView();
        // A null argument clears the stored data but leaves the last title showing.
        mWNPrivate = wn;
        if (mWNPrivate != null) {
            mTextView.setText(mWNPrivate.getDisplayTitle());
        }
    }


}
