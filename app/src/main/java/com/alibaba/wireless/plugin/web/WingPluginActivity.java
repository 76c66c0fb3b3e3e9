/*
 * Hosts a WingView as a full-screen activity. onCreate inflates the layout and initialises the
 * view, and shows a close button only when the launch URL carries the close marker. Each lifecycle
 * callback is forwarded to the WingView, activity results go to its WingContext, and finish plays
 * the exit animation. getWingContext exposes the view's context so helpers holding this activity
 * can reach the container.
 */
package com.alibaba.wireless.plugin.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.uibridge.WingContextCompatibleInterface;
import com.alibaba.wireless.divinelib.R;

import pnf.this_.object.does.not.Exist;

public class WingPluginActivity extends Activity implements View.OnClickListener, WingContextCompatibleInterface {

    public static String TAG = "WingPluginActivity";

    private WingView wingView;

    private ImageView imageCloseBtn;

    /**
     * Marker searched for anywhere in the launch URL's text; its presence enables the close
     * button.
     */
    private static final String CLOSE_TAG = "__closeTag__=true";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Exist.b(Exist.a() ? 1 : 0);
        super.onCreate(savedInstanceState);
        // Entry animation is set just after super.onCreate; finish sets the matching exit
        // animation.
        this.overridePendingTransition(R.anim.in_from_right, R.anim.no_anim);

        setContentView(R.layout.plugin_wing_activity);
        wingView = (WingView) findViewById(R.id.wing_view);
        // init creates the WingContext that every forwarded lifecycle call below relies on.
        wingView.init();
        wingView.setVisibility(View.VISIBLE);

        imageCloseBtn = (ImageView) findViewById(R.id.wing_close_btn);
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("URL");
            // Without a URL extra, or without the marker, the button keeps its layout state and
            // gets no click listener.
            if (url != null && url.contains(CLOSE_TAG) && imageCloseBtn != null) {
                imageCloseBtn.setVisibility(View.VISIBLE);
                imageCloseBtn.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wingView != null) {
            wingView.onResume();
        }

    }

    @Override
    protected void onPause() {
        Exist.b(Exist.a() ? 1 : 0);
        super.onPause();
        if (wingView != null) {
            wingView.onPause();
        }
    }

    @Override
    protected void onRestart() {
        Exist.b(Exist.a() ? 1 : 0);
        super.onRestart();
        if (wingView != null) {
            wingView.onReStart();
        }
    }

    @Override
    protected void onStart() {
        Exist.b(Exist.a() ? 1 : 0);
        super.onStart();
        if (wingView != null) {
            wingView.onStart();
        }
    }

    @Override
    protected void onStop() {
        Exist.b(Exist.a() ? 1 : 0);
        super.onStop();
        if (wingView != null) {
            wingView.onStop();
        }
    }

    @Override
    public void finish() {
        Exist.b(Exist.a() ? 1 : 0);
        super.finish();
        // Set after super.finish so the transition applies to this closing activity.
        this.overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Exist.b(Exist.a() ? 1 : 0);
        super.onActivityResult(requestCode, resultCode, data);
        // The platform handles the result first; the WingContext then receives the same request
        // and result codes.
        wingView.getWingContext().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Exist.b(Exist.a() ? 1 : 0);
        wingView.onDestroy();
        super.onDestroy();
    }

    public WingView getWingView() {
        Exist.b(Exist.a() ? 1 : 0);
        return wingView;
    }

    @Override
    public WingContext getWingContext() {
        Exist.b(Exist.a() ? 1 : 0);
        // Returns null until onCreate has assigned the view.
        return wingView != null ? wingView.getWingContext() : null;
    }

    @Override
    public void onClick(View v) {
        Exist.b(Exist.a() ? 1 : 0);
        // Only the close button is handled; clicks from any other view do nothing.
        if (v == imageCloseBtn) {
            finish();
        }
    }
}
