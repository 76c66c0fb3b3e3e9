/*
 * Hosts a single SearchImageSingleDataFragment for the search passed in the intent, with a private
 * EventBus for scroll events. onCreate sets the layout, registers the bus, wires the buttons in
 * initView, and then getIntData reads the extras and installs the fragment in
 * R.id.feis_capture_content by replacement. The fragment receives the bus before the commit.
 * Scroll events with status 1 or 2 record the recycler view and toggle the back-to-top button, and
 * clicking that button scrolls the view to the top.
 */
package com.alibaba.wireless.v5.search.searchimage;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.v5.search.searchimage.fragment.SearchImageSingleDataFragment;
import com.alibaba.wireless.v5.search.searchimage.listener.ScrollEventListener;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchImageSingleActivity extends V5BaseActivity {


    private EventBus eventBus;
    private FragmentManager fm;
    private SearchImageSingleDataFragment searchImageSingleDataFragment;

    private RelativeLayout backTopButton;
    private RelativeLayout feedback_button;
    private ResultBaseOnclick mClickListener = new ResultBaseOnclick();
    private AliRecyclerView aliRecyclerView;
    private SearchParamModel searchParamModel;
    /**
     * Boxed and set to -1 when the intent has no "columId" extra; it is exposed through
     * getColumnId.
     */
    private Long columnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_single_context);
        fm = getSupportFragmentManager();
        eventBus = new EventBus();
        eventBus.register(this);
        initView();
        // Runs after initView and after the bus is registered, so the fragment created in
        // switch2capture gets a bus that is already live.
        getIntData();

    }

    private void getIntData() {
        Intent intent = getIntent();
        // This key differs from the "searchparam" key the base result activity reads. If the extra
        // is absent, getSearchParamModel returns null.
        searchParamModel = (SearchParamModel) intent.getSerializableExtra("searchParamModel");
        columnId = intent.getLongExtra("columId", -1L);
        switch2capture();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No null check is needed because eventBus is always assigned in onCreate.
        eventBus.unregister(this);
    }

    protected void initView() {

        AlibabaTitleBarView headerView = (AlibabaTitleBarView) findViewById(R.id.search_image_result_titleid);
        View titleView = LayoutInflater.from(this).inflate(R.layout.search_image_header_titlename, null);
        headerView.setCenterCustomView(titleView);
        backTopButton = (RelativeLayout) findViewById(R.id.back_top_button);
        backTopButton.setOnClickListener(mClickListener);
        backTopButton.setVisibility(View.INVISIBLE);
        feedback_button = (RelativeLayout) findViewById(R.id.feedback_button);
        feedback_button.setOnClickListener(mClickListener);

    }

    /**
     * An existing fragment instance is reused on later calls, and setEvents runs only when the
     * fragment is first created. replace removes whatever is already in the container.
     */
    private void switch2capture() {

        if (searchImageSingleDataFragment == null) {
            searchImageSingleDataFragment = new SearchImageSingleDataFragment();
            searchImageSingleDataFragment.setEvents(eventBus);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.feis_capture_content, searchImageSingleDataFragment);
        transaction.commitAllowingStateLoss();
    }

    public class ResultBaseOnclick implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Unlike the base result activity, this click posts no ScrollAnimListener; it only
            // scrolls the recycler view, if one has been reported.
            if (view.getId() == R.id.back_top_button) {
                if (aliRecyclerView != null) {
                    aliRecyclerView.getmRecyclerView().smoothScrollToPosition(0);
                }
            } else if (view.getId() == R.id.feedback_button) {
                toIntentBackFeed();
            }
        }
    }

    public SearchParamModel getSearchParamModel() {
        return searchParamModel;
    }

    public Long getColumnId() {
        return columnId;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ScrollEventListener clickEvent) {
        // Only statuses 1 and 2 update the recycler view and the button. Every other status,
        // including -1, is ignored here.
        if (clickEvent.getStatus() == 1) {
            aliRecyclerView = clickEvent.getRecyclerView();
            backTopButton.setVisibility(View.VISIBLE);
        } else if (clickEvent.getStatus() == 2) {
            aliRecyclerView = clickEvent.getRecyclerView();
            backTopButton.setVisibility(View.INVISIBLE);
        }

    }

    protected void toIntentBackFeed() {
        Intent intent = new Intent("android.alibaba.action.feedback");
        startActivity(intent);
    }

}
