/*
 * Hosts a ChannelFrg for the system-message list with no channel id, under a title bar whose menu
 * links to the subscription settings screen. The fragment is added in onCreate and reloaded on
 * every resume after the first.
 */
package com.alibaba.wireless.msg.im.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.wangwang.msg.ui.DistributeListActivity;

public class AllChannelActivity extends AlibabaBaseLibActivity {

    protected AlibabaTitleBarView titleView;
    private ChannelFrg channelFrg;
    private String mChannelId;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // handleIntent runs before super.onCreate; here it only clears mChannelId, so
        // ChannelFrg.newInstance always receives null.
        handleIntent();
        super.onCreate(bundle);
        setContentView(R.layout.darwin_activity_channel_list);
        initTitleView();
        channelFrg = ChannelFrg.newInstance(mChannelId);
        FragmentManager localFragmentManager = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
        localFragmentTransaction.replace(R.id.channel_container, channelFrg);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of it not being restored.
        localFragmentTransaction.commitAllowingStateLoss();
    }

    private boolean firstIn = true;

    @Override
    protected void onResume() {
        super.onResume();
        // firstIn skips the first resume, so the list reloads only when the user comes back, for
        // example from the settings screen opened through the menu.
        if (channelFrg != null && !firstIn) {
            channelFrg.loadData();
        }
        firstIn = false;
    }

    private void handleIntent() {
        mChannelId = null;
    }

    protected void initTitleView() {
        this.titleView = ((AlibabaTitleBarView) findViewById(R.id.ww_title_bar));
        // A layout without the title bar gets no title or menu.
        if (this.titleView == null) {
            return;
        }
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setTitleType(1);
        this.titleView.setTitle("系统消息");
        this.titleView.addMoreModel(new MenuInfo("消息订阅设置", R.drawable.disturb_icon, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int arg0) {
                Intent intent = new Intent(AllChannelActivity.this, DistributeListActivity.class);
                intent.setPackage(AppUtil.getPackageName());
                startActivity(intent);
            }
        }));
    }
}
