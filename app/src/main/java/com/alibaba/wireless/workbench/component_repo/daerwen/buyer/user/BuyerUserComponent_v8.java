/*
 * Builds and fills the buyer-side user header of the workbench. createView inflates the layout,
 * and initView adjusts the header for notched screens and wires the settings button. onDataBinding
 * then reads identity, member, invitation and work-manifest values from the binding to fill labels
 * and click targets. The instance registers on the default EventBus in its constructor and
 * unregisters in onDestroy; in between, its subscribers refresh the unread work-manifest badge and
 * show or hide the chat entry. After binding, it posts a TopViewDataBindingEvent carrying the same
 * identity and member values so another view can mirror them.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.buyer.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.home.event.WWPositionChangeEvent;
import com.alibaba.wireless.v5.home.event.WWRedDotUpdateEvent;
import com.alibaba.wireless.widget.view.RedDot;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.WorkbenchAPIConst;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkManifestLocalEvent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkmanifestUtils;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.alibaba.wireless.workbench.topview.TopViewDataBindingEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * Keeps the chat entry views in fields so the event handlers, which run outside onDataBinding, can
 * reach them.
 */
public class BuyerUserComponent_v8 extends ABaseDaerwenComponent implements WorkbenchAPIConst {

    /**
     * Member-center page opened from the avatar row, the member name and the reservation button.
     */
    static final String LINK = "https://air.1688.com/apps/alicn-m/style-m-member-center/index.html?showtype=withhead&showtitle=会员中心";

    /**
     * Badge inside the chat entry; it is handed to other components through WWRedDotUpdateEvent
     * only while the entry is visible.
     */
    private RedDot mRedDot;
    private ImageView mWWIcon;
    /**
     * Container of the chat entry; it stays null until onDataBinding sets it, and initWWIcon
     * checks for that before use.
     */
    private ViewGroup mWWLayout;

    static {
        ReportUtil.addClassCallTime(-1727832050);
        ReportUtil.addClassCallTime(888663432);
    }

    /**
     * Registers at construction so position and badge events reach this component from the start;
     * the isRegistered check guards against a second registration of the same instance.
     */
    public BuyerUserComponent_v8(Context context) {
        super(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.workbench_daerwen_user_buyer_v8, null);
    }

