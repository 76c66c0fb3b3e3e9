/*
 * A full-screen popup that lists alternative login methods in a RecyclerView. The constructor
 * inflates the layout and makes both the mask and the close view dismiss the popup. It then builds
 * an empty adapter, fills it from initData, and logs one exposure event per listed option through
 * initUT, whose checks mirror initData's. Callers attach a row handler with setItemOnclickListener
 * and open the popup with showAsDropDown, which starts an entry animation once layout is done.
 */
package com.alibaba.wireless.widget.view.loginpop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.tab.TranslateAnimatorListener;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.UTLog;

import login.otherlogin.OtherLoginAdapter;
import login.otherlogin.OtherLoginItem;

import java.util.ArrayList;

public class OtherLoginPop extends PopupWindow{

    public RelativeLayout totalRl;
    private RecyclerView recyclerView;
    private OtherLoginAdapter adapter;
    private Context mContent;
    private FrameLayout maskFl;
    private LinearLayout closeLl;

    public OtherLoginPop(Context context) {
        super(context);
        mContent = context;
        // Inflating with a null root drops the XML root's layout params, so the popup's size is
        // set explicitly below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_other_login, null);
        totalRl = contentView.findViewById(R.id.other_login_pop_total_rl);
        recyclerView = contentView.findViewById(R.id.other_login_pop_rv);
        maskFl = contentView.findViewById(R.id.other_login_pop_mask_bg_fl);
        closeLl = contentView.findViewById(R.id.other_login_pop_close_ll);
        maskFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // initRv must run before setData further down, because setData calls into the adapter that
        // initRv creates.
        initRv();
        // The width is the screen width in pixels from the display metrics, and the height matches
        // the parent.
        setWidth(DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        // A focusable popup receives key events, so the back key can dismiss it.
        setFocusable(true);
        // Style 0 turns off the window's built-in animation, leaving the motion to the animator in
        // showAsDropDown.
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(0));
        setData(initData());
        initUT();
    }

    private View.OnClickListener	onClickListener;

    /**
     * The order is fixed: up to two single-sign-on entries, each gated by AliSSOLoginSupporter,
     * then three entries that are always appended. The list therefore holds 3 to 5 items, for
     * example 4 when only one check passes.
     */
    private ArrayList<OtherLoginItem> initData() {
        ArrayList<OtherLoginItem> data = new ArrayList<>();
        boolean isAlipaySupported = AliSSOLoginSupporter.getInstance().isAlipaySupported();
        if (AliSSOLoginSupporter.getInstance().isTaobaoSupported()){
            data.add(new OtherLoginItem("taobao","淘宝账号登录"));
        }
        if (isAlipaySupported){
            data.add(new OtherLoginItem("alipay","支付宝账号登录"));
        }
        data.add(new OtherLoginItem("sim","手机号登录"));
        data.add(new OtherLoginItem("password", "账号密码登录"));
        data.add(new OtherLoginItem("register","注册"));
        return data;
    }

    private void initRv() {
        adapter = new OtherLoginAdapter(new ArrayList<OtherLoginItem>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContent);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The exposure events follow the same conditions as initData, so each event matches a row that
     * is actually shown; change both methods together.
     */
    private void initUT(){
        boolean isAlipaySupported = AliSSOLoginSupporter.getInstance().isAlipaySupported();
        if (AliSSOLoginSupporter.getInstance().isTaobaoSupported()){
            UTLog.viewExpose("QiTadDengLuFangShiFuCeng_Taobao",null);
        }
        if (isAlipaySupported){
            UTLog.viewExpose("QiTadDengLuFangShiFuCeng_Alipay",null);
        }
        UTLog.viewExpose("QiTadDengLuFangShiFuCeng_Phone",null);
        UTLog.viewExpose("QiTadDengLuFangShiFuCeng_Password",null);
        UTLog.viewExpose("QiTadDengLuFangShiFuCeng_Register",null);
    }

    /**
     * A null or empty list is ignored, and the adapter keeps whatever data it already had.
     */
    public void setData(ArrayList<OtherLoginItem> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        adapter.setData(data);
    }

    /**
     * The adapter receives the handler directly and uses it for every row click.
     */
    public void setItemOnclickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        adapter.setItemClickListener(onClickListener);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (totalRl != null){
            // Measured height is still zero before the content is laid out, so the read is
            // deferred with post until after layout.
            totalRl.post(new Runnable() {
                @Override
                public void run() {
                    // For a measured height of 800 px, the animated value runs from 800 down to 0
                    // over 300 ms, and each step goes to TranslateAnimatorListener together with
                    // this popup.
                    ValueAnimator animator = ValueAnimator.ofInt(totalRl.getMeasuredHeight(),0);
                    animator.addUpdateListener(new TranslateAnimatorListener(1, OtherLoginPop.this));
                    animator.setDuration(300);
                    animator.start();
                }
            });
        }
    }
}
