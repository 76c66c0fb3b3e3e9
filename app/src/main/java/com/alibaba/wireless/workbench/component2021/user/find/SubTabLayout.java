/*
 * Tab strip with no selection indicator and with red-dot badges, where each tab tagged "follow"
 * shows an unread count taken from the "workbench-feeds" sync channel. Every constructor calls
 * init, which sets up the badges. setupWithViewPager posts a task that runs registerFollowRedDot
 * 500 ms later; that method subscribes a SyncRegistration with MsgSyncManager. A message sets the
 * follow tab's number to its totalCount, and clear sets it to 0. onDestory unsubscribes the
 * registration.
 */
package com.alibaba.wireless.workbench.component2021.user.find;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.container.msgsync.SyncRegistration;
import com.alibaba.wireless.container.msgsync.model.MessageData;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.Handler_;

/**
 * @Discp 订阅 // 动态 // 媒体 tab
 */
public class SubTabLayout extends DPLTabLayout {
    /**
     * A method whose key this dispatcher supports hands the call to it and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public SubTabLayout(Context context) {
        super(context);
        init();
    }

    public SubTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SubTabLayout(Context context, AttributeSet attrs, int defStyleAttr,
                        DPLTabContainer type) {
        super(context, attrs, defStyleAttr, type);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // A height of 0 hides the selected-tab underline.
        setSelectedTabIndicatorHeight(0);
        //开启tab的reddot红点功能
        mTabRedDot = true;
        handleRedDot();
        // The badge offsets are passed as the raw numbers -10 and 12, with no unit conversion
        // here.
        setRedDotOffX(-10);
        setRedDotOffY(12);

    }

    /**
     * Stays null until the delayed registerFollowRedDot has run. onDestory unsubscribes whatever
     * this field holds.
     */
    private SyncRegistration redDotVM;

    //注册关注tab 红点，收到消息时更新数字，清除时置0
    private void registerFollowRedDot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        redDotVM = new SyncRegistration("workbench-feeds") {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onMessage(MessageData data) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, data});
                    return;
                }
                try {
                    // Every tab whose tag equals "follow" gets the count. A null tag simply fails
                    // the equals check, and any exception, such as a null tab, is printed and
                    // swallowed.
                    for (int i = 0; i < getTabCount(); i++) {
                        if("follow".equals(getTabAt(i).getTag())){
                            setNum(i, data.totalCount, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void clear() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                try {
                    for (int i = 0; i < getTabCount(); i++) {
                        if("follow".equals(getTabAt(i).getTag())){
                            // The count is set to 0 instead of the badge being removed, through
                            // the same setNum call that messages use.
                            setNum(i, 0, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Subscription happens only inside the posted task, so no counts arrive during the first
        // 500 ms after setupWithViewPager.
        MsgSyncManager.getInstance().subscribe(redDotVM);
    }

    public void onDestory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // If the posted task has not run yet, the field is null and there is nothing to
        // unsubscribe.
        if (redDotVM != null) {
            MsgSyncManager.getInstance().unsubscribe(redDotVM);
        }
    }

    @Override
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, viewPager});
            return;
        }
        super.setupWithViewPager(viewPager);
        // Each call to setupWithViewPager posts another delayed task, and each task creates and
        // subscribes a new SyncRegistration.
        Handler_.getInstance().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                registerFollowRedDot();
            }
        }, 500);

    }
}
