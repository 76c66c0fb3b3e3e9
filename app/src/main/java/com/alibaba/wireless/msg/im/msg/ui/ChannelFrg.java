/*
 * Channel list fragment for one channel id, backed by a ChannelListVM. The id comes from the
 * arguments set by newInstance and is read in onCreate before the view model is created or the
 * arrival listener is registered. That listener rebuilds the whole list from ChannelServiceImpl
 * whenever a channel arrives. A long press offers pin or unpin, and a tap opens either a redirect
 * URL from remote configuration or the channel's own screen.
 */
package com.alibaba.wireless.msg.im.msg.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.im.msg.ui.data.ChannelData;
import com.alibaba.wireless.msg.im.msg.ui.viewmodel.channel.ChannelItemVM;
import com.alibaba.wireless.msg.im.msg.ui.viewmodel.channel.ChannelListVM;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IChannelService;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ChannelFrg extends ABaseBundleFrg<ChannelListVM> {

    private String mChannelId;
    /**
     * Redirect entries from remote configuration; the field stays null when none are configured,
     * and then no redirects are used.
     */
    private JSONArray mJumpData;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    public static ChannelFrg newInstance(String strChannelId) {
        Bundle localBundle = new Bundle();
        localBundle.putString("key_channel_id", strChannelId);
        ChannelFrg frg = new ChannelFrg();
        frg.setArguments(localBundle);
        return frg;
    }

    /**
     * Reads the 'channelInfoList' array once in onCreate; later configuration changes are not seen
     * until the fragment is created again.
     */
    private void getJumpData()
    {
        JSONObject data = (JSONObject)SpacexServiceSupport.instance().
                getData("com.alibaba.mobile.wangwang.group", "SystemMessage_Redirection");
        if(data ==null)
        {
            return;
        }
        mJumpData = data.getJSONArray("channelInfoList");
    }

    private void handleIntent() {
        Bundle localBundle = getArguments();
        // getArguments() is used without a check, so the fragment must be built through
        // newInstance; the id itself may be null.
        mChannelId = localBundle.getString("key_channel_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        handleIntent();
        super.onCreate(savedInstanceState);
        // Registered with the same id and listener object that onDestroy unregisters.
        ChannelServiceImpl.getInstance().registerChannelArriveListener(mChannelId, listener);
        getJumpData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChannelServiceImpl.getInstance().unRegisterChannelArriveListener(mChannelId, listener);
    }
    @Override
    protected int inflatLayoutRes() {
        return R.layout.darwin_fragment_channel_list;
    }

    @Override
    protected ChannelListVM createViewModel() {
        return new ChannelListVM(mChannelId);
    }

    private IChannelService.IChannelListener listener = new IChannelService.IChannelListener() {

        @Override
        public void onChannelArrive(ChannelModel channelData) {
            ChannelData data = new ChannelData();
            // The arrived model is not merged in; the full list for mChannelId is read again and
            // replaces the view model's data.
            data.channelList = ChannelServiceImpl.getInstance().getAllChannels(mChannelId);
            getViewModel().onDataReset(data);
        }
    };

    @Override
    public String getClassName() {
        return ChannelFrg.class.getName();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent itemClickEvent) {
        if (itemClickEvent.isLongClick()) {
            // A channel counts as pinned when its top time is positive. The menu has a single
            // entry, so position 0 is always the toggle: pinning stores the current time in
            // milliseconds and unpinning stores 0.
            final ChannelItemVM itemVM = (ChannelItemVM) itemClickEvent.getListAdapter().getItemData();
            List<String> items = new ArrayList<>();
            boolean isTop = itemVM.getData().getTopTime() > 0;
            if(isTop){
                items.add("取消置顶");
            }else{
                items.add("置顶");
            }
            final boolean finalIsTop = isTop;
            WWAliUtil.showPopUpDialog(getActivity(), items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(position==0){
                        ChannelModel channelModel = itemVM.getData();
                        String channelId = channelModel.getChannelId();
                        if(!finalIsTop){
                            ChannelServiceImpl.getInstance().setTopTime(channelId, System.currentTimeMillis());
                        }else{
                            ChannelServiceImpl.getInstance().setTopTime(channelId, 0);
                        }
                    }

                }
            });

        } else {
            ChannelModel channelData = ((ChannelItemVM) itemClickEvent.getListAdapter().getItemData()).getData();
            // A configured redirect with a non-empty targetUrl wins; otherwise the channel screen
            // is opened with the channel's id and name.
            JSONObject jumpItemDara = getItemJumpData(channelData.getChannelId());
            if(jumpItemDara!=null){
                Nav.from(null).to(Uri.parse(jumpItemDara.getString("targetUrl")));
            }else{
                WWNavUtil.startActivityToChannel(String.valueOf(channelData.getChannelId()), channelData.getChannelName());
            }
        }
    }

    private JSONObject getItemJumpData(String channelId)
    {
        // Returns the first entry whose channelId equals the given id and whose targetUrl is
        // non-empty, skipping null entries. An empty id or a missing or empty config gives null.
        if(TextUtils.isEmpty(channelId))
        {
            return null;
        }
        if(mJumpData==null || mJumpData.size()==0)
        {
            return null;
        }
        for(int i=0;i<mJumpData.size(); i++)
        {
            JSONObject item = mJumpData.getJSONObject(i);
            if(item==null)
            {
                continue;
            }
            if(channelId.equals(item.getString("channelId")) && !TextUtils.isEmpty(item.getString("targetUrl")))
            {
                return item;
            }
        }
        return null;
    }
}
