// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BackButtonListener: the click listener of the liveness guide page's back button.
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessNavActitity;

public class BackButtonListener implements View.OnClickListener {

    private final FaceLivenessNavActitity page;

    public BackButtonListener(FaceLivenessNavActitity page) {
        this.page = page;
    }

    /** On a click the page goes back as the back key takes it. */
    @Override
    public void onClick(View view) {
        page.onBackPressed();
    }
}
