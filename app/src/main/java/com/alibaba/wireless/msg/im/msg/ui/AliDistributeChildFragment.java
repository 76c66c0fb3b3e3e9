/*
 * Shows the channel subscription list for one subscribed/unsubscribed flag and opens
 * DistributeActivity for a tapped channel. The flag comes from the arguments built by newInstance
 * and is read in onViewCreated, which also caches the RecyclerView and issues the first request.
 * requestData fetches the list through WWRequestApi and posts the result through Handler_. On the
 * first success it builds the adapter and layout manager; on later ones it swaps the list into the
 * existing adapter. The list is fetched again when the fragment becomes visible, when a started
 * activity returns, and when onDataChange is called.
 */
package com.alibaba.wireless.msg.im.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.talking.model.ChannelInfo;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetSubscribeListResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetSubscribeListResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.wangwang.msg.ui.DistributeActivity;

import java.util.ArrayList;

public class AliDistributeChildFragment extends Fragment implements OnFragmentDataChangeListener {

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    /**
     * The argument key 'isSubscribe' must match the key read in onViewCreated.
     */
    public static Fragment newInstance(boolean isSubscribe) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSubscribe", isSubscribe);
        Fragment fragment = new AliDistributeChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * False until onViewCreated reads the arguments; requestData sends whatever value the field
     * holds at call time.
     */
    private boolean isSubscrib;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ali_distribute_child_layout, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fetches again each time the fragment is shown; hiding it does nothing.
        if (!hidden) {
            requestData();
        }
    }

    private SubscribListAdapter adapter;

    private void requestData() {
        WWRequestApi.asyncSubscribList(isSubscrib, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A failed result, a missing payload or a missing data object ends the callback
                // quietly, and the current list stays as it is.
                if (netResult == null || !netResult.isSuccess()) {
                    return;
                }
                if (netResult.getData() == null) {
                    return;
                }
                GetSubscribeListResponse response = (GetSubscribeListResponse) netResult.getData();
                final GetSubscribeListResponseData responseData = response.getData();
                if (responseData == null) {
                    return;
                }
                // A null id list is replaced by an empty one, so the adapter always receives a
                // list.
                if (responseData.channelIdList == null) {
                    responseData.channelIdList = new ArrayList<>();
                }
                // Adapter and RecyclerView changes are posted through Handler_ rather than made
                // directly inside the network callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The first successful response creates the adapter, its click handler and
                        // a vertical LinearLayoutManager; later responses only replace the list
                        // and refresh it. recyclerView must already have been set by
                        // onViewCreated.
                        if (adapter == null) {
                            adapter = new SubscribListAdapter(getActivity());
                            adapter.setList(responseData.channelIdList);
                            adapter.setOnclik(new SubscribListAdapter.ClickListener() {
                                @Override
                                public void onclick(ChannelInfo channelId, ChannelModel channelModel) {
                                    Intent intent = new Intent(getActivity(), DistributeActivity.class);
                                    // The extras carry the channel id from ChannelInfo and the
                                    // display name from ChannelModel.
                                    intent.putExtra("key_channel_id", channelId.id);
                                    intent.putExtra("key_channel_name", channelModel.getChannelName());
                                    startActivityForResult(intent, REQUEST_CODE);
                                }
                            });
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            manager.setOrientation(RecyclerView.VERTICAL);
                            recyclerView.setLayoutManager(manager);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.setList(responseData.channelIdList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }

            @Override
            public void onProgress(String groupKey, int bytesWritten, int totalSize) {

            }
        });
    }


    private static final int REQUEST_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE triggers a reload, and the result code is not checked, so any return
        // from DistributeActivity refreshes the list.
        switch (requestCode) {
            case REQUEST_CODE:
                requestData();
                break;

        }
    }


    private RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The RecyclerView is cached before requestData so the posted callback can attach the
        // adapter to it.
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
