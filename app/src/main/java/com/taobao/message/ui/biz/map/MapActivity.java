/*
 * Hosts the map screen: it owns the MapView and title-bar widgets and implements
 * GeoPresenter.View, so the presenter drives all behavior through it. onCreate inflates the layout
 * and wires the buttons before MapView.onCreate and the presenter's onCreate, because the
 * presenter reads the map, buttons and intent at once. Lifecycle calls go to the MapView, and
 * destruction also goes to the presenter.
 */
package com.taobao.message.ui.biz.map;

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
    MapView mMapView = null;
    private TextView leftText;
    private TextView rightText;
    private TextView titleText;
    private View      mMapMyLocation;
    private TBCircularProgress progress;
    /**
     * Created lazily by showFindLocationDialog; until then it is null, which
     * hideFindLocationDialog checks.
     */
    ProgressDialog coProgressDialog;
    /**
     * The send button starts hidden. showSendBtn reveals it in select mode and sets the same click
     * action again.
     */
    private void initTitleView() {

        leftText = (TextView) findViewById(R.id.left_text);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText("返回");
        leftText.setOnClickListener(new View.OnClickListener() {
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
        rightText.setVisibility(View.GONE);

        mMapMyLocation = findViewById(R.id.map_my_location);

        progress = (TBCircularProgress)findViewById(R.id.progress);
        progress.setProgressText("");

    }

    @Override
    public void hideFindLocationDialog() {
        // Dismisses only a dialog that is showing, so a fix arriving in any state is harmless
        // here.
        if(coProgressDialog != null && coProgressDialog.isShowing()){
            coProgressDialog.dismiss();
        }
    }

    @Override
    public void hideProgress() {
        if(progress == null){
            return;
        }
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window feature is requested before any content is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The presenter exists before the views, but its onCreate runs last, because it calls
        // getMap and the title methods.
        mPresenter = new GeoPresenter(this);
        setContentView(R.layout.activity_im_map);
        initTitleView();
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView gets its lifecycle onCreate before the presenter asks it for the map.
        mMapView.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Map teardown runs before the presenter releases its location client.
        mMapView.onDestroy();
        mPresenter.onDestory();
    }


    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void setTitle(String title) {
        if(titleText == null){
            return;
        }
        titleText.setText(title);
    }

    @Override
    public void showFindLocationDialog() {
        // One dialog is reused across calls.
        if (coProgressDialog == null) {
            coProgressDialog = new ProgressDialog(this);
        }
        coProgressDialog.setMessage("定位中..");
        coProgressDialog.show();
    }

    @Override
    public void showMyLocationBtn() {
        if(mMapMyLocation == null){
            return;
        }
        mMapMyLocation.setVisibility(View.VISIBLE);
        // Clicking recenters the map on the presenter's last known location.
        mMapMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onMyLocationClick();
            }
        });
    }

    @Override
    public void showProgress() {
        if(progress == null){
            return;
        }
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSendBtn() {
        if(rightText == null){
            return;
        }
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSendBtnClick();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    public AMap getMap() {
        return mMapView.getMap();
    }

    /**
     * Used as the parent when inflating marker info windows.
     */
    @Override
    public ViewGroup getMapView() {
        return mMapView;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }
}
