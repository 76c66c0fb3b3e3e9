/*
 * A LinearLayout that inflates a bottom strip with up to two related search words. When one is
 * tapped, it opens the search page with that word URL-encoded as "key" and "type" set to 0. Only
 * the List constructor runs initView; the other two constructors leave every field null until
 * initView is called. Each word view registers this layout as its click listener, and onClick
 * tells the two apart by comparing references.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZeroLessBottomLinearLayout extends LinearLayout implements View.OnClickListener {
	private View mZeroLessBottom = null;

	private TextView mRelativeWord1 = null;
	private TextView mRelativeWord2 = null;

	private LinearLayout mBottomLayout = null;

	private static final String SEARCH_URL = "http://search.m.market.example/input/index.htm";

	static {
		ReportUtil.addClassCallTime(398302612);
		ReportUtil.addClassCallTime(-1201612728);
	}

	public ZeroLessBottomLinearLayout(Context context) {
		super(context);
	}

	public ZeroLessBottomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZeroLessBottomLinearLayout(Context context, List<String> relativeWords) {
		super(context);
		initView(relativeWords);
	}

	/**
	 * The layout is inflated with this view as parent, and the list size decides what is shown. An
	 * empty list hides the whole strip. One word hides the second view. Two or more words show the
	 * first two and ignore the rest. relativeWords must not be null, since size() is called on it
	 * directly.
	 */
	public void initView(List<String> relativeWords) {
		View.inflate(getContext(), R.layout.zeroless_bottomlayout, this);

		mRelativeWord1 = (TextView) this.findViewById(R.id.relativeword1);
		mRelativeWord2 = (TextView) this.findViewById(R.id.relativeword2);
		mBottomLayout = (LinearLayout) this.findViewById(R.id.zerolessbottomlayout);

		if (relativeWords.size() == 0) {//大家都在搜没有返回
			mBottomLayout.setVisibility(View.GONE);
		} else if (relativeWords.size() == 1) {//只返回了一个sug
			mRelativeWord2.setVisibility(View.GONE);
			mRelativeWord1.setText(relativeWords.get(0));
		} else {
			mRelativeWord1.setText(relativeWords.get(0));
			mRelativeWord2.setText(relativeWords.get(1));
		}

		// Listeners are attached in every case, including to views that the size check just hid.
		mRelativeWord1.setOnClickListener(this);
		mRelativeWord2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh map and intent are built on every tap, so nothing carries over from an earlier
		// click.
		HashMap<String, String> queries = new HashMap<String, String>();
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (v == mRelativeWord1) {
			try {
				// The word is UTF-8 URL-encoded before Tools.buildUri adds it, so "red shoe" is
				// stored as "red+shoe". If encoding throws, "key" is never put and the page opens
				// with only "type".
				queries.put("key",
						mRelativeWord1.getText().toString() == null
								? null
								: URLEncoder
										.encode(mRelativeWord1.getText()
												.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				Log.e("SearchHistoryView", "UnsupportedEncodingException");
			}
			queries.put("type", String.valueOf(0));
			// Both branches build the same URI and intent shape; only the TextView that supplies
			// the word differs, and a tap on any other view does nothing.
			Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", queries), intent);
		} else if (v == mRelativeWord2) {
			try {
				queries.put("key",
						mRelativeWord2.getText().toString() == null
								? null
								: URLEncoder
										.encode(mRelativeWord2.getText()
												.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				Log.e("SearchHistoryView", "UnsupportedEncodingException");
			}
			queries.put("type", String.valueOf(0));
			Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", queries), intent);
		}
	}
}
