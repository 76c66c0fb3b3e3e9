// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class StartButtonListener: the click listener of the liveness guide page's start button.
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessNavActitity;

public class StartButtonListener implements View.OnClickListener {

    private final FaceLivenessNavActitity page;

    public StartButtonListener(FaceLivenessNavActitity page) {
        this.page = page;
    }

    /** On a click the liveness page opens. */
    @Override
    public void onClick(View view) {
        FaceLivenessNavActitity.proceedToFaceLiveness(page);
    }
}
