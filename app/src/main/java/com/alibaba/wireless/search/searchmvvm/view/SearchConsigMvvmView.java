/*
 * Sets up a tabbed search result screen. The constructor installs a SearchConfigAdapter over the
 * activity's fragment manager, initData takes the tab titles from a SearchTabModelBuilder set to
 * search type 0, and after inflation the title bar gets a click handler. Clicking the title closes
 * the current activity and opens a fixed URL that carries the current keyword, type 0 and the
 * wapdaixiao vertical flag.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.searchmvvm.adapter.SearchConfigAdapter;
import com.alibaba.wireless.search.searchmvvm.builder.SearchTabModelBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class SearchConsigMvvmView extends SearchBaseMvvmResultView {

    static {
        ReportUtil.addClassCallTime(350495062);
    }

    public SearchConsigMvvmView(FragmentActivity activity) {
        super(activity);
        adapter = new SearchConfigAdapter(this.activity.getSupportFragmentManager());
    }

    @Override
    protected int onCreateView() {
        return R.layout.search_result_consig_tab;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        listenView();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        modelBuilder = new SearchTabModelBuilder();
        modelBuilder.setSearchType(0);
        titles = modelBuilder.getList();
    }

    /**
     * The activity is finished before navigating, and FLAG_ACTIVITY_NEW_TASK is set on the intent
     * handed to Nav. The value wapdaixiao is the same one OldSearchInputActivity.initIntent checks
     * to hide its tab and search image.
     */
    private void listenView() {
        titleView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getContext() instanceof Activity) {
                    ((Activity)getContext()).finish();
                }

                HashMap<String ,String> queryMap = new HashMap<>();
                queryMap.put("key", keyword);
                queryMap.put("type", String.valueOf(0));
                queryMap.put("verticalProductFlag", "wapdaixiao");
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/input/index.htm", queryMap), intent);
            }
        });
    }
}
