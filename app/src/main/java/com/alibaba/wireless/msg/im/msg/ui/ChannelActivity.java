/*
 * Hosts a ChannelFrg for one channel whose id and name arrive as intent extras. Its title bar menu
 * can mark the channel read and open subscription settings. Setup matches AllChannelActivity,
 * except that the title comes from the intent and the bar is hidden when that title is empty.
 */
package com.alibaba.wireless.msg.im.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.wangwang.msg.ui.DistributeListActivity;

public class ChannelActivity extends AlibabaBaseLibActivity {

    protected AlibabaTitleBarView titleView;
    private ChannelFrg channelFrg;
    private String mChannelId;
    private String mTitle;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Extras are read before super.onCreate, so mChannelId is set when the fragment is built;
        // a missing key_channel_id yields null, the same id AllChannelActivity passes.
        handleIntent();
        super.onCreate(bundle);
        setContentView(R.layout.darwin_activity_channel_list);
        initTitleView();
        channelFrg = ChannelFrg.newInstance(mChannelId);
        FragmentManager localFragmentManager = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
        localFragmentTransaction.replace(R.id.channel_container, channelFrg);
        localFragmentTransaction.commitAllowingStateLoss();
    }
    private boolean firstIn = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped; each later one reloads the fragment's list to pick up
        // changes made while the user was on another screen.
        if(channelFrg!=null&&!firstIn){
            channelFrg.loadData();
        }
        firstIn = false;
    }

    private void handleIntent() {
        Intent localIntent = getIntent();
        mChannelId = localIntent.getStringExtra("key_channel_id");
        mTitle = localIntent.getStringExtra("key_channel_name");
    }

    /**
     * Subclasses can override this to supply another title; an empty or null result hides the
     * title bar.
     */
    protected String getCommonTitle()
    {
        return mTitle;
    }
    
    protected void initTitleView() {
        titleView = ((AlibabaTitleBarView) findViewById(R.id.ww_title_bar));
        if (titleView == null) {
            return;
        }
        // With no title the bar is hidden, but both menu entries below are still added to it.
        if(TextUtils.isEmpty(this.getCommonTitle()))
        {
            this.titleView.setVisibility(View.GONE);
        }
        else
        {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleType(1);
            titleView.setTitle(this.getCommonTitle());
        }
        titleView.addMoreModel(new MenuInfo("全部已读", R.drawable.v6_titleview_icon_allread, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int i) {
                // Marks every message in this activity's channel as read through the channel
                // service, using the id taken from the intent.
                ChannelServiceImpl.getInstance().markReadByChannel(mChannelId);
            }
        }));
        titleView.addMoreModel(new MenuInfo("消息订阅设置", R.drawable.disturb_icon, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int i) {
                Intent intent = new Intent(ChannelActivity.this, DistributeListActivity.class);
                intent.setPackage(AppUtil.getPackageName());
                startActivity(intent);
            }
        }));
    }

}
