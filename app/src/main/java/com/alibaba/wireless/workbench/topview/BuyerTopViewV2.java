/*
 * Builds a white header bar like BuyerTopView, but inflates a different layout and also shows an
 * avatar image. The constructor inflates, finds the views, styles the red dot, wires the settings
 * button and registers with the default EventBus, and attach and detach re-register and
 * unregister. Each TopViewDataBindingEvent sets the switch label and its click action, the WW
 * area's click handler and visibility, the member name and the avatar. A switch click either opens
 * a URI or sets the identity and posts a WorkbenchEvent, then reports analytics through
 * onSPMEvent.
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
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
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

public class BuyerTopViewV2 extends RelativeLayout {

    private TextView switchText;
    private TextView headerText;
    private View settingArea;
    private RelativeLayout buyerWWArea;
    private ImageView buyerWWImg;
    private RedDot buyerWWRedDot;
    private AlibabaImageView avatarImg;

    private ImageService imageService;

    private String userName = "";

    static {
        // Runs once at class load, before any instance is created.
        ReportUtil.addClassCallTime(908674360);
    }

    public BuyerTopViewV2(Context context){
        this(context, null);
    }

    public BuyerTopViewV2(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate must come before initView so that findViewById can locate the children. Registering
     * last keeps onEvent from running before those fields exist.
     */
    public BuyerTopViewV2(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // Held for the avatar binding that onEvent performs on each event.
        imageService = ServiceManager.get(ImageService.class);
        LayoutInflater.from(context).inflate(R.layout.workbench_layout_header_v2, this);
        initView();
        // Locks on BuyerTopView.class, the same monitor BuyerTopView uses, so the
        // check-then-register steps of both views are serialized together.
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
        avatarImg = (AlibabaImageView)findViewById(R.id.avatar);

        setBackgroundColor(Color.parseColor("#ffffff"));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Clears the header text and styles the red dot before any event arrives.
        setValue();

        settingArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The implicit settings intent is limited to this app's package. NEW_TASK is
                // needed only when the context is the application, because a non-activity context
                // cannot start an activity without it.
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
        buyerWWRedDot.setWhiteBackground();
        buyerWWRedDot.setNumColor(getResources().getColor(R.color.color_f93292));
        buyerWWRedDot.setNumSize(11);

    }

    /**
     * Delivered on the main thread because it updates views. Every call replaces the earlier click
     * listeners, so only the most recent event's values are used.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TopViewDataBindingEvent event){
        String identityText = event.getIdentityText();
        String role = event.getRole();
        final String target = event.getTarget();
        // If either the label or the role is empty, both fall back together to the fixed label and
        // the role "seller". A non-empty target is kept and still takes precedence on click.
        if (TextUtils.isEmpty(identityText) || TextUtils.isEmpty(role)){
            identityText = "切换为卖家";
            role = "seller";
        }
        String spmc = event.getSpmc();
        String spmd = event.getSpmd();
        switchText.setText(identityText);
        // A final copy is required because role is reassigned above and the anonymous listener
        // captures it.
        final String finalRole = role;
        switchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a target, the click only navigates. Without one, it stores the role and
                // broadcasts a WorkbenchEvent.
                if (!TextUtils.isEmpty(target)){
                    Nav.from(getContext()).to(Uri.parse(target));
                } else {
                    IdentityCenter.setIdentity(finalRole);
                    EventBus.getDefault().post(new WorkbenchEvent(finalRole));
                }
                // Sent for both branches. onSPMEvent returns early when spmc is empty.
                onSPMEvent(spmd, null, spmc);
            }
        });
        buyerWWArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goToWW();
            }
        });
        // Reads the static wwAtTop flag now; a later change to it is picked up here only on the
        // next event.
        initWWIcon(WWPositionChangeEvent.wwAtTop);

        String memberName = event.getMemberName();
        // The view and JSON arguments are unused, hence the nulls below. A null or empty name
        // becomes a fixed placeholder.
        DataBinding.StringFormat format = new DataBinding.StringFormat() {
            @Override
            public String format(TextView textView, JSONObject object, String s) {
                return TextUtils.isEmpty(s) ? "未知" : s;
            }
        };
        headerText.setText(format.format(null, null, memberName));
        // The avatar is rebound from the event's URI on every event, after the name is set.
        imageService.bindImage(avatarImg, event.getAvatarImgUri());
    }


    /**
     * The dot goes out in a WWRedDotUpdateEvent only while the area is visible; otherwise null is
     * posted.
     */
    private void initWWIcon(boolean visible){
        if (buyerWWArea != null){
            buyerWWArea.setVisibility(visible? VISIBLE: GONE);
            EventBus.getDefault().post(new WWRedDotUpdateEvent(visible? buyerWWRedDot: null));
        }
    }



    /**
     * Logs index_ww with spm-cnt-source set to custom, then launches the WXMainActivity action in
     * this package, always with NEW_TASK.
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
     * With a non-empty spmc, joins spmc and spmd into one spm, records it against spmd as custom,
     * and logs a plain click or a click with args. The only caller passes null args, so the plain
     * click is logged.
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
        // Registers again after a detach. The check avoids a second registration on the first
        // attach, since the constructor already registered.
        synchronized(BuyerTopView.class){
            if (!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * The matching register is in onAttachedToWindow. After a detach, this view gets no
     * further events until it is attached again.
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
