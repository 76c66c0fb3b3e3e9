/*
 * Variant of the mobile login fragment that uses its own layout and tracking spm strings, and
 * makes the region selector unclickable unless overseas numbers are supported.
 */
package com.ali.user.mobile.login.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class AliUserSNSToSMSLoginFragment extends AliUserMobileLoginFragment {
    protected TextView mProtocolTV;

    static {
        Dog.watch(463, "com.ali.user.sdk:aliusersdkui");
    }

    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_sns_sms_login;
    }

    public void initViews(View view) {
        super.initViews(view);
        // The null check covers layouts without a region view; snsSupportOverSeaMobile is
        // inherited from the parent fragment.
        if (mRegionTV != null && !snsSupportOverSeaMobile) {
            mRegionTV.setClickable(false);
        }
    }

    protected String getLoginSpm() {
        return "a2h21.12490934.comfirm.1";
    }

    protected String getSmsCodeSpm() {
        return "a2h21.12490934.get.1";
    }
}
