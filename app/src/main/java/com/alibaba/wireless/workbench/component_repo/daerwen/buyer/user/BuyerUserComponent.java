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
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class BuyerUserComponent extends ABaseDaerwenComponent implements WorkbenchAPIConst {

    static final String LINK = "https://air.1688.com/apps/alicn-m/style-m-member-center/index.html?showtype=withhead&showtitle=会员中心";

    private ViewGroup mWWLayout;
    private ImageView mWWIcon;
    private RedDot mRedDot;

    static {
        ReportUtil.addClassCallTime(926810675);
        ReportUtil.addClassCallTime(888663432);
    }

    /**
     * Registers at construction and unregisters in onDestroy; the isRegistered check keeps a
     * second register from throwing.
     */
    public BuyerUserComponent(Context context) {
        super(context);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.workbench_daerwen_user_buyer, null);
    }

    @Override
    public void initView() {
        super.initView();

        final View view = getView();
        // Reserves status bar space on notched screens at Lollipop or above.
        if (NotchUtils.hasNotch(mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int statusBarHeight = DisplayUtil.getStatusBarHeight();
            View workbenchHeader = view.findViewById(R.id.workbench_header);
            workbenchHeader.getLayoutParams().height = statusBarHeight;
            workbenchHeader.requestLayout();

            final View header = view.findViewById(R.id.img_header);
            // Waits for the first layout so the header has a measured height to extend. The
            // listener removes itself first, or the height change would start another layout pass
            // and grow the header again.
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final int newHeight = header.getHeight() + statusBarHeight;
                    header.getLayoutParams().height = newHeight;
                    header.requestLayout();
                }
            });
        }

        view.findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.alibaba.action.settings");
                intent.setPackage(AppUtil.getPackageName());
                if (mContext instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    protected void onDataBinding(StringComponentData data, final DataBinding binding) {
        super.onDataBinding(data, binding);

        String identityText = binding.getString("identity.text");
        String identityRole = binding.getString("identity.identity");
        final String target = binding.getString("identity.target");
        // If either the text or the role is missing, both fall back to the seller switch, so the
        // label and the action always match.
        if (TextUtils.isEmpty(identityText) || TextUtils.isEmpty(identityRole)) {
            identityText = "切换为卖家";
            identityRole = "seller";
        }

        final TextView changeView = (TextView) getView().findViewById(R.id.ali1688_textview_j);
        changeView.setText(identityText);

        final String finalRole = identityRole;
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(target)) {
                    Nav.from(mContext).to(Uri.parse(target));
                } else {
                    IdentityCenter.setIdentity(finalRole);
                    EventBus.getDefault().post(new WorkbenchEvent(finalRole));
                }
                onSPMEvent("switch");
            }
        });

        mWWLayout = (ViewGroup) getView().findViewById(R.id.workbench_buyer_ww);
        mWWIcon = (ImageView) getView().findViewById(R.id.purchase_ww_img);
        mRedDot = (RedDot) getView().findViewById(R.id.purchase_ww_red_dot);
        mRedDot.setBig1RedDot(R.drawable.ww_circle_big1);
        mWWLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWW();
            }
        });
        // Uses the static last known position until a WWPositionChangeEvent arrives.
        initWWIcon(WWPositionChangeEvent.wwAtTop);

        binding.bindImage(getView(), R.id.avatar, "member.memberImg");
        binding.bindLinkWithValue(getView(), R.id.ali1688_linearlayout_u, LINK, getSpmc(), "memberCenter");

        binding.bindText(getView(), R.id.ali1688_daidaimay_t, "member.memberName", new DataBinding.StringFormat() {
            @Override
            public String format(TextView textView, JSONObject jsonObject, String s) {
                return TextUtils.isEmpty(s) ? "未知" : s;
            }
        });
        binding.bindLinkWithValue(getView(), R.id.ali1688_daidaimay_t, LINK, getSpmc(), "memberCenter");

        //买家认证身份
        TextView identityTextView = (TextView) getView().findViewById(R.id.btn_identity);

        String identity = binding.getString("member.buyInfoModel.identity");
        // Because of this default the check below always passes, so the identity button is always
        // shown.
        if (TextUtils.isEmpty(identity)) {
            identity = "领取采购名片";
        }

        if (!TextUtils.isEmpty(identity)) {
            identityTextView.setVisibility(View.VISIBLE);
            identityTextView.setText(identity);
            identityTextView.setOnClickListener(new IdentityClick());
            getView().findViewById(R.id.btn_identity_eidt).setOnClickListener(new IdentityClick());
        }

        binding.bindText(getView(), R.id.txt_identity_level, "member.buyerMedalRateLevel", new DataBinding.StringFormat() {
            @Override
            public String format(TextView textView, JSONObject jsonObject, String s) {
                return TextUtils.isEmpty(s) ? "0" : s;
            }
        });

        final View buycardLevel = getView().findViewById(R.id.btn_identity_level);
        buycardLevel.setVisibility(View.VISIBLE);
        buycardLevel.setOnClickListener(new IdentityClick());

        View btnReservation = getView().findViewById(R.id.btn_reservation);
        btnReservation.setVisibility(View.VISIBLE);
        DataBinding.bindLink(mContext, btnReservation, LINK, getSpmc(), "memberCenter");

        // 邀约名称
        String invitationName = binding.getString("invitation.name");
        TextView btnMarkTextView = (TextView) getView().findViewById(R.id.btn_mark);
        if (!TextUtils.isEmpty(invitationName)) {
            btnMarkTextView.setVisibility(View.VISIBLE);
            btnMarkTextView.setText(invitationName);
            DataBinding.bindLink(mContext, btnMarkTextView, binding.getString("invitation.url"), getSpmc(), "user_mark");
        } else {
            btnMarkTextView.setVisibility(View.GONE);
        }

        TextView textView = (TextView) getView().findViewById(R.id.txt_unread_workmanifest);
        // Hidden for empty or "0". Counts above 99 show as "99+", and text that does not parse is
        // shown as it is.
        if (TextUtils.isEmpty(WorkmanifestUtils.lastUnread) || "0".equals(WorkmanifestUtils.lastUnread)) {
            // hide
            textView.setVisibility(View.GONE);
        } else {
            // show
            try {
                int unread = Integer.parseInt(WorkmanifestUtils.lastUnread);
                if (unread > 99) {
                    textView.setText("99+");
                } else {
                    textView.setText(WorkmanifestUtils.lastUnread);
                }
            } catch (Throwable throwable) {
                textView.setText(WorkmanifestUtils.lastUnread);
            }
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WorkManifestLocalEvent event) {
        // Runs on the main thread. The catch also covers getView failing before the view exists; a
        // null event reaches the log line and throws there, caught here.
        try {
            // 未读次数显示
            TextView textView = (TextView) getView().findViewById(R.id.txt_unread_workmanifest);
            if (event == null || TextUtils.isEmpty(event.count) || "0".equals(event.count)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(event.count);
            }

            Log.d("IWorkbench", "WorkManifestLocalEvent , count = " + event.count);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    class IdentityClick implements View.OnClickListener {

        public final String BUYER_INFO_CREATE_PRE = "https://wapp.m.taobao.com/app/1688identity/pages/buyerIdentity/index.html";
        public final String BUYER_INFO_CREATE_ONLINE = "https://view.1688.com/cms/mobile/buyer-identity.html";
        public final String ALIWV_ACTION = "com.alibaba.wirless.action.zenlarex";
        /**
         * ENV_KEY 0 selects the online page; any other value selects the pre page.
         */
        public String MYALI_EDIT_URL = (AliConfig.getENV_KEY() == 0 ? //online
                BUYER_INFO_CREATE_ONLINE
                : //pre
                BUYER_INFO_CREATE_PRE);

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ALIWV_ACTION);
            intent.setPackage(AppUtil.getPackageName());
            intent.putExtra("URL", MYALI_EDIT_URL);
            if (mContext instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);

            onSPMEvent("user_identity");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WWPositionChangeEvent event) {
        initWWIcon(event != null && event.isWwAtTop());
    }

    /**
     * Posts a null red dot when the icon is hidden, so the updater stops using this dot.
     */
    private void initWWIcon(boolean isTop) {
        if (mWWLayout != null) {
            mWWLayout.setVisibility(isTop ? View.VISIBLE : View.GONE);
            EventBus.getDefault().post(new WWRedDotUpdateEvent(isTop ? mRedDot : null));
        }
    }

    private void goToWW() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww", map);

        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.WXMainActivity");
        intent.setPackage(mContext.getPackageName());
        // Always adds NEW_TASK, unlike the other launches here, so any context type can start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onStyleBinding(DataBinding dataBinding) {
        super.onStyleBinding(dataBinding);

        dataBinding.bindImage(getView(), R.id.img_header, "bgImageUrl");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
