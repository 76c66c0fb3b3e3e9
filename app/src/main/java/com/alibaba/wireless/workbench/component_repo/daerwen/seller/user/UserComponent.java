/*
 * Builds the workbench user header card and fills it from JSON: name, avatar, company mark,
 * identity switcher, trade-level icons, the WW message entry, and the settings and multi-account
 * buttons. initView wires the controls that need no data. onDataBinding fills the rest each time
 * component data arrives, and onStyleBinding chooses the header background. The instance registers
 * on the default EventBus in its constructor and unregisters in onDestroy, reacting to theme and
 * WW-position events on the main thread. Flags kept in WorkbenchSettings (powerful seller,
 * multi-account tip, first-screen show) are shared by these paths and decide which theme and
 * prompts appear.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.home.event.WWPositionChangeEvent;
import com.alibaba.wireless.v5.home.event.WWRedDotUpdateEvent;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.widget.view.RedDot;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.cover.SydaLioEvent;
import com.alibaba.wireless.workbench.cover.impl.PowerfulSellerThemeEvent;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnViewClickCallback so the settings button's listener can hand its click to
 * onViewClicked.
 */
public class UserComponent extends ABaseDaerwenComponent implements DataBinding.OnViewClickCallback {

    /**
     * Company mark label; its visibility is reset on every data binding and is later read by the
     * main title formatter to decide whether to shorten the title.
     */
    private TextView txtMark;
    /**
     * Keeps SydaLioEvent(1) from being posted more than once per instance; nothing here sets it
     * back to false.
     */
    private boolean firstScreenSettingShowing = false;
    /**
     * These WW views are looked up in onDataBinding, so they stay null until the first binding and
     * initWWIcon does nothing before then.
     */
    private ImageView mWWIcon;
    private ViewGroup mWWLayout;
    private RedDot mRedDot;

    public UserComponent(Context mContext) {
        super(mContext);
        // Registration here must be matched by the unregister in onDestroy, otherwise the bus
        // keeps delivering events to a dead component.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        return android.view.View.inflate(mContext, R.layout.workbench_daerwen_user, null);
    }