    @Override
    public void initView() {
        super.initView();

        final View view = getView();

        // notch：按状态栏高度补偿头部
        if (NotchUtils.hasNotch(mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int statusBarHeight = DisplayUtil.getStatusBarHeight();
            final View workbenchHeader = view.findViewById(R.id.workbench_header);
            workbenchHeader.getLayoutParams().height = statusBarHeight;
            workbenchHeader.requestLayout();

            final View header = view.findViewById(R.id.img_header);
            ViewTreeObserver viewTreeObserver = header.getViewTreeObserver();
            // Waits for a layout pass because getHeight is 0 before measurement. Removing the
            // listener first keeps the status-bar height from being added again on every later
            // layout. Example: a 200px header with a 60px status bar becomes 260px, once.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = header.getHeight() + statusBarHeight;
                    header.getLayoutParams().height = height;
                    header.requestLayout();
                }
            });
        }

        view.findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings through an implicit action limited to this app's package; a
                // non-activity Application context needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                Intent intent = new Intent("android.alibaba.action.settings");
                intent.setPackage(AppUtil.getPackageName());
                if(mContext instanceof Application){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        super.onDataBinding(data, binding);

        String t = binding.getString("identity.text");
        final String role = binding.getString("identity.identity");
        final String target = binding.getString("identity.target");
        final String identityText;
        final String identity;

        // Falls back to a fixed default label and the role "seller" when either the text or the
        // role is missing, so the label and the role it switches to always come from the same
        // source.
        if (TextUtils.isEmpty(t) || TextUtils.isEmpty(role)) {
            identityText = "切换为卖家";
            identity = "seller";
        } else {
            identityText = t;
            identity = role;
        }

        TextView switchView = (TextView) getView().findViewById(R.id.ali1688_textview_j);
        switchView.setText(identityText);
        // A non-empty target URL takes precedence and is navigated to; otherwise the role is
        // stored in IdentityCenter and broadcast as a WorkbenchEvent. Either way, the click is
        // reported under the spm suffix "switch".
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(target)) {
                    Nav.from(mContext).to(Uri.parse(target));
                } else {
                    IdentityCenter.setIdentity(identity);
                    EventBus.getDefault().post(new WorkbenchEvent(identity));
                }
                onSPMEvent("switch");
            }
        });

        // Stores the chat views in fields so initWWIcon and the event handlers can use them after
        // this method returns.
        mWWLayout = (ViewGroup)getView().findViewById(R.id.workbench_buyer_ww);
        mWWIcon = (ImageView) getView().findViewById(R.id.purchase_ww_img);
        mRedDot = (RedDot) getView().findViewById(R.id.purchase_ww_red_dot);
        mRedDot.setWhiteBackground();
        mRedDot.setNumColor(mContext.getResources().getColor(R.color.color_f93292));
        mRedDot.setNumSize(11);
        mWWLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWW();
            }
        });
        // Applies the last known chat position from the static WWPositionChangeEvent.wwAtTop,
        // since a position event may have been posted before these views existed.
        initWWIcon(WWPositionChangeEvent.wwAtTop);


        binding.bindImage(getView(), R.id.avatar, "member.memberImg");
        binding.bindLinkWithValue(getView(), R.id.ali1688_linearlayout_u, LINK, getSpmc(), "memberCenter");
        // The raw member name is kept for the top-view event, while the bound label shows a
        // placeholder when the name is empty.
        String memberName = binding.getString("member.memberName");
        binding.bindText(getView(), R.id.ali1688_daidaimay_t, "member.memberName", new DataBinding.StringFormat() {
            @Override
            public String format(TextView widget, JSONObject rawJOSNData, String text) {
                return TextUtils.isEmpty(text) ? "未知" : text;
            }
        });
        binding.bindLinkWithValue(getView(), R.id.ali1688_daidaimay_t, LINK, getSpmc(), "memberCenter");

        TextView btnIdentity = (TextView) getView().findViewById(R.id.btn_identity);
        // An empty identity value falls back to a fixed prompt, so the identity button is shown;
        // it and its edit icon each get an IdentityClick handler.
        String identity1 = binding.getString("member.buyInfoModel.identity");
        if (TextUtils.isEmpty(identity1)) {
            identity1 = "领取采购名片";
        }
        if (!TextUtils.isEmpty(identity1)) {
            btnIdentity.setVisibility(View.VISIBLE);
            btnIdentity.setText(identity1);
            btnIdentity.setOnClickListener(new IdentityClick());
            getView().findViewById(R.id.btn_identity_eidt).setOnClickListener(new IdentityClick());
        }

        // An empty medal level is shown as "0"; the level button opens the same identity page as
        // the identity button.
        binding.bindText(getView(), R.id.txt_identity_level, "member.buyerMedalRateLevel", new DataBinding.StringFormat() {
            @Override
            public String format(TextView widget, JSONObject rawJOSNData, String text) {
                return TextUtils.isEmpty(text) ? "0" : text;
            }
        });
        getView().findViewById(R.id.btn_identity_level).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.btn_identity_level).setOnClickListener(new IdentityClick());

        getView().findViewById(R.id.btn_reservation).setVisibility(View.VISIBLE);
        DataBinding.bindLink(mContext, getView().findViewById(R.id.btn_reservation), LINK, getSpmc(), "memberCenter");

        // The invitation button is shown only when a name is present, and then links to
        // invitation.url; otherwise it is removed from layout.
        String aName = binding.getString("invitation.name");
        TextView btnMark = (TextView) getView().findViewById(R.id.btn_mark);
        if (!TextUtils.isEmpty(aName)) {
            btnMark.setVisibility(View.VISIBLE);
            btnMark.setText(aName);
            String aUrl = binding.getString("invitation.url");
            DataBinding.bindLink(mContext, btnMark, aUrl, getSpmc(), "user_mark");
        } else {
            btnMark.setVisibility(View.GONE);
        }

        TextView txtUnreadWorkmanifest = (TextView) getView().findViewById(R.id.txt_unread_workmanifest);
        // Seeds the badge from the static WorkmanifestUtils.lastUnread, and an empty or "0" value
        // hides it. Counts above 99 are capped, so "150" shows "99+" and "42" shows "42"; a value
        // that cannot be parsed as an int is shown as is.
        if (TextUtils.isEmpty(WorkmanifestUtils.lastUnread) || "0".equals(WorkmanifestUtils.lastUnread)) {
            txtUnreadWorkmanifest.setVisibility(View.GONE);
        } else {
            try {
                int unreadCount = Integer.parseInt(WorkmanifestUtils.lastUnread);
                if (unreadCount > 99) {
                    txtUnreadWorkmanifest.setText("99+");
                } else {
                    txtUnreadWorkmanifest.setText(WorkmanifestUtils.lastUnread);
                }
            } catch (Throwable thr) {
                txtUnreadWorkmanifest.setText(WorkmanifestUtils.lastUnread);
            }
            txtUnreadWorkmanifest.setVisibility(View.VISIBLE);
        }

        // Posts the identity after fallbacks, the raw target and the member name, so a top view
        // can offer the same switch control with the same spm values.
        TopViewDataBindingEvent topViewDataBindingEvent = new TopViewDataBindingEvent();
        topViewDataBindingEvent.setIdentityText(identityText);
        topViewDataBindingEvent.setRole(identity);
        topViewDataBindingEvent.setTarget(target);
        topViewDataBindingEvent.setSpmc(getSpmc());
        topViewDataBindingEvent.setSpmd("switch");
        topViewDataBindingEvent.setMemberName(memberName);
        EventBus.getDefault().post(topViewDataBindingEvent);
    }

    /**
     * Runs on the main thread because it touches views. It shows event.count unchanged, and an
     * empty or "0" count hides the badge. Any failure is printed rather than thrown back to the
     * bus.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WorkManifestLocalEvent event) {
        try {
            TextView txtUnreadWorkmanifest = (TextView) getView().findViewById(R.id.txt_unread_workmanifest);
            if (event == null || TextUtils.isEmpty(event.count) || "0".equals(event.count)) {
                txtUnreadWorkmanifest.setVisibility(View.GONE);
            } else {
                txtUnreadWorkmanifest.setVisibility(View.VISIBLE);
                txtUnreadWorkmanifest.setText(event.count);
            }
            Log.d("IWorkbench", "WorkManifestLocalEvent , count = " + event.count);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    /**
     * A null event is treated as not-at-top, which hides the chat entry.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WWPositionChangeEvent event) {
        boolean positionAtTop = event != null ? event.isWwAtTop() : false;
        initWWIcon(positionAtTop);
    }

    /**
     * Shows the chat entry only when the chat position is at top. The badge is posted to listeners
     * then, and null otherwise so they stop using it. Does nothing until onDataBinding has set
     * mWWLayout.
     */
    private void initWWIcon(boolean wwAtTop) {
        if(mWWLayout != null) {
            mWWLayout.setVisibility(wwAtTop ? View.VISIBLE : View.GONE);
            EventBus.getDefault().post(new WWRedDotUpdateEvent(wwAtTop ? mRedDot : null));
        }
    }

    private void goToWW() {
        // Logs the click with a custom source parameter, then launches this package's chat screen
        // by action. NEW_TASK is added here regardless of context type, whereas the other
        // launchers in this component add it only for an Application context.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww", params);
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.WXMainActivity");
        intent.setPackage(mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onStyleBinding(DataBinding binding) {
        super.onStyleBinding(binding);
        binding.bindImage(getView(), R.id.img_header, "bgImageUrl");
    }

    /**
     * Shared handler type for the identity, edit and level buttons; each opens the same web page
     * through the in-app web container action.
     */
    class IdentityClick implements View.OnClickListener {

        public final String BUYER_INFO_CREATE_PRE = "https://wapp.m.taobao.com/app/1688identity/pages/buyerIdentity/index.html";
        public final String BUYER_INFO_CREATE_ONLINE = "https://view.1688.com/cms/mobile/buyer-identity.html";
        // ENV_KEY 为 0 时使用线上地址
        public String MYALI_EDIT_URL = AliConfig.getENV_KEY() == 0 ? BUYER_INFO_CREATE_ONLINE : BUYER_INFO_CREATE_PRE;
        public final String ALIWV_ACTION = "com.alibaba.wirless.action.zenlarex";

        @Override
        public void onClick(View v) {
            // Passes the page address in the "URL" extra and adds NEW_TASK only for an Application
            // context, then reports the click as "user_identity".
            Intent intent = new Intent(ALIWV_ACTION);
            intent.setPackage(AppUtil.getPackageName());
            intent.putExtra("URL", MYALI_EDIT_URL);
            if(mContext instanceof Application){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            onSPMEvent("user_identity");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
