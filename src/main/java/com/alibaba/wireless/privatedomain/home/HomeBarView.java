/*
 * Bottom navigation bar for the private-domain home screen, holding three tabs whose layouts,
 * icons and labels are kept in arrays indexed 0 to 2. Inflation wires the tabs, then a
 * HomeBarManager is created with this view as its callback; onSuccess and onFail both feed
 * updateStyle, which restyles or hides tabs from the configured buttons and can jump to the home
 * tab. A click either opens an external link through Nav or goes to handleTabClickEvent, which
 * asks the hosting MomentsActivity's HomeFragManager to switch content, records and highlights the
 * tab, and sends a click tracking event. The purchase tab also carries a red-dot counter updated
 * from outside.
 */
package com.alibaba.wireless.privatedomain.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.privatedomain.home.bar.BarConfig;
import com.alibaba.wireless.privatedomain.home.bar.ButtonRes;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.view.RedDot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBarView extends LinearLayout implements View.OnClickListener, HomeBarManager.BtnResDownloadCallback{
    private TextView mBarHomeText;
    private ImageView mBarHomeImg;
    private TextView mBarMsgText;
    private ImageView mBarMsgImg;
    private TextView mBarPurchaseText;
    private ImageView mBarPurchaseImg;
    private RedDot purchaseRedDot;

    public static final int HOME_BAR_HOME = 0;
    public static final int HOME_BAR_SUPPLIER = 1;
    public static final int Home_BAR_PURCHASE = 2;
    public static final int HOME_BAR_MY_ALI = 3;
    /**
     * Size of the three tab arrays; tab indices used with them must stay below this value.
     */
    private static final int COUNT = 3;

    private int mCurrentTab = HOME_BAR_HOME;
    /**
     * Slots follow the HOME_BAR_* indices, filled in onCreate.
     */
    ImageView[] tabImages = new ImageView[COUNT];
    TextView[] tabTexts = new TextView[COUNT];
    ViewGroup[] tabLayouts = new ViewGroup[COUNT];
    /**
     * Latest button list from the bar configuration; slot 0 supplies the home tab's title and icon
     * in setHomeBtnNormal.
     */
    private List<ButtonRes> mHomeBarSettings;
    private HomeBarManager mHomeBarManager;

    static {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
    }

    public HomeBarView(Context context) {
        super(context);
        onCreate();
    }

    public HomeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public HomeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate();
    }

    /**
     * Inflates the layout into this view, wires clicks and fills the three tab arrays before the
     * manager is created, so checkBarStyle(true) and later style updates can index them.
     */
    public void onCreate(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.home_bar_layout, this);

        RelativeLayout homeTab = (RelativeLayout) this.findViewById(R.id.v5_homebar_tab_home);
        RelativeLayout msgTab = (RelativeLayout) this.findViewById(R.id.v5_homebar_tab_msg);
        RelativeLayout purchaseTab = (RelativeLayout) this.findViewById(R.id.v5_bar_purchase_order);

        this.mBarHomeText = (TextView) this.findViewById(R.id.v5_bar_home_txt);
        this.mBarHomeImg = (ImageView) this.findViewById(R.id.v5_bar_home_img);
        this.mBarMsgText = (TextView) this.findViewById(R.id.v5_bar_msg_txt);
        this.mBarMsgImg = (ImageView) this.findViewById(R.id.v5_bar_msg_img);
        this.mBarPurchaseText = (TextView) this.findViewById(R.id.v5_bar_purchase_txt);
        this.mBarPurchaseImg = (ImageView) this.findViewById(R.id.v5_bar_purchase_img);

        this.purchaseRedDot = (RedDot) this.findViewById(R.id.bar_red_dot_2);

        homeTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        purchaseTab.setOnClickListener(this);

        tabLayouts[HOME_BAR_HOME] = homeTab;
        tabImages[HOME_BAR_HOME] = mBarHomeImg;
        tabTexts[HOME_BAR_HOME] = mBarHomeText;
        tabLayouts[HOME_BAR_SUPPLIER] = msgTab;
        tabImages[HOME_BAR_SUPPLIER] = mBarMsgImg;
        tabTexts[HOME_BAR_SUPPLIER] = mBarMsgText;
        tabLayouts[Home_BAR_PURCHASE] = purchaseTab;
        tabImages[Home_BAR_PURCHASE] = mBarPurchaseImg;
        tabTexts[Home_BAR_PURCHASE] = mBarPurchaseText;


        //初始化管理类
        mHomeBarManager = new HomeBarManager(this);
        checkBarStyle(true);

        mHomeBarManager.changeHomeBarUIStyle(false);

    }

    public void checkBarStyle(boolean isInit) {
        mHomeBarManager.checkHomeBarConfig(isInit);
    }

    public void onDestroy() {
        if (mHomeBarManager != null) {
            mHomeBarManager.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click re-runs the configuration check with isInit false before the click is
        // handled.
        checkBarStyle(false);
        for(int i=0;i<tabLayouts.length;i++){
            // Matches the clicked view to a tab by id; a tab whose configured URL is non-empty and
            // marked as outer link navigates away without switching content or changing the
            // selected tab.
            if(tabLayouts[i].getId() == v.getId()){
                String url = mHomeBarManager.getBarUrl(i);
                boolean isOuterLink = mHomeBarManager.isOuterLink(i);
                if(!TextUtils.isEmpty(url) && isOuterLink){
                    Nav.from(null).to(Uri.parse(url));
                }else{
                    handleTabClickEvent(i);
                }
            }
       }
    }

    /**
     * Selects the first tab whose configured URL equals the given URL; if none matches, nothing
     * happens.
     */
    public void handleUrlJump(String url){
        for(int i=0;i<tabLayouts.length;i++){
            if(url.equals(mHomeBarManager.getBarUrl(i))){
                handleTabClickEvent(i);
                return;
            }
        }
    }

    /**
     * The fragment switch follows the tab type reported by the manager for this position, while
     * the selected position and highlight use the position itself, so a configured order can map
     * position 0 to a non-home page.
     */
    public void handleTabClickEvent(int index){
        //参数组装
        Map<String,String> args = new HashMap<>();

        // An unknown type switches no fragment and leaves tab_code out of the tracking args, but
        // the tab is still selected and the click still tracked.
        switch (mHomeBarManager.getBarTabType(index)){
            case HOME_BAR_HOME:
                ((MomentsActivity)getContext()).getViewManager().setCurrentItem(HomeFragManager.HomeFragName.home);
                args.put("tab_code","feeds");
                break;
            case HOME_BAR_SUPPLIER:
                ((MomentsActivity)getContext()).getViewManager().setCurrentItem(HomeFragManager.HomeFragName.supplier);
                args.put("tab_code","followSeller");
                break;
            case Home_BAR_PURCHASE:
                ((MomentsActivity)getContext()).getViewManager().setCurrentItem(HomeFragManager.HomeFragName.purchase);
                args.put("tab_code","purchaseOrder");
                break;
            default:break;
        }
        //记录当前tab
        setTab(index);
        //更新tab选中样式
        selectedTab(index);
        //页面埋点
        args.put("spm-cnt", "a262eq.24636826.bottom_bar.0");
        DataTrack.getInstance().viewClick("", "click_bottom_bar", args);

    }

    /**
     * With an empty session id this registers a listener that remembers the tab, starts login and
     * returns false; after a successful login the listener replays handleTabClickEvent for that
     * tab. With a session it returns true.
     */
    private boolean checkAndLogin(int selectedTab){
        String sid = LoginStorage.getInstance().getSid();
        if(TextUtils.isEmpty(sid)){
            LoginListener listener = new LoginListener();
            listener.setIndex(selectedTab);
            AliMemberHelper.getService().addLoginListener(listener);
            AliMemberHelper.getService().login(true);
            return false;
        }else{
            return true;
        }

    }

    private class LoginListener extends DefaultLoginListener{
        private int mIndex;

        static {
            Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
        }

        public void setIndex(int index){
            mIndex = index;
        }

        @Override
        public void success() {
            handleTabClickEvent(mIndex);
        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }
    }

    public int getCurrentBar(){
        return mCurrentTab;
    }

    public void setTab(int tab){
        if(mCurrentTab != tab){
            mCurrentTab = tab ;
        }
    }

    /**
     * 重设button相关样式
     */
    private void resetStyle(int selectedIndex){
        for(ImageView iv : tabImages){
            iv.setSelected(false);
        }
        for(TextView tv : tabTexts){
            tv.setSelected(false);
        }

        this.tabImages[selectedIndex].setSelected(true);
        this.tabTexts[selectedIndex].setSelected(true);
    }

    /**
     * 选中指定的tab
     */
    public void selectedTab(int index){
        // Restores the home tab's configured title and icon before highlighting, which matters
        // when the home button had been shown in a different form.
        setHomeBtnNormal();
        resetStyle(index);
    }

    private boolean isHomeShowNormal = true;
    private boolean homeForceNormal = false;

    private void homeBtnShowNormal(){
        if(!isHomeShowNormal){
            isHomeShowNormal = true;
            setHomeBtnNormal();
        }
    }

    private void setHomeBtnNormal(){
        // Without configured buttons only the text falls back to the default label and the current
        // icon is kept; with buttons an empty title also falls back.
        if(mHomeBarSettings!=null && mHomeBarSettings.size()>0){
            if(!TextUtils.isEmpty(mHomeBarSettings.get(HOME_BAR_HOME).title)){
                this.mBarHomeText.setText(mHomeBarSettings.get(HOME_BAR_HOME).title);
            }else{
                this.mBarHomeText.setText("首页");
            }
            this.mBarHomeImg.setImageDrawable(mHomeBarSettings.get(HOME_BAR_HOME).getDrawable());
        }else{
            this.mBarHomeText.setText("首页");
        }
    }

    /**
     * 更新最新的 HomeBar 样式
     */
    @Override
    public void onSuccess(BarConfig config, boolean isOnline) {
        updateStyle(config.tabItems, isOnline);
    }

    /**
     * 更新 HomeBar 样式
     */
    @Override
    public void onFail(BarConfig barConfigChangeStyle) {
        updateStyle(barConfigChangeStyle.tabItems, false);
    }

    /**
     * Synchronized because both config callbacks write mHomeBarSettings and the tab views through
     * this method. A null list only clears the stored settings and leaves the tabs as they are.
     */
    private synchronized void updateStyle(List<ButtonRes> buttons, boolean isOnline) {

        mHomeBarSettings = buttons;

        if (mHomeBarSettings != null) {

            for (int i = 0; i < COUNT; i++) {

                //配置中的条数少于可用的条数时，隐藏多余的tab
                if (i >= buttons.size()) {
                    tabLayouts[i].setVisibility(View.GONE);
                    continue;
                } else {
                    tabLayouts[i].setVisibility(View.VISIBLE);
                }
                tabImages[i].setImageDrawable(buttons.get(i).getDrawable());
                // An empty title keeps whatever text the tab already had.
                if(!TextUtils.isEmpty(buttons.get(i).title)) {
                    tabTexts[i].setText(buttons.get(i).title);
                }
                // 设置底部文字颜色
                if (!TextUtils.isEmpty(buttons.get(i).titleColor) && !TextUtils.isEmpty(buttons.get(i).selectedTitleColor)) {
                    ColorStateList colors = createColorStateList(buttons.get(i));
                    tabTexts[i].setTextColor(colors);
                }
            }

            // A config marked online also switches content to the home position, so the bar and
            // the shown fragment start in step.
            if(isOnline){
                handleTabClickEvent(HOME_BAR_HOME);
            }
        }
    }

    /**
     * Builds label colors where pressed and selected use the selected color and every other state
     * the normal one. ColorStateList takes the first matching state set, so the empty set must
     * stay last as the fallback. With selected "#FF6600" and normal "#999999", a selected label
     * draws orange and an idle one grey. Color.parseColor throws IllegalArgumentException for an
     * unparseable string.
     */
    private ColorStateList createColorStateList(ButtonRes button) {
        String titleColor = button.titleColor;
        String selectedTitleColor = button.selectedTitleColor;

        int[] color = new int[] {Color.parseColor(selectedTitleColor),Color.parseColor(selectedTitleColor),Color.parseColor(titleColor) };
        int[][] states = new int[3][];
        states[0] = new int[] { android.R.attr.state_pressed};
        states[1] = new int[] { android.R.attr.state_selected};
        states[2] = new int[] { };
        ColorStateList colorStateList = new ColorStateList(states, color);
        return colorStateList;
    }

    public void updatePurchaseRedDot(int num) {
        if(purchaseRedDot!=null) {
            // The count is passed to setNumUnlimited, which is called even when the number is
            // zero.
            purchaseRedDot.setNumUnlimited(num);
        }
    }
}
