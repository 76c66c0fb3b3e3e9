/*
 * Shows up to two related search words; tapping one opens the search results page for that word.
 * The list constructor inflates the layout at once, while the other two constructors leave the
 * view empty until initView is called. initView chooses what to show from the list size. onClick
 * finds out which word was tapped by comparing the view reference to the two fields, then builds a
 * URI with the URL-encoded word as key and type set to 0.
 */
package com.alibaba.wireless.v5.search.view;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class ZeroLessBottomLinearLayout extends LinearLayout implements View.OnClickListener {

    private View mZeroLessBottom = null;
    private TextView mRelativeWord1 = null;
    private TextView mRelativeWord2 = null;
    private LinearLayout mBottomLayout = null;
    private static final String SEARCH_URL = "http://search.m.market.example/input/index.htm";

    public ZeroLessBottomLinearLayout(Context context) {
        super(context);
    }

    public ZeroLessBottomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeroLessBottomLinearLayout(Context context, List<String> relativeWord) {
        super(context);
        this.initView(relativeWord);
    }

    /**
     * relativeWord must not be null, because size() is called on it. Each call inflates another
     * copy of the layout into this view, and the lookups below then return the views of the first
     * copy.
     */
    public void initView(List<String> relativeWord) {
        // 加载自定义布局
        View.inflate(this.getContext(), R.layout.zeroless_bottomlayout, this);

        mRelativeWord1 = (TextView) this.findViewById(R.id.relativeword1);
        mRelativeWord2 = (TextView) this.findViewById(R.id.relativeword2);
        mBottomLayout = (LinearLayout) this.findViewById(R.id.zerolessbottomlayout);
        // Cases by size: an empty list hides the whole bottom block, one word hides the second
        // slot, and two or more words fill both slots, so the rest are ignored. For example,
        // ["a","b","c"] shows "a" and "b".
        if (relativeWord.size() == 0) {
            mBottomLayout.setVisibility(View.GONE);
        } else if (relativeWord.size() == 1) {
            mRelativeWord2.setVisibility(View.GONE);
            mRelativeWord1.setText(relativeWord.get(0));
        } else {
            mRelativeWord1.setText(relativeWord.get(0));
            mRelativeWord2.setText(relativeWord.get(1));
        }
        mRelativeWord1.setOnClickListener(this);
        mRelativeWord2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh map and Intent are built on every click, so no parameters carry over from an
        // earlier tap.
        HashMap<String, String> para = new HashMap<String, String>();
        Intent i = new Intent();
        // Android needs NEW_TASK to start an activity from a context that is not an Activity, and
        // no Activity is passed to Nav here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v == mRelativeWord1) {
            try {
                // URLEncoder turns "a b" into "a+b". If encoding throws, the error is logged,
                // "key" is never put, and the URI is still built without it.
                para.put("key", mRelativeWord1.getText().toString() == null ? null : URLEncoder.encode(mRelativeWord1.getText().toString(),
                        "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView", "UnsupportedEncodingException");
            }
            // The type parameter is always "0" for both words.
            para.put("type", String.valueOf(0));
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), i);
        } else if (v == mRelativeWord2) {
            try {
                para.put("key", mRelativeWord2.getText().toString() == null ? null : URLEncoder.encode(mRelativeWord2.getText().toString(),
                        "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchHistoryView", "UnsupportedEncodingException");
            }
            para.put("type", String.valueOf(0));
            Nav.from(null).to(Tools.buildUri("http://search.m.market.example/index.htm", para), i);
        }
    }
}
