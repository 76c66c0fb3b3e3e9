/*
 * A vertical title bar that inflates its own layout into itself and opens a fixed search page when
 * its search button is tapped. Both constructors run the same setup, so the button listener is in
 * place whether the view comes from XML or from code.
 */
package com.alibaba.wireless.v5.discovery;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;

import pnf.this_.object.does.not.Exist;

public class DiscoverTitleView extends LinearLayout implements View.OnClickListener {

	private static final String SEARCH_URL = "http://search.m.market.example/input/index.htm";
	private ImageView mSearchBtn;

	public DiscoverTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DiscoverTitleView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		Exist.b(Exist.a() ? 1 : 0);
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.v6_discovery_title_view, this);
		mSearchBtn = (ImageView) findViewById(R.id.search_btn);
		mSearchBtn.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
		Exist.b(Exist.a() ? 1 : 0);
        if (v == mSearchBtn) {
            // Navigation has no source context and parses the search constant again on each tap.
            Nav.from(null).to(Uri.parse(SEARCH_URL));
        }
    }

}
