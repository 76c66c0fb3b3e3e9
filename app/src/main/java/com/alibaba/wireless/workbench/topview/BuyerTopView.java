/*
 * Builds a white header bar from a layout resource and fills it from TopViewDataBindingEvent
 * objects that arrive over the default EventBus. The constructor inflates the layout, finds the
 * child views, styles the red dot, wires the settings button and then registers for events. Attach
 * and detach register and unregister again. Each event sets the switch label and its click action,
 * the WW area's click handler and visibility, and the member name. A switch click either opens a
 * URI or changes the identity and posts a WorkbenchEvent, and in both cases reports analytics
 * through onSPMEvent.
 */
package com.alibaba.wireless.workbench.topview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.home.event.WWPositionChangeEvent;
import com.alibaba.wireless.v5.home.event.WWRedDotUpdateEvent;
import com.alibaba.wireless.widget.view.RedDot;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.alibaba.wireless.workbench.util.SPMUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class BuyerTopView extends RelativeLayout {

    private TextView switchText;
    private TextView headerText;
    private View settingArea;
    private RelativeLayout buyerWWArea;
    private ImageView buyerWWImg;
    private RedDot buyerWWRedDot;

    private ImageService imageService;

    private String userName = "";

    static {
        // Runs once when the class is loaded, before any instance exists.
        ReportUtil.addClassCallTime(-986762852);
    }

    public BuyerTopView(Context context){
        this(context, null);
    }

    public BuyerTopView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initView can only find children after inflate has attached the layout to
     * this view, and registering last means onEvent never runs before those fields are set.
     */
    public BuyerTopView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        imageService = ServiceManager.get(ImageService.class);
        LayoutInflater.from(context).inflate(R.layout.workbench_layout_header, this);
        initView();
        // The isRegistered check keeps a single registration, because onAttachedToWindow later
        // tries to register the same instance again.
        synchronized(BuyerTopView.class){
            if (!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }

    }

    private void initView() {
        headerText = (TextView)findViewById(R.id.header_text);
        settingArea = findViewById(R.id.btn_settings);
        buyerWWArea = (RelativeLayout)findViewById(R.id.workbench_buyer_ww);
        buyerWWImg = (ImageView)findViewById(R.id.purchase_ww_img);
        buyerWWRedDot = (RedDot)findViewById(R.id.purchase_ww_red_dot);
        switchText = (TextView)findViewById(R.id.ali1688_textview_j);

        setBackgroundColor(Color.parseColor("#ffffff"));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Until the first event arrives, the header shows empty text.
        setValue();

        settingArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is implicit but limited to this app's package. NEW_TASK is added only
                // for an application context, because starting an activity from a non-activity
                // context requires it.
                Intent intent = new Intent("android.alibaba.action.settings");
                intent.setPackage(AppUtil.getPackageName());
                if (getContext() instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            }
        });
    }



    private void setValue(){
        headerText.setText("");
        // Styles the red dot once: a white background, a colour resource for the number, and a
        // number size of 11.
        buyerWWRedDot.setWhiteBackground();
        buyerWWRedDot.setNumColor(getResources().getColor(R.color.color_f93292));
        buyerWWRedDot.setNumSize(11);

    }

    /**
     * Delivered on the main thread because it touches views. It may run many times, and each call
     * replaces the click listeners, so only the latest event's target, role and SPM values take
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TopViewDataBindingEvent event){
        String identityText = event.getIdentityText();
        String role = event.getRole();
        final String target = event.getTarget();
        // A missing label or a missing role resets both together to the fixed label and "seller",
        // so the label and the applied role stay paired. target is not reset, so a non-empty
        // target still decides the click.
        if (TextUtils.isEmpty(identityText) || TextUtils.isEmpty(role)){
            identityText = "切换为卖家";
            role = "seller";
        }
        String spmc = event.getSpmc();
        String spmd = event.getSpmd();
        switchText.setText(identityText);
        // role is reassigned above, so it needs this final copy before the anonymous listener can
        // capture it.
        final String finalRole = role;
        switchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty target only navigates and leaves the identity unchanged. Without a
                // target, the identity is set and a WorkbenchEvent with that role is posted.
                if (!TextUtils.isEmpty(target)){
                    Nav.from(getContext()).to(Uri.parse(target));
                } else {
                    IdentityCenter.setIdentity(finalRole);
                    EventBus.getDefault().post(new WorkbenchEvent(finalRole));
                }
                // Runs after either branch. onSPMEvent reports nothing when spmc is empty.
                onSPMEvent(spmd, null, spmc);
            }
        });
        buyerWWArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goToWW();
            }
        });
        // Visibility follows the static wwAtTop flag as it reads at this moment; this class reads
        // it again only on the next event.
        initWWIcon(WWPositionChangeEvent.wwAtTop);

        String memberName = event.getMemberName();
        // The formatter ignores its TextView and JSONObject arguments, which is why nulls are
        // passed. A null or empty name shows a fixed placeholder.
        DataBinding.StringFormat format = new DataBinding.StringFormat() {
            @Override
            public String format(TextView textView, JSONObject object, String s) {
                return TextUtils.isEmpty(s) ? "未知" : s;
            }
        };
        headerText.setText(format.format(null, null, memberName));

    }


    /**
     * Posts this view's red dot while the area is visible, or null when it is hidden, so
     * subscribers receive the dot only while it can be seen.
     */
    private void initWWIcon(boolean visible){
        if (buyerWWArea != null){
            buyerWWArea.setVisibility(visible? VISIBLE: GONE);
            EventBus.getDefault().post(new WWRedDotUpdateEvent(visible? buyerWWRedDot: null));
        }
    }



    /**
     * Logs the click as index_ww with spm-cnt-source set to custom before the launch. Unlike the
     * settings click, it always adds NEW_TASK.
     */
    private void goToWW(){
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_ww", map);
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.WXMainActivity");
        intent.setPackage(getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Joins spmc and spmd into one spm string, records it against spmd as a custom source, and
     * then logs either a plain click or a click with the args. The only caller here passes a null
     * argsH, so the plain branch runs.
     */
    protected void onSPMEvent(String spmd, HashMap<String, String> argsH, String spmc) {
        if (TextUtils.isEmpty(spmc)) {
            return;
        }

        String spm = SPMUtils.appendSpmD(spmc, spmd);
        SpmManager.getInstance().addViewSpmCnt(spmd, spm, "custom");
        if (argsH == null || argsH.size() == 0) {
            UTLog.pageButtonClick(spmd);
        } else {
            UTLog.pageButtonClickExt(spmd, argsH);
        }

        Log.d("IWorkbench", "spm = " + spm);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach. The check skips the first attach, which follows the
        // constructor's registration.
        synchronized(BuyerTopView.class){
            if (!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * This unregisters on detach and onAttachedToWindow registers again. A view detached and then
     * reattached keeps receiving events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized(BuyerTopView.class){
            if (EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }
        }

    }


}
