/*
 * Screen for forwarding a feed's pictures, with two pages: material forwarding at index 0 and a
 * multi-image poster at index 1. A channel bar below them is shared by both pages. Query
 * parameters from the "URL" extra fill a ShareContext. When feedId is present, pictures are
 * fetched on a background task, and initData is then posted to the main handler to hand the
 * context to the channel bar and both fragments. A channel tap is routed to the current page's
 * download method. A ShareToChannelEvent, or returning with request code 123, runs the channel
 * bar's permission check for the remembered channel.
 */
package com.alibaba.wireless.privatedomain.distributev2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.distribute.NewShareFetcher;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.event.ShareToChannelEvent;
import com.alibaba.wireless.privatedomain.distribute.view.ShareChannelView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.permission.PermissionRequester;
import logging.TaskExecutor2;

import java.util.ArrayList;
import java.util.List;

public class DistributeV2Activity extends AlibabaBaseLibActivity implements
    MultiPosterFragment.Modifyinterface, ShareChannelView.OnShareChannel {
    /**
     * One channel bar is shared by both pages; page changes and the poster fragment's edit states
     * toggle its visibility and text.
     */
    private ShareChannelView    shareChannelView;
    private List<Fragment>      fragmentList;
    private MultiPosterFragment posterFragment;
    private MaterialShareFragment shareFragment;
    /**
     * Indexed by tab position; the order matches fragmentList.
     */
    private String[] titles = new String[]{"素材转发", "多图海报"};
    /**
     * Either 0 or 1, set by the page callback; OnShareChannel uses it to pick which fragment
     * handles a channel.
     */
    private int pageSelected;
    /**
     * Created on the main thread in initArgs and read by the background fetch task; volatile makes
     * the new reference visible across threads.
     */
    private volatile    ShareContext shareContext;
    /**
     * The channel from the last ShareToChannelEvent, reused when an activity result with code 123
     * arrives.
     */
    private    String     currChannelName;
    /**
     * The last value passed to callModify, checked again whenever the poster page is selected.
     */
    private    String     clickType;

    public DistributeV2Activity() {
        fragmentList = new ArrayList<>();
    }

    private void initArgs() {
        Intent intent = getIntent();
        shareContext = new ShareContext();
        Uri uri = Uri.parse(intent.getStringExtra("URL"));
        // Each field is copied only when its parameter is present, so absent parameters leave
        // ShareContext's own values untouched.
        if (uri.getQueryParameter("offerId") != null) {
            shareContext.offerId = uri.getQueryParameter("offerId");
        }
        if (uri.getQueryParameter("feedId") != null) {
            shareContext.feedId = uri.getQueryParameter("feedId");
        }
        if (uri.getQueryParameter("feedType") != null) {
            shareContext.feedType = uri.getQueryParameter("feedType");
        }
        if (uri.getQueryParameter("authorId") != null) {
            shareContext.authorId = uri.getQueryParameter("authorId");
        }
        if (uri.getQueryParameter("memberId") != null) {
            shareContext.memberId = uri.getQueryParameter("memberId");
        }
        SpmManager.getInstance().addSpmCnt("Page_DistributeV2", "a262eq.24842086.0.0", "custom");
        // Tracking properties take whatever the URL supplied, which may be null for an absent
        // parameter.
        DataTrack.getInstance().updatePageProperty(this, "offerId", shareContext.offerId);
        DataTrack.getInstance().updatePageProperty(this, "feedId", shareContext.feedId);
    }

    private void initData() {
        // Serialized only for the log line that follows.
        String s = JSON.toJSONString(shareContext);
        System.out.println("原始数据结构：" + s);
        // The screen closes when the fetch left no originData or no imgList, since both pages need
        // those images.
        if (shareContext.originData == null) {
            finish();
            return;
        }
        if (shareContext.originData.imgList != null) {
            // The channel bar receives the context and this listener before the fragments receive
            // both the context and a reference to the bar.
            shareChannelView.setData(this, shareContext);
            shareChannelView.setShareChannelListener(this);
            shareFragment.setData(shareContext, shareChannelView);
            posterFragment.setData(shareContext, shareChannelView);
        } else {
            finish();
        }
    }

    private void initViews() {
        shareChannelView = findViewById(R.id.share_channel_view);//分享渠道
        TabLayout tab_layout = findViewById(R.id.tablayout);
        ViewPager2 viewPager2 = findViewById(R.id.view_pager);
        shareFragment = new MaterialShareFragment();
        posterFragment = new MultiPosterFragment();
        // Any fragment of a matching type that the manager already holds replaces the fresh
        // instance.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof MaterialShareFragment) {
                shareFragment = (MaterialShareFragment) restored;
            } else if (restored instanceof MultiPosterFragment) {
                posterFragment = (MultiPosterFragment) restored;
            }
        }
        // Insertion order fixes the page indexes: 0 for material forwarding and 1 for the poster.
        // titles, pageSelected and the tab position checks all rely on this.
        fragmentList.add(shareFragment);
        fragmentList.add(posterFragment);
        // Set on whichever poster instance survived the restore loop, so edit-state callbacks come
        // from the fragment actually shown.
        posterFragment.setModifyListener(this); //设置监听

        // The adapter returns the instances in fragmentList (the restored ones after recreation),
        // so the setData calls in initData reach the fragments that are shown.
        viewPager2.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        });
        // With only two pages, a limit of 2 keeps both fragments attached, so the one not on
        // screen still holds its data.
        viewPager2.setOffscreenPageLimit(2);
        new TabLayoutMediator(tab_layout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // makeTabView sets the starting look; the selection listener below restyles tabs
                // after that.
                tab.setCustomView(makeTabView(position));
            }
        }).attach();
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // Any exception while restyling, such as a tab without a custom view, is
                    // printed and ignored.
                    try {
                        View tabView = tab.getCustomView();
                        ((TextView) tabView.findViewById(R.id.textview)).setTextColor(getResources().getColor(R.color.color_FF4000));
                        // Only the poster tab has an icon, which switches between its selected and
                        // normal images.
                        if (tab.getPosition() == 1) {
                            ((ImageView) tabView.findViewById(R.id.imageview)).setImageResource(R.drawable.image_multi_poster_tab);
                        }
                        tab.setCustomView(tabView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    try {
                        View tabView = tab.getCustomView();
                        ((TextView) tabView.findViewById(R.id.textview)).setTextColor(getResources().getColor(R.color.color_222222));
                        if (tab.getPosition() == 1) {
                            ((ImageView) tabView.findViewById(R.id.imageview)).setImageResource(R.drawable.image_nomal_multi_poster_tab);
                        }
                        tab.setCustomView(tabView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //页面切换监听(切换分享渠道的显示和文案)
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The material page always shows the channel bar. On the poster page, the bar
                // stays hidden while clickType is "modify", so switching back during an edit does
                // not reveal it.
                if (0 == position) {
                    pageSelected = 0;
                    shareChannelView.setVisibility(View.VISIBLE);
                    shareChannelView.setchannelText("转发素材到");
                } else {  //多图海报 分享渠道特殊处理
                    pageSelected = 1;
                    if ("modify".equals(clickType)) {
                        shareChannelView.setVisibility(View.GONE);
                    } else {
                        shareChannelView.setVisibility(View.VISIBLE);
                    }
                    shareChannelView.setchannelText("转发海报到");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        //关闭页面
        findViewById(R.id.lin_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private View makeTabView(int position) {
        // Inflated with no parent, so the tab view receives its layout parameters once the
        // TabLayout attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_text_icon, null);
        TextView textview = view.findViewById(R.id.textview);
        ImageView imageview = view.findViewById(R.id.imageview);
        textview.setText(titles[position]);
        imageview.setVisibility(View.GONE);
        // Position 0 starts in the selected color and position 1 in the normal color with its
        // icon, matching page 0 being selected at first.
        if (position == 0) {
            textview.setTextColor(getResources().getColor(R.color.color_FF4000));
        } else if (position == 1) {
            imageview.setVisibility(View.VISIBLE);
            textview.setTextColor(getResources().getColor(R.color.color_222222));
            imageview.setImageResource(R.drawable.image_nomal_multi_poster_tab);
        }
        return view;
    }

    @Override
    public void OnShareChannel(String channelName) {
        // Sharing needs at least one selected picture or video URL; otherwise a toast asks for at
        // least one item and nothing is downloaded.
        if (shareContext.selectUrls.size() == 0 && shareContext.videoUrls.size() == 0) {
            ToastUtils.showToast(0, "至少选择一张素材", false);
            return;
        }
        // Page 0 downloads single pictures through the material fragment; any other page goes to
        // the poster fragment.
        if (pageSelected == 0) { //处理素材转发到
            shareFragment.downloadSinglePic(channelName);
        }else{
            posterFragment.downloadPic(channelName);
        }
    }

    @Override
    public void callModify(String n) {
        // Stored even for values other than "modify", "cancle" or "finish"; those values leave the
        // bar's visibility unchanged.
        clickType = n;
        if ("modify".equals(n)) { //编辑按钮
            shareChannelView.setVisibility(View.GONE);
        } else if ("cancle".equals(n) || "finish".equals(n)) { //取消或完成
            shareChannelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when a channel has been remembered from an event, so a result arriving before
        // any event is ignored.
        if (requestCode == 123 && shareChannelView != null && !TextUtils.isEmpty(currChannelName)) {
            shareChannelView.checkPermissionBeforeHandleClick(currChannelName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context must exist before initViews and the fetch task run; setContentView must come
        // before initViews, which looks up views.
        initArgs();
        setStatusBarColor(this, R.color.color_f0f0f0);
        setContentView(R.layout.activity_distribute_share_layout);
        initViews();
        // initData runs only on this path, once fetchPic has filled the context. It is posted to
        // the main handler because it touches views.
        if (!TextUtils.isEmpty(shareContext.feedId)) {
            final LoadingDialog dialog = LoadingDialog.show(this, "请稍后。。。", true);
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    NewShareFetcher.fetchPic(shareContext);
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                    // Skipped once the activity has been destroyed.
                    if (!isDestroyed()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        // Registered after the views exist, because the event handler uses shareChannelView;
        // onDestroy unregisters only if registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareToChannelEvent event) {
        // Remembered so onActivityResult can repeat the check for the same channel.
        currChannelName = event.channelName;
        shareChannelView.checkPermissionBeforeHandleClick(event.channelName);
    }

    public void setStatusBarColor(Activity activity, int statusColor) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(statusColor));
        Window window = activity.getWindow();
        //由窗口绘制状态栏背景，并使用浅色状态栏样式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setSystemUiVisibility replaces every existing UI flag with only the light-status-bar
        // flag.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public ShareContext getShareContext() {
        // Null until onCreate has run initArgs.
        return shareContext;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is forwarded to PermissionRequester; other codes are dropped.
        if (requestCode == 0) {
            PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
