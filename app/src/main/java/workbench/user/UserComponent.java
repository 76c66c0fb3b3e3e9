/*
 * Workbench header card for the signed-in user. It inflates its layout and fits the header under
 * the status bar in initView, then fills the identity switch, titles, avatar, labels, trade-year
 * and medal rows from a DataBinding in updateHeader. initView must run before updateHeader,
 * because initView assigns companyMark, which updateHeader and its title formatter read.
 * updateHeader writes the powerful-seller flag in WorkbenchSettings, and applyTitleVisibility,
 * applySlsjBackground and the CoverClosedEvent handler read it to choose the header background.
 * The constructor registers on the default EventBus and onDestroy unregisters; clicks open
 * settings, multi-account login or WangWang.
 */
package workbench.user;

import android.util.Log;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.widget.view.RedDot;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.WorkbenchUtils;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.ali.user.mobile.login.ui.WindowStyler;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusUpdateMapper;

import app.state.StateProvider;
import app.sydalio.CoverClosedEvent;
import app.event2.TextWrapper;
import workbench.card.TitleBarComponent;
import reddot.RedDotEvent;
import reddot.RedDotRefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * 工作台用户头像组件
 */
public final class UserComponent extends TitleBarComponent implements DataBinding.OnViewClickCallback {

    /**
     * Label badge beside the main title. It is assigned in initView, hidden at the start of each
     * updateHeader, and shown again only by a matching label that has text.
     */
    public TextView companyMark;

    /**
     * Container of the WangWang entry, looked up in updateHeader; until then it is null and
     * hideWangWangLayout does nothing.
     */
    public ViewGroup wangWangLayout;

    public UserComponent(Application application) {
        super(application);
        EventBus.getDefault().register(this);
    }

        @Override
    public final View createView() {
        return View.inflate(mContext, R.layout.workbench_daerwen_user, null);
    }