    @Override
    public void initView() {
        super.initView();
        View view = getView();
        // On notched screens the header spacer is set to the status bar height, and the header
        // image is lengthened by the same amount once its first layout is done.
        if (NotchUtils.hasNotch(mContext)) {
            final int statusBarHeight = DisplayUtil.getStatusBarHeight();

            final View header = view.findViewById(R.id.workbench_header);
            // set status bar height
            header.getLayoutParams().height = statusBarHeight;
            header.requestLayout();


            final View imgHeader = view.findViewById(R.id.img_header);
            // The listener removes itself on its first call so the status bar height is added only
            // once; for example a 200px image with an 80px status bar becomes 280px instead of
            // growing again on every layout pass.
            imgHeader.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imgHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = imgHeader.getHeight() + statusBarHeight;
                    imgHeader.getLayoutParams().height = height;
                    imgHeader.requestLayout();
                }
            });
        }

        txtMark = (TextView) view.findViewById(R.id.company_mark);

        // Settings.
        view.findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v, null);
            }
        });

        // multi-account switch tip.
        final ImageView imgMultiTip = view.findViewById(R.id.img_switch_tip);
        // The tip is shown only once: the flag is cleared right after showing, so later initView
        // calls take the else branch and hide it.
        if (WorkbenchSettings.isMultiAccountTip()) {
            imgMultiTip.setImageResource(R.drawable.workbench_user_switch_tip);
            imgMultiTip.setVisibility(View.VISIBLE);
            imgMultiTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgMultiTip.setVisibility(View.GONE);
                }
            });
            WorkbenchSettings.clearMultiAccountTip();
        } else {
            imgMultiTip.setVisibility(View.GONE);
        }

        // multi-account
        view.findViewById(R.id.btnMultiAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openMultiLogin needs an Activity; if the context can't be resolved to one, the
                // click does nothing and the tip stays visible.
                Activity activityContext = getActivityContext(mContext);
                if (activityContext == null) {
                    return;
                }
                AliMemberHelper.getService().openMultiLogin(activityContext);
                imgMultiTip.setVisibility(View.GONE);
            }
        });

        //强力版
        setPowerfulTheme();

        // Any exception from the seller check or from building the dialog is logged and swallowed
        // so the rest of the view setup is not aborted.
        try {
            if(SharePreferenceHelper.isSeller()){
                showDialog();
            }
        }catch (Exception e){
            Log.e("UserComponent.initView", "Error: " + e.getMessage());
        }

    }


    /**
     * Inflates a custom layout into an AlertDialog; the open text shows a toast and navigates to a
     * fixed page, while only the close icon dismisses the dialog.
     */
    private void showDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.workbench_daerwen_user_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        // The window exists once create() has run, so the transparent background can be set here,
        // before show(), letting the layout's own shape show through.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView openAppText = dialogView.findViewById(R.id.seller_dialog_open_app_text);
        openAppText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("请前往“示例商家版APP”，使用更丰富的买家接待功能。");

                String link = "https://mind.shop.example/default/default/tcpcf4bhKYkxdZFrGrjj/index.html?wh_pha=true&wh_pid=2673295";
                // Navigating does not dismiss the dialog, so it is still open when the user comes
                // back.
                Navn.from().to(Uri.parse(link));
            }
        });

        ImageView closeImage = dialogView.findViewById(R.id.seller_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 关闭弹窗
                    alertDialog.dismiss();
                } catch (Exception e) {
                    // 处理可能的异常
                    Log.e("showDialog", "Error dismissing dialog: " + e.getMessage());
                }
            }
        });


        alertDialog.show();
    }

    /**
     * An empty setting or the string "true" means the first-screen prompt is still due; the event
     * is posted at most once per instance because of firstScreenSettingShowing.
     */
    private void showFirstScreenSetting() {
        String value = WorkbenchSettings.getFirstScreenShow();
        if ((TextUtils.isEmpty(value) || "true".equals(value)) && !firstScreenSettingShowing) {
            firstScreenSettingShowing = true;
            EventBus.getDefault().post(new SydaLioEvent(1));
        }
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        // Only the exact string "true" counts; a missing or different value skips the first-screen
        // prompt.
        if ("true".equals(binding.getString("isSeller"))) {
            showFirstScreenSetting();
        }

        String identityText = binding.getString("identity.text");
        String identity = binding.getString("identity.identity");
        // If either identity field is missing, both fall back to the buyer defaults, so the
        // switcher always has both a label and a target.
        if (TextUtils.isEmpty(identityText) || TextUtils.isEmpty(identity)) {
            identityText = "切换为买家";
            identity = "buyer";
        }

        TextView switcherView = (TextView) getView().findViewById(R.id.ali1688_textview_j);
        switcherView.setText(identityText);
        final String finalIdentity = identity;
        switcherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity is stored before WorkbenchEvent is posted so that subscribers
                // reading IdentityCenter already see the new value.
                IdentityCenter.setIdentity(finalIdentity);
                EventBus.getDefault().post(new WorkbenchEvent(finalIdentity));

                // SPMD
                onSPMEvent("switch");
            }
        });

        mWWLayout = (ViewGroup) getView().findViewById(R.id.workbench_user_ww);
        mWWIcon = (ImageView) getView().findViewById(R.id.purchase_ww_img);
        mRedDot = (RedDot) getView().findViewById(R.id.purchase_ww_red_dot);
        mRedDot.setBig1RedDot(R.drawable.ww_circle_big1);
        mWWLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWW();
            }
        });
        // Initial WW visibility comes from the static WWPositionChangeEvent.wwAtTop flag; later
        // changes arrive through onEvent(WWPositionChangeEvent).
        initWWIcon(com.alibaba.wireless.v5.home.event.WWPositionChangeEvent.wwAtTop);


        final View linearLayoutL = getView().findViewById(R.id.ali1688_linearlayout_l);
        final View registerLayout = getView().findViewById(R.id.user_register_layout);
        // Only the exact string "false" shows the register entry; a missing or other value shows
        // the company layout instead.
        if ("false".equals(binding.getString("isCompany"))) {
            registerLayout.setVisibility(View.VISIBLE);
            linearLayoutL.setVisibility(View.GONE);
            binding.bindLink(getView(), R.id.user_register_layout, "mainTitleLinkUrl", "user_register");
        } else {
            linearLayoutL.setVisibility(View.VISIBLE);
            registerLayout.setVisibility(View.GONE);
        }

        binding.bindImage(getView(), R.id.avatar, "imageUrl");
        binding.bindLink(getView(), R.id.ali1688_linearlayout_u, "profilePhotoEditUrl", getSpmc());

        String avatarUrl = binding.getString("imageUrl");
        Intent intent = new Intent();
        intent.setAction("com.alibaba.wireless.workbench.KEY_AVATAR");
        // The URL is sent by local broadcast to receivers inside the app; the string concatenation
        // turns an absent URL into the text "null".
        intent.putExtra("com.alibaba.wireless.workbench.KEY_AVATAR", "" + avatarUrl);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);

        // The mark starts hidden and is shown only for the first label of type "xuqian" that has
        // non-empty text; the loop stops at the first "xuqian" label even when its text is empty.
        txtMark.setVisibility(View.GONE);
        JSONArray arr = binding.getArr("labels");
        for (int i = 0; i < arr.size(); i++) {
            JSONObject json = arr.getJSONObject(i);
            DataBinding subLabel = new DataBinding(mContext, json);
            if ("xuqian".equals(subLabel.getString("type"))) {
                if (!TextUtils.isEmpty(subLabel.getString("text"))) {
                    subLabel.bindLink(getView(), R.id.company_mark, "linkUrl", "spmd");
                    subLabel.bindText(getView(), R.id.company_mark, "text");
                    txtMark.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // bind text.
        binding.bindText(getView(), R.id.ali1688_daidaimay_t, "mainTitle", new DataBinding.StringFormat() {
            @Override
            public String format(TextView view, JSONObject json, String value) {
                // Runs after the label loop because it reads txtMark's visibility. With the mark
                // shown, a title whose encoded byte length exceeds that of the sample literal is
                // cut to its first 10 characters plus "..." at 16sp; every other title is shown
                // whole at 22sp.
                if (!TextUtils.isEmpty(value) && txtMark.getVisibility() == View.VISIBLE &&
                        value.getBytes().length > "个人测试账号个人测试".getBytes().length) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    return value.substring(0, 10) + "...";
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    return value;
                }
            }
        });
        binding.bindLink(getView(), R.id.ali1688_daidaimay_t, "mainTitleLinkUrl", getSpmc());
        // White is used when mainTitleColor is absent or can't be applied.
        binding.bindTextColor(getView(), R.id.ali1688_daidaimay_t, "mainTitleColor", Color.parseColor("#FFFFFF"));

        binding.bindText(getView(), R.id.ali1688_textview_m, "subTitle");
        binding.bindLink(getView(), R.id.lay_company, "subTitleLinkUrl", getSpmc());
        binding.bindTextColor(getView(), R.id.ali1688_textview_m, "subTitleColor", Color.parseColor("#FFFFFF"));

        ImageView cxtImg = (ImageView) getView().findViewById(R.id.cxt_img);
        TextView cxtTextView = (TextView) getView().findViewById(R.id.cxt_year_text);
        String cxtYear = binding.getString("identity.tpYear");
        // An empty or "0" year hides both the year text and the icon; a value such as "3" shows
        // "3年" next to the identity.icon image.
        if (TextUtils.isEmpty(cxtYear) || "0".equals(cxtYear)) {
            cxtTextView.setVisibility(View.GONE);
            cxtImg.setVisibility(View.GONE);
        } else {
            cxtTextView.setVisibility(View.VISIBLE);
            cxtImg.setVisibility(View.VISIBLE);
            cxtTextView.setText(cxtYear + "年");
            binding.bindImage(getView(), R.id.cxt_img, "identity.icon");
        }

        // A missing level defaults to 0 and hides the row. removeAllViews keeps rebinding from
        // piling up icons; a level of 3 draws three 14dp icons, each with a 1dp right margin.
        int count = binding.getInteger("identity.tradeMedalLevel", 0);
        final ViewGroup levelViewGroup = getView().findViewById(R.id.level_layout);
        if (count == 0) {
            levelViewGroup.setVisibility(View.GONE);
        } else {
            levelViewGroup.setVisibility(View.VISIBLE);
            levelViewGroup.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView imageView = new PhenixImageView(levelViewGroup.getContext());
                int value = DisplayUtil.dipToPixel(14);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        value, value);
                params.rightMargin = DisplayUtil.dipToPixel(1);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.trade_level_icon);
                levelViewGroup.addView(imageView);
            }
        }

        // The icon row is shown only when an icon URL is present.
        if (!TextUtils.isEmpty(binding.getString("icon"))) {
            binding.bindImage(getView(), R.id.ali1688_24_24_basicview_A, "icon");
            getView().findViewById(R.id.ali1688_24_24_linearlayout_y).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.ali1688_24_24_linearlayout_y).setVisibility(View.GONE);
        }

        // powerful seller theme
        final String url = binding.getString("powerfulTipImage");
        // The tip image URL is stored only when non-empty, so an earlier stored URL survives data
        // that omits it.
        if (!TextUtils.isEmpty(url)) {
            WorkbenchSettings.setPowerfulSellerTipImg(url);
        }

        String isPowerful = binding.getString("isPowerful");
        // A powerful seller whose tip is still pending is marked and SydaLioEvent(0) is posted;
        // any other value clears the flag. This method does not restyle the header itself.
        if ("true".equals(isPowerful)) {
            if (WorkbenchSettings.isPowerfulSellerTip()) {
                WorkbenchSettings.markPowerfulSeller();
                EventBus.getDefault().post(new SydaLioEvent(0));
            }
        } else {
            WorkbenchSettings.clearPowerfulSeller();
        }
    }

    @Override
    protected void onStyleBinding(DataBinding styleBinding) {
        super.onStyleBinding(styleBinding);
        // Powerful sellers get the alternate header images; everyone else gets bgImageUrl and the
        // local switch-user icon.
        if (WorkbenchSettings.isPowerfulSeller()) {
            setPowerfulTheme();
        } else {
            styleBinding.bindImage(getView(), R.id.img_header, "bgImageUrl");
            // 设置图片
            ImageView img = getView().findViewById(R.id.imgSettings);
            if (img != null) {
                img.setImageResource(R.drawable.workbench_daerwen_switchuser);
            }
        }
    }

    @Override
    public void onViewClicked(View view, Object data) {
        // Only the settings button is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.btn_settings) {
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added when the context is the Application.
            if (mContext instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentPackageAdapter.startActivity(mContext, intent);

            // SPMD
            onSPMEvent("setting");
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps a second onDestroy call from unregistering an instance that
        // is no longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reapplies the powerful-seller images whenever the theme event arrives, delivered on the main
     * thread since it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PowerfulSellerThemeEvent event) {
        setPowerfulTheme();
    }

    /**
     * 接收来自WWPositionChangeEvent的广播， 对此做出相应调整
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WWPositionChangeEvent event) {
        // A null event is treated as the WW entry not being at the top, which hides it.
        initWWIcon(event != null && event.isWwAtTop());
    }

    /**
     * Posts the red dot view when the entry is shown and null when it is hidden, so subscribers of
     * WWRedDotUpdateEvent know which view, if any, to update.
     */
    private void initWWIcon(boolean isShowWW) {
        if (mWWLayout != null) {
            mWWLayout.setVisibility(isShowWW ? View.VISIBLE : View.GONE);
            EventBus.getDefault().post(new WWRedDotUpdateEvent(isShowWW ? mRedDot : null));
        }
    }

    /**
     * Logs the click with a custom spm source, then opens the WX main activity in this app's
     * package; FLAG_ACTIVITY_NEW_TASK is always set because mContext may not be an Activity.
     */
    private void goToWW() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("spm-cnt-source", "custom");

        UTLog.pageButtonClickExt("index_ww", params);


        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.WXMainActivity");
        intent.setPackage(mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(mContext, intent);
    }

    /**
     * Does nothing unless the powerful-seller flag is set and mStyleDataBinding is non-null; it
     * then binds both the header and settings images from the slsj keys.
     */
    private void setPowerfulTheme() {
        if (WorkbenchSettings.isPowerfulSeller()) {
            if (mStyleDataBinding != null) {
                mStyleDataBinding.bindImage(getView(), R.id.img_header, "slsjBgImageUrl");
                mStyleDataBinding.bindImage(getView(), R.id.imgSettings, "slsjSwitchBgImageUrl");
            }
        }
    }
}
