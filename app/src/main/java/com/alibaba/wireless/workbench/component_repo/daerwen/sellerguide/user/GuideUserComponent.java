/*
 * Builds the user card for the seller-guide workbench. It inflates the card layout and wires a
 * settings button. On each data binding it sets up a role-switch label and a WW entry whose
 * visibility follows a shared top-position flag. The role switch stores the chosen identity,
 * broadcasts it on EventBus and reports an SPM click. Position-change events arriving on the main
 * thread re-run the WW visibility logic, which also hands the red dot to whoever listens for
 * WWRedDotUpdateEvent.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.home.event.WWPositionChangeEvent;
import com.alibaba.wireless.v5.home.event.WWRedDotUpdateEvent;
import com.alibaba.wireless.widget.view.RedDot;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 导购版用户中心卡片
 */
public class GuideUserComponent extends ABaseDaerwenComponent {
    private static transient ISurgeon $surgeonFlag;
    /**
     * WW entry container, icon and red dot, looked up in onDataBinding; they stay null until the
     * first binding, which initWWIcon relies on.
     */
    private ViewGroup mWWLayout;
    private ImageView mWWIcon;
    private RedDot mRedDot;

    public GuideUserComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // When InstrumentAPI reports that $surgeonFlag supports key "1", the call is forwarded
        // there and the local body is skipped; every method below follows the same pattern with
        // its own key.
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (View)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        // Inflated with a null parent, so the root's layout params are left for the hosting
        // container to decide.
        return View.inflate(this.mContext,R.layout.workbench_sellerguide_user,null);
    }

    @Override
    public void initView() {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        super.initView();
        // The settings button is wired once here, unlike the other listeners, which are reattached
        // on every data binding.
        getView().findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                Intent intent = new Intent("android.alibaba.action.settings");
                intent.setPackage(AppUtil.getPackageName());
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the flag is added only when mContext is the Application.
                if(mContext instanceof Application){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                IntentPackageAdapter.startActivity(mContext, intent);
            }
        });
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,data,binding});
            return;
        }
        super.onDataBinding(data, binding);

        // Both keys must be non-empty; if either is missing, both are replaced together so label
        // and role never come from different sources, e.g. text "x" with empty identity becomes
        // the fixed label and "buyer".
        String text = binding.getString("identity.text");
        String identity = binding.getString("identity.identity");
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(identity)) {
            text = "切换为买家";
            identity = "buyer";
        }
        TextView tv = (TextView)getView().findViewById(R.id.ali1688_textview_j);
        tv.setText(text);
        // Copied into a final local so the anonymous listener can capture the role chosen at this
        // binding.
        final String finalRole = identity;
        tv.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                // The identity is stored before the WorkbenchEvent is posted, so subscribers
                // reading IdentityCenter already see the new role; the SPM report comes last.
                IdentityCenter.setIdentity(finalRole);
                EventBus.getDefault().post(new WorkbenchEvent(finalRole));
                GuideUserComponent.this.onSPMEvent("switch");
            }
        });

        // Views are looked up again on each binding, so the fields always point at the current
        // card's views.
        mWWLayout = (ViewGroup)getView().findViewById(R.id.workbench_user_ww);
        mWWIcon = (ImageView) getView().findViewById(R.id.purchase_ww_img);
        mRedDot = (RedDot) getView().findViewById(R.id.purchase_ww_red_dot);
        mRedDot.setBig1RedDot(R.drawable.ww_circle_big1);
        mWWLayout.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                goToWW();
            }
        });
        // Applies the last known shared position right away, so the entry is correct even if no
        // position event arrives after binding.
        initWWIcon(WWPositionChangeEvent.wwAtTop);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WWPositionChangeEvent event) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,event});
            return;
        }
        // A null event is treated as "not at top", which hides the WW entry.
        initWWIcon(event != null && event.isWwAtTop());
    }

    private void initWWIcon(boolean wwAtTop) {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,wwAtTop});
            return;
        }
        // Before the first binding mWWLayout is null, so neither the visibility change nor the
        // red-dot event happens.
        if (mWWLayout != null) {
            mWWLayout.setVisibility(wwAtTop ? View.VISIBLE : View.GONE);
            // Posts the red dot only while the entry is visible; when hidden, null is posted so
            // listeners stop drawing into this card's dot.
            EventBus.getDefault().post(new WWRedDotUpdateEvent(wwAtTop ? mRedDot : null));
        }
    }

    private void goToWW() {
        if (InstrumentAPI.support($surgeonFlag,"6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        // Extra tracking parameter sent with the "index_ww" click event before navigation.
        params.put("spm-cnt-source","custom");
        UTLog.pageButtonClickExt("index_ww",params);
        Intent i = new Intent();
        i.setAction("android.alibaba.action.WXMainActivity");
        // Restricting the intent to this app's package keeps the action from resolving to other
        // apps; NEW_TASK is added always here because mContext may not be an Activity.
        i.setPackage(mContext.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(mContext, i);
    }
}
