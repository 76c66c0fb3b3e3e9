/*
 * Shows the workbench screen titled 直播协助台. The base activity inflates the layout and builds
 * AsstWorkBenchVM, which loads and binds the list. onCreate runs AnchorInit.init after the base
 * setup and then styles the title bar. Two event-bus handlers, both on the main thread, react to a
 * click on a live card's button or on a list row. Each opens the live play page for that feed,
 * passing the feed's userId as hostId and its feedId as liveId.
 */
package com.alibaba.wireless.anchor.assistant.workbench;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.AnchorInit;
import com.alibaba.wireless.pick.publish.mvvm.view.ABaseActivity;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AsstWorkBenchActivity extends ABaseActivity<AsstWorkBenchVM> {

    private AlibabaTitleBarView mTitleBar;
    private AlibabaImageView mTitleHeaderBg1;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_asst_work_bench;
    }

    @Override
    protected AsstWorkBenchVM createViewModel() {
        return new AsstWorkBenchVM();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnchorInit.init();
        initTitleView();
    }

    protected void initTitleView() {
        // The null check lets the screen still open if the inflated layout has no title_bar view.
        final AlibabaTitleBarView titleBar = (AlibabaTitleBarView)findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBarUIElementColorStyle(1);
            // Alpha 0 makes the bar background fully transparent.
            titleBar.setBarBackgroundAlpha(0);
            titleBar.setTitle("直播协助台");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only clicks whose source view is asst_living_tv are handled. The casts assume the
        // clicked item is an AsstWorkBenchItemVM wrapping a LivingFeed.
        if (event.getSource().getId() == R.id.asst_living_tv) {
            final AsstWorkBenchResponse.LivingFeed livingFeed = (AsstWorkBenchResponse.LivingFeed)((AsstWorkBenchItemVM)event.getItemData()).getData();
            String hostId = livingFeed.userId;
            String feedId = livingFeed.feedId;
            // The ids are concatenated into the query as they are, and living=true is always
            // appended.
            Nav.from(null).to(Uri.parse("http://assistlive.m.shop.example/page/playview.html?hostId=" + hostId + "&liveId=" + feedId + "&living=true"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Only row clicks from the list bound at "$list" count. The instanceof checks make clicks
        // on the account row and the live header row do nothing.
        if (event.getXPath().equals("$list")) {
            Object o = event.getListAdapter().getItemData();
            if (o instanceof AsstWorkBenchItemVM) {
                final AsstWorkBenchResponse.DataItem item = ((AsstWorkBenchItemVM)o).getData();
                if (item instanceof AsstWorkBenchResponse.LivingFeed) {
                    final AsstWorkBenchResponse.LivingFeed livingFeed = (AsstWorkBenchResponse.LivingFeed)item;
                    String hostId = livingFeed.userId;
                    String feedId = livingFeed.feedId;
                    Nav.from(null).to(Uri.parse("http://assistlive.m.shop.example/page/playview.html?hostId=" + hostId + "&liveId=" + feedId + "&living=true"));
                }
            }
        }
    }
}
