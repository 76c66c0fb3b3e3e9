/*
 * Shows a bottom menu panel for account actions and finishes the hosting activity once the user
 * acts on it or dismisses it. When the view is created, it first tries to turn on automatic dark
 * styling for the dialog, then builds the menu items and hands them to the base menu fragment.
 * Each clickable item sends a tracking event under PAGE_NAME, calls the login library, and
 * finishes the activity. Two items appear only when their A/B switch allows them.
 */
package com.taobao.login4android.membercenter.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.login4android.Login;
import com.taobao.login4android.config.LoginSwitch;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LogoutPanelFragment extends BottomMenuFragment{

    /**
     * Serves as the tracking page name and as the prefix of each click event name, as in
     * "Page_AccountManager_Logout".
     */
    public static final String PAGE_NAME = "Page_AccountManager";

    static {
        Dog.watch(537, "com.taobao.android:login4android_member_center");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The dark-mode class is looked up by name and called by reflection, so the panel still
        // builds if that class or method is absent; the failure is only printed.
        try{
            Class<?> darkcls = Class.forName("com.taobao.android.autodark.TBDarker");
            Method enableMethod = darkcls.getMethod("enableAutoDark", Dialog.class);
            enableMethod.invoke(null, getDialog());
        }catch(Throwable e){
            e.printStackTrace();
        }
        // The menu items are built and set before the base view is created.
        init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    private void init(){
        List<MenuItem> mMenuItemList = new ArrayList<MenuItem>();
        // This first item gets smaller gray text and no click listener, so tapping it runs no
        // action defined here.
        MenuItem mCancelItem = new MenuItem();
        mCancelItem.setText(getString(R.string.aliuser_multi_account_choose_logout));
        mCancelItem.textColor = getResources().getColor(R.color.aliuser_text_light_gray);
        mCancelItem.textSize = getResources().getDimension(R.dimen.aliuser_textsize_small);
        
        MenuItem switchMenu = new MenuItem();
        switchMenu.setText(getString(R.string.aliuser_multi_account_add));
        switchMenu.textColor = getResources().getColor(R.color.aliuser_edittext_bg_color_normal);
        switchMenu.textSize = getResources().getDimension(R.dimen.aliuser_textsize_normal);
        // Switching sends its event, opens the multi-account page from the current activity, then
        // finishes that activity.
        switchMenu.setMenuItemOnClickListener(new MenuItemOnClickListener(this, switchMenu) {
            
            @Override
            public void onClickMenuItem(View v, MenuItem item) {
                UserTrackAdapter.sendUT(PAGE_NAME, PAGE_NAME + "_Switch");
                AccountListComponent.openMultiAccountPage(LogoutPanelFragment.this.getActivity());
                // getActivity() can be null once the fragment is detached, so each finish call is
                // guarded.
                if(LogoutPanelFragment.this.getActivity()!=null){
                    LogoutPanelFragment.this.getActivity().finish();
                }
            }
        });
        MenuItem logoutMenu = new MenuItem();
        logoutMenu.setText(getString(R.string.aliuser_multi_account_logout_current_user));
        logoutMenu.textColor = getResources().getColor(R.color.aliuser_edittext_bg_color_normal);
        logoutMenu.textSize = getResources().getDimension(R.dimen.aliuser_textsize_normal);
        logoutMenu.setMenuItemOnClickListener(new MenuItemOnClickListener(this, logoutMenu) {
            
            @Override
            public void onClickMenuItem(View v, MenuItem item) {
                UserTrackAdapter.sendUT(PAGE_NAME, PAGE_NAME + "_Logout");
                Login.logout(LogoutPanelFragment.this.getActivity());
                if(LogoutPanelFragment.this.getActivity()!=null){
                    LogoutPanelFragment.this.getActivity().finish();
                }
            }
        });
        
        MenuItem logoutAllMenu = new MenuItem();
        logoutAllMenu.setText(getString(R.string.aliuser_multi_account_logout_all));
        logoutAllMenu.textColor = getResources().getColor(R.color.aliuser_edittext_bg_color_normal);
        logoutAllMenu.textSize = getResources().getDimension(R.dimen.aliuser_textsize_normal);
        logoutAllMenu.setMenuItemOnClickListener(new MenuItemOnClickListener(this, logoutAllMenu) {
            
            @Override
            public void onClickMenuItem(View v, MenuItem item) {
                UserTrackAdapter.sendUT(PAGE_NAME, PAGE_NAME + "_LogoutAll");
                // Logging out all accounts passes the current login site, sid, token and user id
                // with a true flag, unlike the one-argument logout above.
                Login.logout(LogoutPanelFragment.this.getActivity(), Login.getLoginSite(), Login.getSid(), Login.getLoginToken(), Login.getUserId(), true);
                if(LogoutPanelFragment.this.getActivity() !=null){
                    LogoutPanelFragment.this.getActivity().finish();
                }
            }
        });
        // The items are added in a fixed order: the gray item, switch (gated), logout, logout-all
        // (gated).
        mMenuItemList.add(mCancelItem);
        // Each optional item has its own switch key and numeric argument, checked every time the
        // menu is built.
        if (LoginSwitch.isInABTestRegion("enable_switch_user_menu_new", 10000)) {
        	mMenuItemList.add(switchMenu);
        }
        mMenuItemList.add(logoutMenu);
        if (LoginSwitch.isInABTestRegion("enable_logout_all_new", -1)) {
            mMenuItemList.add(logoutAllMenu);
        }
        // The base fragment receives the finished list and presents it.
        setMenuItems(mMenuItemList);
    }
    
    /**
     * After the base cancel handling, the hosting activity is finished so no empty screen stays
     * behind.
     */
    @Override
    protected void onCancelClick() {
        super.onCancelClick();
        if(this.getActivity()!=null){
            this.getActivity().finish();
        }
    }
    
    /**
     * Cancelling the dialog itself goes through the same base cancel-click handling as the cancel
     * button, then finishes the activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancelClick();
        if(this.getActivity()!=null){
            this.getActivity().finish();
        }
    }
}
