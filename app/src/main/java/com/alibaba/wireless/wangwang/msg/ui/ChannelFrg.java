/*
 * A fragment that lists the channels returned for one channel id, shown through a ChannelListVM.
 * newInstance must create it, because onCreate reads the id from its arguments before the base
 * setup and before registering a channel listener. While the fragment lives, each channel arrival
 * for that id rebuilds the whole list and resets the view model. In list click events, a long
 * press opens a pin or unpin menu for the item. A plain click opens the item's channel.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IChannelService;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.msg.im.msg.ui.data.ChannelData;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel.ChannelItemVM;
import com.alibaba.wireless.wangwang.msg.ui.viewmodel.channel.ChannelListVM;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ChannelFrg extends ABaseBundleFrg<ChannelListVM> {

    private String mChannelId;

    /**
     * The arriving ChannelModel is ignored. The full list is fetched again with
     * getAllChannels(mChannelId) and handed to onDataReset, so the view always shows the service's
     * current set rather than a patched one.
     */
    private IChannelService.IChannelListener listener=new IChannelService.IChannelListener() {
        @Override
        public void onChannelArrive(ChannelModel channelModel) {
            //data已改变
            ChannelData data = new ChannelData();
            data.channelList= ChannelServiceImpl.getInstance().getAllChannels(mChannelId);
            getViewModel().onDataReset(data);
        }
    };

    /**
     * The id goes into the arguments Bundle so it survives when the framework recreates the
     * fragment. The key must match the one read in handleIntent.
     */
    public static ChannelFrg newInstance(String channel){
        Bundle b = new Bundle();
        b.putString("key_channel_id",channel);
        ChannelFrg frg = new ChannelFrg();
        frg.setArguments(b);
        return frg;
    }

    private void handleIntent() {
        // Needs the fragment to have been built through newInstance; otherwise getArguments
        // returns null here.
        mChannelId  =getArguments().getString("key_channel_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id must be set first, because both the listener registration below and
        // createViewModel use mChannelId.
        handleIntent();
        super.onCreate(savedInstanceState);
        ChannelServiceImpl.getInstance().registerChannelArriveListener(mChannelId,listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same id and listener instance that were registered in onCreate are used here, so the
        // pair must stay the same for the removal to match.
        ChannelServiceImpl.getInstance().unRegisterChannelArriveListener(mChannelId,listener);
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.darwin_fragment_channel_list;
    }

    @Override
    protected ChannelListVM createViewModel() {
        return new ChannelListVM(mChannelId);
    }

    @Override
    public String getClassName() {
        return ChannelFrg.class.getName();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent){
        if(listItemClickEvent.isLongClick()){
            final ChannelItemVM itemVM = (ChannelItemVM) listItemClickEvent.getListAdapter().getItemData();
            List<String> data = new ArrayList<>();
            // A positive top time means the item is pinned, and 0 means it is not (see the 0L
            // written to unpin). The menu therefore holds a single entry: unpin for a pinned item,
            // pin otherwise.
            final boolean wasTop  = (itemVM.getData().getTopTime()>0?true:false);
            if(wasTop){
                data.add("取消置顶");
            }else {
                data.add("置顶");
            }
            WWAliUtil.showPopUpDialog(getActivity(), data, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The menu has exactly one entry, so only position 0 is handled. Pinning
                    // writes the current time in milliseconds, and unpinning writes 0L.
                    switch (position){
                        case 0:
                            String channel = itemVM.getData().getChannelId();
                            if(!wasTop ){
                                ChannelServiceImpl.getInstance().setTopTime(channel,System.currentTimeMillis());
                            }else {
                                ChannelServiceImpl.getInstance().setTopTime(channel,0L);
                            }
                            break;
                    }
                }
            });
        }else {
            // A short click navigates with the tapped item's own id and name, not with this
            // fragment's mChannelId.
            ChannelItemVM itemVM = (ChannelItemVM) listItemClickEvent.getListAdapter().getItemData();
            ChannelModel channelModel = itemVM.getData();
            WWNavUtil.startActivityToChannel(String.valueOf(channelModel.getChannelId()),channelModel.getChannelName());
        }
    }
}
