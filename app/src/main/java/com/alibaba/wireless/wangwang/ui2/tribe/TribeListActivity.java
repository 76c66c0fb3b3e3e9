/*
 * Shows the main account's tribes as an alphabetically indexed, pull-to-refresh list with a search
 * header and a count footer. onCreate wires up the adapter, header, footer, empty view and click
 * routing. onResume and pull-to-refresh both call startLoading, which fetches tribes from the
 * server, gives each a pinyin-based sort key, sorts them and passes them to onContactsLoadSuccess.
 * Failures and empty results go to onContactsLoadFail. What header and row taps do is left to
 * subclasses through createHeaderClick and createItemClick, which return null here, so in this
 * class those taps do nothing.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TribeListActivity extends WWBaseActivity {
    private BaseContactsRecycleView recyclerView;
    private Loading1688Layout loading;
    private TribeAdapter mAdapter;

    private TextView contactsNum;
    private View header;
    private View footer;
    /**
     * Filled from createHeaderClick in onCreate; the header's own listener forwards to it only
     * when it is non-null.
     */
    private View.OnClickListener mSearchClick;

    private WWEmptyView mWWEmptyView;

    /**
     * Filled from createItemClick in onCreate; it decides what tapping a tribe does.
     */
    private ICommandCallBack mICommandCallBack;

    static {
        ReportUtil.addClassCallTime(1337715888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_tribe_list);

        loading = findViewById(R.id.loading_layout);


        mAdapter = new TribeAdapter(this);
        header = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
        mSearchClick = createHeaderClick();
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchClick != null) {
                    mSearchClick.onClick(v);
                }
            }
        });
        footer = LayoutInflater.from(this).inflate(R.layout.wave_home_contacts_list_footer, null);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contactsNum = (TextView) footer.findViewById(R.id.contacts_num);

        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);
        recyclerView = (BaseContactsRecycleView) findViewById(R.id.tribe_listview);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The section indexer that drives the index sidebar is attached later, in
        // onContactsLoadSuccess.
        recyclerView.setFastScrollEnabled(true);

        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                startLoading();
            }
        });
        createEmptyView();
        // Resolved once here. The listener below checks it on each tap and passes along the launch
        // intent's original data and the main account's user ID.
        mICommandCallBack = createItemClick();
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View view, IBaseData baseData) {
                if (mICommandCallBack != null) {
                    mICommandCallBack.execute(position, view, baseData, CommandCallBackCreator.getExecuteOriginalData(getIntent())
                            , MultiAccountServiceManager.getInstance().getMainAccount().getUserId());
                }
            }
        });
    }

    private void startLoading() {
        MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().getTribeListFromServer(new UIWXResponseRunnable<List<TribeModel>>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A server error is shown the same way as an empty result, as an empty list.
                onContactsLoadFail(new ArrayList<TribeModel>());
            }

            @Override
            public void onSuccess(List<TribeModel> result) {
                if (result == null || result.isEmpty()) {
                    onContactsLoadFail(new ArrayList<TribeModel>());
                    return;
                }
                // Example: a name whose uppercased pinyin is "ABC" keeps the key "ABC", while one
                // whose key starts with a digit, such as "9GROUP", becomes "#9GROUP". Names not
                // starting with A to Z therefore get a # prefix.
                for (TribeModel tribeModel : result) {
                    String countactName = tribeModel.getTribeName();
                    String sortkey = ChineseToPinyin.getPinyin(countactName).toUpperCase();
                    if ('A' <= sortkey.charAt(0) && sortkey.charAt(0) <= 'Z') {
                        tribeModel.setItemSortKey(sortkey);
                    } else {
                        tribeModel.setItemSortKey("#" + sortkey);
                    }
                }
                // Sorted by TribeModel's natural ordering only after every key has been assigned.
                Collections.sort(result);
                onContactsLoadSuccess(result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner shows and the list reloads from the server every time the screen returns to
        // the foreground.
        loading.show();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Handles both errors and empty results: the footer shows the no-groups text, the adapter gets
     * the empty list and the spinner hides.
     */
    private void onContactsLoadFail(List<TribeModel> array) {
        contactsNum.setText("暂无群组");
        mAdapter.setList(array);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    public void onContactsLoadSuccess(List<TribeModel> array) {
        // The indexer is built only from the first successful list, and later reloads keep the
        // same indexer.
        if (recyclerView.getSectionIndexer() == null) {
            ContactsSectionIndexer sectionIndexer = new ContactsSectionIndexer<TribeModel>(array);
            recyclerView.setSectionIndexer(sectionIndexer);
        }
        // The footer embeds the list size; for example, 12 tribes put 12 into the message.
        contactsNum.setText("共" + array.size() + "个群组");
        mAdapter.setList(array);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }


    /**
     * Creates the RecyclerView's default empty view once, then sets its image and text. It must
     * run after recyclerView is assigned in onCreate.
     */
    protected void createEmptyView() {
        if (mWWEmptyView == null) {
            mWWEmptyView = (WWEmptyView) recyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setVisibility(View.VISIBLE);
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_wangwangqun));
        mWWEmptyView.setText("没有群组");
    }

    @Override
    protected String getCommonTitle() {
        return "群组";
    }


    /**
     * Subclass hook: the returned listener runs when the search header is tapped, and null leaves
     * the header inert.
     */
    public View.OnClickListener createHeaderClick() {
        return null;
    }

    /**
     * Subclass hook: the returned callback runs when a tribe row is tapped, and null leaves rows
     * inert.
     */
    public ICommandCallBack createItemClick() {
        return null;
    }


}
