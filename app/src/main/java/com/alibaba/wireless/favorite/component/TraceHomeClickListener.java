/*
 * Click listener that opens the my-trace home page through NavRouter, whichever view was tapped.
 */
package com.alibaba.wireless.favorite.component;

import android.net.Uri;
import android.view.View;

import app.nav2.NavRouter;

/**
 * 我的踪迹Listener
 * 
 */
public final class TraceHomeClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		NavRouter.create(null).navigate(Uri.parse("http://mytrace.m.market.example/home.html"));
	}
}
