/*
 * Shows an AMap map inside a chat screen and acts as the passive view for GeoPresenter. onCreate
 * builds the presenter, inflates the layout, wires the title bar, starts the MapView and only then
 * lets the presenter start, so the presenter can use getMap. The presenter drives the screen
 * through the show and hide callbacks, revealing the send and my-location buttons and toggling the
 * inline progress and the locating dialog. Each activity lifecycle step is forwarded to the
 * MapView.
 */
package com.alibaba.wireless.im.ui.chat.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.taobao.uikit.extend.component.TBCircularProgress;

public class MapActivity extends FragmentActivity implements GeoPresenter.View {

    private GeoPresenter mPresenter;
    ProgressDialog coProgressDialog;

    private TextView leftText, titleText, rightText;
    MapView mMapView = null;
    private View mMapMyLocation;
    private TBCircularProgress progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and setContentView,
        // because Android rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The presenter is only constructed here; its onCreate call waits until the MapView
        // exists.
        mPresenter = new GeoPresenter(this);
        setContentView(R.layout.activity_im_chat_map);
        initTitleView();
        mMapView = (MapView) findViewById(R.id.map);
        // MapView must get onCreate with the saved state before getMap or any other use.
        mMapView.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }

    private void initTitleView() {
        leftText = (TextView) findViewById(R.id.left_text);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText("返回");
        leftText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onBackBtnClick();
                    }
                });
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.right_text);
        titleText.setText("位置");
        rightText.setText("发送");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSendBtnClick();
            }
        });
        // The send button starts hidden and appears only when the presenter calls showSendBtn.
        rightText.setVisibility(View.GONE);
        mMapMyLocation = findViewById(R.id.map_my_location);
        progress = (TBCircularProgress) findViewById(R.id.progress);
        // Empty text leaves the spinner with no label.
        progress.setProgressText("");
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时调用mMapView.onResume()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时调用mMapView.onPause()
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时调用mMapView.onDestroy()
        mMapView.onDestroy();
        // The presenter is torn down after the MapView, so the map is already destroyed when it
        // runs.
        mPresenter.onDestory();
    }

    @Override
    public AMap getMap() {
        // The map comes from the MapView, so this is usable only after mMapView.onCreate has run
        // in onCreate.
        return mMapView.getMap();
    }

    @Override
    public Resources getResources(){
        return super.getResources();
    }

    @Override
    public Intent getIntent(){
        return super.getIntent();
    }

    @Override
    public void showSendBtn() {
        // Guards a call made before initTitleView has bound the views.
        if (rightText == null) {
            return;
        }
        rightText.setVisibility(View.VISIBLE);
        // Registers the same send action that initTitleView already set, replacing the earlier
        // listener.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSendBtnClick();
            }
        });
    }

    @Override
    public void showMyLocationBtn() {
        if (mMapMyLocation == null) {
            return;
        }
        // The location button is hidden until the presenter asks for it and gets its click handler
        // only here.
        mMapMyLocation.setVisibility(View.VISIBLE);
        mMapMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onMyLocationClick();
            }
        });
    }

    @Override
    public void showProgress() {
        if (progress == null) {
            return;
        }
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (progress == null) {
            return;
        }
        progress.setVisibility(View.GONE);

    }

    @Override
    public void showFindLocationDialog() {
        // The dialog is created on first use and reused; its message is set again on each show.
        if (coProgressDialog == null) {
            coProgressDialog = new ProgressDialog(this);
        }
        coProgressDialog.setMessage("定位中..");
        coProgressDialog.show();
    }

    @Override
    public void hideFindLocationDialog() {
        // Dismisses only a dialog that is showing, so a repeated hide, or a hide before any show,
        // does nothing.
        if (coProgressDialog != null && coProgressDialog.isShowing()) {
            coProgressDialog.dismiss();
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleText == null) {
            return;
        }
        titleText.setText(title);
    }

    @Override
    public ViewGroup getMapView() {
        // Hands the MapView to the presenter as a plain ViewGroup.
        return mMapView;
    }


    @Override
    public Context getContext() {
        return this;
    }
}
