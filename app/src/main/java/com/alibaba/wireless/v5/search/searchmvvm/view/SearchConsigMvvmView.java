/*
 * Result view for the consignment search tab. It supplies its layout, takes tab titles from a
 * SearchTabModelBuilder set to search type 0, and pages them with a SearchConfigAdapter on the
 * activity's fragment manager. After inflation it wires the title bar so that a tap closes the
 * current activity and opens the search input page with the current keyword.
 */
package com.alibaba.wireless.v5.search.searchmvvm.view;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.v5.search.searchmvvm.adapter.SearchConfigAdapter;
import com.alibaba.wireless.v5.search.searchmvvm.builder.SearchTabModelBuilder;

import java.util.HashMap;

public class SearchConsigMvvmView extends SearchBaseMvvmResultView {
    public SearchConsigMvvmView(FragmentActivity context) {
        super(context);

        adapter = new SearchConfigAdapter(activity.getSupportFragmentManager());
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
        // Type 0 here is the same value sent as the type parameter when the title is tapped.
        modelBuilder.setSearchType(0);

        titles = modelBuilder.getList();
    }

    private void listenView() {

        titleView.setTitleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The finish only happens when the context is an Activity; otherwise the view just
                // navigates.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("key", keyword);
                params.put("type", String.valueOf(0));
                // Fixed flag value sent on every navigation from this view.
                params.put("verticalProductFlag", "wapdaixiao");

                Intent intent = new Intent();
                // The intent only adds the new-task flag; Nav gets the target from the URI built
                // from the params.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Nav.from(mContext).to(
                        Tools.buildUri("http://search.m.market.example/input/index.htm",
                                params), intent);
            }
        });

    }
}
