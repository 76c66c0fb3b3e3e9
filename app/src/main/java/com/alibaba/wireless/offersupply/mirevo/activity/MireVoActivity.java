/*
 * Shows a vertical list filled with static entries, with a title-bar back control that closes the
 * screen and a control that returns the list to its first item. onCreate inflates the layout
 * before init looks up views, attaches the layout manager and adapter, and registers this activity
 * as the click listener for both controls, whose clicks onClick tells apart by view id.
 */
package com.alibaba.wireless.offersupply.mirevo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.offersupply.mirevo.MireVoFactory;
import com.alibaba.wireless.offersupply.mirevo.adapter.MireVoAdapter;
import com.alibaba.wireless.offersupply.widget.OfferSupplyRecyclerView;
import com.alibaba.wireless.v5.V5BaseLibActivity;

public class MireVoActivity extends V5BaseLibActivity implements View.OnClickListener {

    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private View mToTopLay;

    private LinearLayoutManager manager;
    private boolean move;
    private int index;
    private int lastVisibleItem;
    private View mTitleBack;
    private OfferSupplyRecyclerView mList;
    private MireVoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before init, because findViewById only finds views in the layout set here.
        setContentView(R.layout.activity_business_records);
        init();
    }

    private void init() {
        mList = (OfferSupplyRecyclerView) findViewById(R.id.list);
        // Vertical and not reversed, so position 0 is the top entry that the to-top control
        // returns to.
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(manager);
        adapter = new MireVoAdapter(this);
        // The list content comes entirely from MireVoFactory. Nothing is fetched over the
        // network here.
        adapter.setData(MireVoFactory.getDatas());
        mList.setAdapter(adapter);

        mTitleBack = findViewById(R.id.title_back);
        mTitleBack.setOnClickListener(this);
        mToTopLay = findViewById(R.id.to_top_lay);
        mToTopLay.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view id are ignored.
        if (R.id.to_top_lay == id) {
            mList.scollToPosition(0);
        } else if (R.id.title_back == id) {
            finish();
        }
    }

    private void loadMore() {
        MireVoFactory.getMoreDatas();
    }
}
