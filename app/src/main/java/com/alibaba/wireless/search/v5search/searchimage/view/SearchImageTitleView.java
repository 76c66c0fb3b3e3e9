/*
 * Title bar that inflates search_image_title into itself, wires the return control to close the
 * hosting Activity, and exposes setters for the title's and divider's visibility. Every
 * constructor chains into initView, so the child references exist before any setter runs.
 */
package com.alibaba.wireless.search.v5search.searchimage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class SearchImageTitleView extends RelativeLayout {

    public SearchImageTitleView(Context context) {
        this(context, null);
    }

    public SearchImageTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchImageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private TextView searchTitle;
    private View lineView;

    private void initView() {
        // Passing this as root attaches the layout's views as children, which the findViewById
        // calls below then search.
        inflate(getContext(), R.layout.search_image_title, this);
        findViewById(R.id.search_returnid).setOnClickListener(new SearchImageOnclickLin());
        searchTitle = (TextView) findViewById(R.id.search_title);
        lineView = findViewById(R.id.line);
    }

    public void setLineVisible(int visibility) {
        lineView.setVisibility(visibility);
    }

    public void setTitleVisivle(int visibility) {
        searchTitle.setVisibility(visibility);
    }

    private class SearchImageOnclickLin implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // getContext() is cast to Activity on click, so the view must be created with an
            // Activity context or the click throws ClassCastException.
            if (id == R.id.search_returnid) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
