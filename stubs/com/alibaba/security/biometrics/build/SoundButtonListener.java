// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class SoundButtonListener: the click listener of the liveness guide page's sound button.
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessNavActitity;

public class SoundButtonListener implements View.OnClickListener {

    private final FaceLivenessNavActitity page;

    public SoundButtonListener(FaceLivenessNavActitity page) {
        this.page = page;
    }

    /** On a click the sound is switched on or off and the button shows which. */
    @Override
    public void onClick(View view) {
        page.soundOn = !page.soundOn;
        view.setBackgroundResource(page.soundOn ? com.alibaba.wireless.R.drawable.face_top_sound_on : com.alibaba.wireless.R.drawable.face_top_sound_off);
    }
}