        /**
         * Rebinds every header element from the card data. It can run on each data refresh because
         * every branch sets visibility both ways and the medal row is cleared before it is
         * refilled.
         */
        @Override
    public final void updateHeader(StringComponentData stringComponentData, DataBinding dataBinding) {
        String identityStr = dataBinding.getString("identity.text");
        String identity = dataBinding.getString("identity.identity");
        // When either identity field is missing, both fall back together to the buyer text and the
        // buyer role, so a half-filled pair is never used.
        if (TextUtils.isEmpty(identityStr) || TextUtils.isEmpty(identity)) {
            identityStr = "切换为买家";
            identity = "buyer";
        }

        TextView textView = (TextView) getView().findViewById(R.id.ali1688_textview_j);
        textView.setText(identityStr);

        // Copied into a final local so the anonymous listener can capture it. On tap, the role is
        // stored, a TextWrapper is posted for other subscribers, and the click is tracked as
        // switch.
        final String finalIdentity = identity;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkbenchUtils.updateWorkbenchRole(finalIdentity);
                EventBus.getDefault().post(new TextWrapper(finalIdentity));
                trackClick("switch");
            }
        });

        wangWangLayout = (ViewGroup) getView().findViewById(R.id.workbench_user_ww);
        ImageView imgWW = (ImageView) getView().findViewById(R.id.purchase_ww_img);
        RedDot wwRedDot = (RedDot) getView().findViewById(R.id.purchase_ww_red_dot);
        wwRedDot.setBig1RedDot(R.drawable.ww_circle_big1);
        wangWangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWangWang(UserComponent.this);
            }
        });

        // Hides the WangWang entry just wired up and posts a RedDotEvent carrying null; see
        // hideWangWangLayout.
        hideWangWangLayout(false);

        View view1 = getView().findViewById(R.id.ali1688_linearlayout_l);
        View view2 = getView().findViewById(R.id.user_register_layout);
        // Only the exact string false selects the register layout, which gets the main-title link
        // tagged user_register. A missing value or any other value shows the company row.
        if ("false".equals(dataBinding.getString("isCompany"))) {
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            dataBinding.bindLink(R.id.user_register_layout, getView(), "mainTitleLinkUrl", "user_register");
        } else {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
        }
        dataBinding.bindImage(getView(), R.id.avatar, "imageUrl");
        dataBinding.bindLink(R.id.ali1688_linearlayout_u, getView(), "profilePhotoEditUrl", getSpm());

        // 信息广播
        String avatar = dataBinding.getString("imageUrl");
        // Announces the current avatar URL inside the app through LocalBroadcastManager.
        // Concatenating with the empty string makes the extra a String, so a null URL is sent as
        // the text null.
        Intent intent = NtfStatusUpdateMapper.newActionIntent("com.alibaba.wireless.workbench.KEY_AVATAR");
        intent.putExtra("com.alibaba.wireless.workbench.KEY_AVATAR", "" + avatar);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);

        // The badge is shown only if the first label of type xuqian has non-empty text. The loop
        // stops at that first match even when its text is empty.
        companyMark.setVisibility(View.GONE);
        JSONArray labels = dataBinding.getJSONArray("labels");
        for (int i = 0; i < labels.size(); i++) {
            JSONObject jsonObject = labels.getJSONObject(i);
            DataBinding item = new DataBinding(jsonObject);
            String type = item.getString("type");
            if ("xuqian".equals(type)) {
                String text = item.getString("text");
                if (!TextUtils.isEmpty(text)) {
                    item.bindLink(R.id.company_mark, getView(), "linkUrl", "spmd");
                    item.bindText(getView(), R.id.company_mark, "text");
                    companyMark.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // Must come after the label loop, because the formatter reads companyMark's visibility to
        // decide whether to truncate.
        dataBinding.bindTextFormatted(getView(), R.id.ali1688_daidaimay_t, "mainTitle", new DataBinding.StringFormat() {
            @Override
            public String format(TextView textView, JSONObject jsonObject, String value) {
                // Android's default charset is UTF-8, so the ten-character CJK reference string is
                // 30 bytes. With the badge visible, a 12-character Chinese title (36 bytes) is cut
                // to its first 10 characters plus an ellipsis and shown at 16sp. A title longer
                // than 30 bytes has at least 11 characters, so substring(0, 10) stays in range.
                if (!TextUtils.isEmpty(value) && companyMark.getVisibility() == View.VISIBLE && value.getBytes().length > "个人测试账号个人测试".getBytes().length) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    return value.substring(0, 10) + "...";
                } else {

                    // Empty titles, short titles, and titles shown without the badge keep their
                    // full text at 22sp.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    return value;
                }
            }
        });
        dataBinding.bindLink(R.id.ali1688_daidaimay_t, getView(), "mainTitleLinkUrl", getSpm());
        dataBinding.bindTextColor(getView(), "mainTitleColor", R.id.ali1688_daidaimay_t, Color.parseColor("#FFFFFF"));
        dataBinding.bindText(getView(), R.id.ali1688_textview_m, "subTitle");
        dataBinding.bindLink(R.id.lay_company, getView(), "subTitleLinkUrl", getSpm());
        dataBinding.bindTextColor(getView(), "subTitleColor", R.id.ali1688_textview_m, Color.parseColor("#FFFFFF"));

        ImageView iconImageView = (ImageView) getView().findViewById(R.id.cxt_img);
        TextView tpYearTxv = (TextView) getView().findViewById(R.id.cxt_year_text);
        String tpYear = dataBinding.getString("identity.tpYear");
        // Empty or 0 hides both the year text and its icon. Otherwise a value such as 3 is shown
        // as 3年 and the icon image is bound.
        if (TextUtils.isEmpty(tpYear) || "0".equals(tpYear)) {
            tpYearTxv.setVisibility(View.GONE);
            iconImageView.setVisibility(View.GONE);
        } else {
            tpYearTxv.setVisibility(View.VISIBLE);
            iconImageView.setVisibility(View.VISIBLE);
            tpYearTxv.setText(tpYear + "年");

            dataBinding.bindImage(getView(), R.id.cxt_img, "identity.icon");
        }


        int levelCount = dataBinding.getInt(0, "identity.tradeMedalLevel");
        ViewGroup levelLayout = (ViewGroup) getView().findViewById(R.id.level_layout);

        // Zero hides the row. For a count such as 3, old icons are removed first so repeated
        // updates do not pile up, then three 14dp-square icons with 1dp right spacing are added.
        if (levelCount == 0) {
            levelLayout.setVisibility(View.GONE);
        } else {
            levelLayout.setVisibility(View.VISIBLE);
            levelLayout.removeAllViews();
            for (int i = 0; i < levelCount; i++) {
                PhenixImageView phenixImageView = new PhenixImageView(levelLayout.getContext());
                int size = DensityUtil2.dipToPx(14);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DensityUtil2.dipToPx(1);
                phenixImageView.setLayoutParams(params);
                phenixImageView.setImageResource(R.drawable.trade_level_icon);
                levelLayout.addView(phenixImageView);
            }
        }

        // The small icon group is shown only when the data has an icon URL.
        if (TextUtils.isEmpty(dataBinding.getString("icon"))) {
            getView().findViewById(R.id.ali1688_24_24_linearlayout_y).setVisibility(View.GONE);
        } else {
            dataBinding.bindImage(getView(), R.id.ali1688_24_24_basicview_A, "icon");
            getView().findViewById(R.id.ali1688_24_24_linearlayout_y).setVisibility(View.VISIBLE);
        }

        // A non-empty tip image is stored in WorkbenchSettings; an empty one leaves the stored
        // value as it was.
        String powerfulTipImage = dataBinding.getString("powerfulTipImage");
        if (!TextUtils.isEmpty(powerfulTipImage)) {
            WorkbenchSettings.setPowerfulSellerTipImg(powerfulTipImage);
        }

        // When isPowerful is true, the user is marked as a powerful seller and a StateProvider
        // event is posted, but only when isPowerfulSellerTip returns true. Any other value clears
        // the flag, so applyTitleVisibility then takes its non-powerful branch.
        if ("true".equals(dataBinding.getString("isPowerful"))) {
            if (WorkbenchSettings.isPowerfulSellerTip()) {
                WorkbenchSettings.markPowerfulSeller();
                EventBus.getDefault().post(new StateProvider());
            }
        } else {
            WorkbenchSettings.clearPowerfulSeller();
        }
    }

    /**
     * After the base handling, this picks the header look. Powerful sellers get the slsj images
     * from the style binding; everyone else gets bgImageUrl and the default switch-user icon, with
     * the settings image null-checked first.
     */
    @Override
    public final void applyTitleVisibility(DataBinding dataBinding) {
        super.applyTitleVisibility(dataBinding);
        if (WorkbenchSettings.isPowerfulSeller()) {
            applySlsjBackground();
        } else {
            dataBinding.bindImage(getView(), R.id.img_header, "bgImageUrl");
            ImageView settings = (ImageView) getView().findViewById(R.id.imgSettings);
            if (settings != null) {
                settings.setImageResource(R.drawable.workbench_daerwen_switchuser);
            }
        }
    }

    @Override
    public final void initView() {
        super.initView();

        View view = getView();
        // With the status bar enabled, the top spacer is set to the status bar height, and
        // HeaderHeightListener grows img_header by that same height once it is laid out. For
        // example, a 180px header with a 72px bar ends at 252px.
        if (StatusBarUtil.isStatusBarEnabled(mContext)) {
            int statusBarHeight = DensityUtil2.getStatusBarHeight();
            View headerBar = view.findViewById(R.id.workbench_header);
            ViewGroup.LayoutParams headerLP = headerBar.getLayoutParams();
            headerLP.height = statusBarHeight;
            headerBar.requestLayout();

            final View header = view.findViewById(R.id.img_header);
            ViewTreeObserver vto = header.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new HeaderHeightListener(header, statusBarHeight));
        }

        // Assigned here and read later by updateHeader and its title formatter.
        companyMark = (TextView) view.findViewById(R.id.company_mark);

        // 设置
        view.findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onViewClicked so that method handles settings in one place; data
                // is null because the settings branch does not read it.
                onViewClicked(v, null);
            }
        });

        final ImageView switchTipImg = (ImageView) view.findViewById(R.id.img_switch_tip);
        // 多账号登录 提示
        if (WorkbenchSettings.isMultiAccountTip()) {
            switchTipImg.setImageResource(R.drawable.workbench_user_switch_tip);
            switchTipImg.setVisibility(View.VISIBLE);
            switchTipImg.setOnClickListener(new TipDismissListener(switchTipImg));
            WorkbenchSettings.clearMultiAccountTip();
        } else {
            switchTipImg.setVisibility(View.GONE);
        }

        view.findViewById(R.id.btnMultiAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-login needs an Activity, so the tap does nothing when mContext does not
                // resolve to one. Opening multi-login also hides the tip.
                Activity activity = getActivity(mContext);
                if (activity == null) {
                    return;
                }

                MemberServiceHolder.getInstance().openMultiLogin(activity);
                switchTipImg.setVisibility(View.GONE);
            }
        });
        // Applies the powerful-seller background at once, without waiting for card data.
        applySlsjBackground();

        //当保留卖家身份的时候，显示推广弹窗
        try {
            if (SharePreferenceHelper.isSeller()) {
                showSellerDialog();
            }
        } catch (Exception e) {
            Log.e("UserComponent.initView", "Error: " + e.getMessage());
        }
    }

    /**
     * Once wangWangLayout has been found, sets it to GONE and posts a RedDotEvent carrying null;
     * before updateHeader has run it does nothing.
     */
    public final void hideWangWangLayout(boolean hide) {
        if (wangWangLayout != null) {
            wangWangLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new RedDotEvent(null));
        }
    }

    /**
     * Acts only when both the powerful-seller flag and the inherited styleBinding are present.
     * Otherwise the current header and settings images stay as they are, so initView and the
     * CoverClosedEvent handler can call it at any time.
     */
    public final void applySlsjBackground() {
        if (WorkbenchSettings.isPowerfulSeller() && styleBinding != null) {
            styleBinding.bindImage(getView(), R.id.img_header, "slsjBgImageUrl");
            styleBinding.bindImage(getView(), R.id.imgSettings, "slsjSwitchBgImageUrl");
        }
    }

    /**
     * Builds the promotion dialog from its own layout. The open-app text navigates through
     * OpenAppClickListener, and the close icon dismisses this dialog through DialogCloseListener.
     * The dialog is shown immediately and no reference to it is kept.
     */
    public final void showSellerDialog() {
        // 创建AlertDialog
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.workbench_daerwen_user_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        WindowStyler.setWindowBackground(0, window);

        TextView downloadTxt = dialogView.findViewById(R.id.seller_dialog_open_app_text);
        downloadTxt.setOnClickListener(new OpenAppClickListener());

        // 关闭按钮点击事件
        ImageView closeBtn = dialogView.findViewById(R.id.seller_dialog_close);
        closeBtn.setOnClickListener(new DialogCloseListener(dialog));

        // 显示AlertDialog
        dialog.show();
    }

        /**
         * Runs the base teardown, then unregisters from EventBus, but only while this component is
         * still registered.
         */
        @Override
    public final void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reapplies the powerful-seller images on the main thread whenever a CoverClosedEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CoverClosedEvent event) {
        applySlsjBackground();
    }

        /**
         * Only the settings button is handled. It starts the settings activity by action within
         * this app's package and adds NEW_TASK when mContext is the Application, because Android
         * requires that flag to start an activity from a non-Activity context. The click is then
         * tracked as setting.
         */
        @Override
    public final void onViewClicked(View view, Object data) {
        if (view.getId() == R.id.btn_settings) {
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            if (mContext instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentPackageAdapter.startActivity(mContext, intent);

            trackClick("setting");
        }
    }

    /**
     * A red-dot refresh hides the WangWang entry again through hideWangWangLayout.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RedDotRefreshEvent event) {
        hideWangWangLayout(false);
    }

    /**
     * Static, so the click listener passes the component in. It logs the index_ww click with a
     * custom source, then starts the WangWang main activity by action in the component's own
     * package, always with NEW_TASK because mContext can be the Application.
     */
    public static void openWangWang(UserComponent component) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww", params);

        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.WXMainActivity");
        intent.setPackage(component.mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        IntentPackageAdapter.startActivity(component.mContext, intent);
    }
}
