/*
 * Inflates the search-image title layout into this RelativeLayout and wires its return control to
 * close the hosting screen. All three constructors funnel into initView, so the child views exist
 * before either visibility setter can be called.
 */
package com.alibaba.wireless.v5.search.searchimage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class SearchImageTitleView extends RelativeLayout {
    private TextView searchTitle;
    private View lineView;

    public SearchImageTitleView(Context context) {
        this(context, null);
    }

    public SearchImageTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchImageTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.search_image_title, this);
        findViewById(R.id.search_returnid).setOnClickListener(new SearchImageOnclickLin());
        searchTitle = (TextView) findViewById(R.id.search_title);
        lineView = findViewById(R.id.line);
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the divider view.
     */
    public void setLineVisible(int visibility) {
        lineView.setVisibility(visibility);
    }

    public void setTitleVisivle(int visibility) {
        searchTitle.setVisibility(visibility);
    }

    private class SearchImageOnclickLin implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The cast assumes the view was created with an Activity context; any other Context
            // throws ClassCastException here.
            if (v.getId() == R.id.search_returnid) {
                ((Activity) getContext()).finish();
            }
        }

    }

}
