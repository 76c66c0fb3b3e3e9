/*
 * Puts a Taobao login fragment into the loginContainer view under the tag "aliuser_taobao_login".
 * The fragment is either the built-in TaobaoUserLoginFragment or a custom class supplied through
 * WidgetExtension. Both methods first look up any existing fragment by that tag.
 */
package com.ali.user.mobile.login.ui.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.login.ui.TaobaoUserLoginFragment;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.WidgetExtension;

public class FragmentHelper {

    /**
     * Shows the hidden taobao login fragment, or adds a new one otherwise.
     */
    public static void switchTaobaoFragment(FragmentManager mFragmentManager) {
        Fragment f = mFragmentManager.findFragmentByTag("aliuser_taobao_login");
        // Only a fragment that exists and is hidden is shown again. In every other case, including
        // when one is already visible, a new fragment is added under the same tag.
        if (f != null && f.isHidden()) {
            mFragmentManager.beginTransaction().show(f).commit();
        } else {
            f = new TaobaoUserLoginFragment();
            mFragmentManager.beginTransaction().add(R.id.loginContainer, f, "aliuser_taobao_login").commitAllowingStateLoss();
        }
    }

    public static void switchTaobaoCustomFragment(FragmentManager mFragmentManager) {
        try{
            // A failed instantiation or a non-BaseFragment result throws here, before anything is
            // removed, so the catch leaves the container as it was.
            BaseFragment f = (BaseFragment)WidgetExtension.widgetExtension.getFullyCustomizeLoginFragment().newInstance();
            Fragment cF = mFragmentManager.findFragmentByTag("aliuser_taobao_login");
            if (cF != null){
                // The old fragment is removed before the new one is added, so later lookups by the
                // tag find the custom fragment.
                mFragmentManager.beginTransaction().remove(cF).commitAllowingStateLoss();
            }
            mFragmentManager.beginTransaction().add(R.id.loginContainer, f, "aliuser_taobao_login").commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
