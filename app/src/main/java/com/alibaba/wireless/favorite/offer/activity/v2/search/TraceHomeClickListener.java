/*
 * Click listener that routes to a fixed trace home page through NavRouter, whichever view was
 * clicked.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search;

import android.net.Uri;
import android.view.View;

import app.nav2.NavRouter;

public final class TraceHomeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        NavRouter.create(null).navigate(Uri.parse("http://mytrace.m.market.example/home.html"));
    }
}
