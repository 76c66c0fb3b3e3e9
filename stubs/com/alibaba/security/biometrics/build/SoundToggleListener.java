// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.SoundToggleListener: the
// capture page's sound button: it mutes or unmutes the page's player and shows the button's on or off picture.
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.face.auth.FaceCaptchaActivity;
import com.alibaba.wireless.R;

public class SoundToggleListener implements View.OnClickListener {
    private final FaceCaptchaActivity activity;

    public SoundToggleListener(FaceCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioPlayer player = activity.soundPlayer;
        player.setMuted(!player.isMuted());
        v.setBackgroundResource(player.isMuted() ? R.drawable.face_top_sound_off : R.drawable.face_top_sound_on);
    }
}
