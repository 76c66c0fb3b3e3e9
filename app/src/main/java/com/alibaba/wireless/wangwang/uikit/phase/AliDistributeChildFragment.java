/*
 * Shows a vertical list of channels fetched by WWRequestApi.asyncSubscribList, and the isSubscribe
 * argument given to newInstance chooses which list is requested. Data is requested when the view
 * is created, when the fragment becomes visible again, when onDataChange is called and when
 * DistributeActivity returns with REQUEST_CODE. The first successful response builds the adapter
 * and attaches it to recyclerView in a runnable posted through Handler_. Later responses only
 * replace the adapter's list and notify it. recyclerView is looked up in onViewCreated before the
 * first request is sent.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.msg.ui.DistributeActivity;
import com.alibaba.wireless.wangwang.ui2.search.SubscribListAdapter;
import com.alibaba.wireless.wangwang.ui2.talking.model.ChannelInfo;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetSubscribeListResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetSubscribeListResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;

import java.util.ArrayList;

public class AliDistributeChildFragment extends Fragment implements OnFragmentDataChangeListener {


    private RecyclerView recyclerView;


    /**
     * Read from the "isSubscribe" argument in onViewCreated. It stays false when the fragment has
     * no arguments and is passed unchanged to every request.
     */
    private boolean isSubscrib;

    /**
     * The flag goes into the arguments Bundle, which Android restores when it re-creates the
     * fragment, so the choice survives re-creation.
     */
    public static Fragment newInstance(boolean isSubscribe) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSubscribe", isSubscribe);
        AliDistributeChildFragment fragment = new AliDistributeChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays null until the first successful response; run() uses that null to tell the first load
     * from a refresh.
     */
    private SubscribListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout parameters of the layout's root element are not
        // resolved against container.
        return inflater.inflate(R.layout.ali_distribute_child_layout, null);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden) {
            requestData();
        }
    }


    private void requestData() {

        WWRequestApi.asyncSubscribList(isSubscrib, new NetDataListener() {
            @Override
            public void onProgress(String progress, int current, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {

                // A null, failed or empty result is dropped silently, and the list already on
                // screen stays as it was.
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    return;
                }
                final GetSubscribeListResponse response = (GetSubscribeListResponse) result.getData();


                final GetSubscribeListResponseData responseData = response.getData();

                if (responseData == null) {
                    return;
                }

                // A missing list is replaced by an empty one, so the adapter always gets a
                // non-null list and simply shows no rows.
                if (responseData.channelIdList == null) {
                    responseData.channelIdList = new ArrayList<ChannelInfo>();
                }


                // The adapter and RecyclerView are touched only inside this posted runnable, not
                // directly in the network callback.
                Handler_.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        if (adapter == null) {
                            adapter = new SubscribListAdapter(getActivity());
                            adapter.setList(responseData.channelIdList);
                            adapter.setOnclik(new SubscribListAdapter.ClickListener() {
                                @Override
                                public void onclick(ChannelInfo item, ChannelModel channelModel) {
                                    // The channel id comes from the clicked list item, and the
                                    // name comes from the ChannelModel passed with the click.
                                    Intent intent = new Intent(getActivity(), DistributeActivity.class);
                                    intent.putExtra("key_channel_id", item.id);
                                    intent.putExtra("key_channel_name", channelModel.getChannelName());
                                    // Started for a result so that onActivityResult reloads the
                                    // list when DistributeActivity finishes.
                                    startActivityForResult(intent, REQUEST_CODE);
                                }
                            });
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.setList(responseData.channelIdList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });

    }

    private static final int REQUEST_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so any result code, including a cancelled return,
        // triggers a reload.
        if (requestCode == REQUEST_CODE) {
            requestData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.ali_distribute_child_recycler_view);
        if (getArguments() != null) {
            isSubscrib = getArguments().getBoolean("isSubscribe");
        }
        requestData();
    }

    @Override
    public void onDataChange() {
        requestData();
    }
}
