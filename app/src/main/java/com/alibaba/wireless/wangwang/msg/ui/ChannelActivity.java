/*
 * Shows one channel's message list. The channel id and display name come from the launching
 * intent. The id is passed to a ChannelFrg placed in channel_container, and the name fills the
 * title bar. Every resume after the first asks that fragment to reload its data. The title bar
 * menu can mark the channel read or open DistributeListActivity.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

public class ChannelActivity extends AlibabaBaseLibActivity{
    private String mChannelId;
    private String mTitle;
    private ChannelFrg channelFrg;
    protected AlibabaTitleBarView titleView;
    private boolean firstIn=true;//onCreate以后第一次调用onResume
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent is read before super.onCreate so that mChannelId and mTitle are already set
        // when initTitleView and ChannelFrg.newInstance use them below.
        handleIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.darwin_activity_channel_list);
        initTitleView();
        //set mChannelId
        channelFrg = ChannelFrg.newInstance(mChannelId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.channel_container,channelFrg);
        // commitAllowingStateLoss commits even after the activity state has been saved, instead of
        // throwing IllegalStateException; the replacement may then not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate. Every later resume, such as coming back from
        // a channel opened from this list, calls loadData to refresh.
        if(channelFrg!=null&&!firstIn){
            channelFrg.loadData();
        }
        // Cleared after the check, so only that first pass is skipped.
        firstIn=false;
    }

    private void handleIntent() {
        mChannelId = getIntent().getStringExtra("key_channel_id");
        mTitle = getIntent().getStringExtra("key_channel_name");
    }

    protected String getCommonTitle(){
        return mTitle;
    }


    protected void initTitleView(){
        titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        if(titleView!=null){
            // A null or empty name hides the whole bar, but the menu entries below are still added
            // to it.
            if(TextUtils.isEmpty(getCommonTitle())){
                titleView.setVisibility(View.GONE);
            }else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTitleType(1);
                titleView.setTitle(getCommonTitle());
            }

            titleView.addMoreModel(new MenuInfo("全部已读", R.drawable.v6_titleview_icon_allread, 0, new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int menuId) {
                    // Uses mChannelId as captured from the intent, so the action always targets
                    // this page's channel.
                    ChannelServiceImpl.getInstance().markReadByChannel(mChannelId);
                }
            }));

            titleView.addMoreModel(new MenuInfo("消息订阅设置", R.drawable.disturb_icon, 0, new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int menuId) {
                    Intent intent = new Intent(ChannelActivity.this, DistributeListActivity.class);
                    // setPackage keeps the intent inside this app's package.
                    intent.setPackage(AppUtil.getPackageName());
                    startActivity(intent);
                }
            }));
        }
    }
}
