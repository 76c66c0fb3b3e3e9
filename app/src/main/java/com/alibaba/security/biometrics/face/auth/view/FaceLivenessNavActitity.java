/*
 * Shows the pre-check screen before face liveness: onCreate builds a full-screen, always-on
 * layout, records the stream volume and tracking events, and sets up back, sound and start
 * buttons. The start path forwards this activity's intent extras to FaceLivenessActivity and
 * closes this screen. The back path reports result code 159. The authContext looked up in onCreate
 * is shared with the listeners through the static accessors.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.processor.AuthActivityProcessor;
import com.alibaba.security.biometrics.build.ActionTracker;
import com.alibaba.security.biometrics.build.BackButtonListener;
import com.alibaba.security.biometrics.build.SoundButtonListener;
import com.alibaba.security.biometrics.build.StartButtonListener;
import com.alibaba.security.biometrics.build.BaseActivity2;
import com.alibaba.security.biometrics.build.FaceContext;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.wireless.R;
import com.alibaba.security.biometrics.util.LogUtil;
import com.pnf.dex2jar2;

public class FaceLivenessNavActitity extends BaseActivity2 {
    /**
     * Defaults to true and is overwritten in onCreate only when the auth params contain K_SOUNDON;
     * it picks the sound button's initial image.
     */
    public boolean soundOn = true;

    public static AuthContext getAuthContext(FaceLivenessNavActitity faceLivenessNavActitity) {
        return faceLivenessNavActitity.authContext;
    }

    /**
     * Public static entry point to the private start method, so code outside this class can begin
     * the liveness step.
     */
    public static void proceedToFaceLiveness(FaceLivenessNavActitity faceLivenessNavActitity) {
        faceLivenessNavActitity.startFaceLivenessActivity();
    }

    private void startFaceLivenessActivity() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        ActionTracker.getInstance().track("10002", null);
        Context applicationContext = getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(applicationContext, FaceLivenessActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Copies every incoming extra, so FaceLivenessActivity receives the same parameters this
        // screen was launched with.
        bundle.putAll(getIntent().getExtras());
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so leaving the liveness screen
        // does not come back to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.onBackPressed();
        ActionTracker.getInstance().track("10002", null);
        // The tracking event and the result code are sent after the superclass handling, through
        // the inherited finishWithResult.
        finishWithResult(159, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.authContext = AuthActivityProcessor.getAuthContext(FaceLivenessActivity.class.getName());
        ActionTracker.getInstance().setAuthContext(this.authContext);
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        int streamVolume = audioManager.getStreamVolume(3);
        // The volume record reads K_SOUNDON from the liveness config, while the button state below
        // reads it from the auth params, so the two can differ.
        if (getLivenessConfig().getParams().getBoolean("K_SOUNDON", true)) {
            FaceContext.getInstance().getStateBundle().putString("vol_s", String.valueOf(streamVolume));
        } else {
            FaceContext.getInstance().getStateBundle().putString("vol_s", "0");
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("nav", "1");
        ActionTracker.getInstance().track("10000", bundle2);
        ActionTracker.getInstance().track("10001", null);
        setContentView(R.layout.face_nav_activity);
        ((Button) findViewById(R.id.face_nav_title_bar_back_button)).setOnClickListener(new BackButtonListener(this));
        Button button = (Button) findViewById(R.id.face_nav_title_bar_sound_button);
        if (this.authContext != null && this.authContext.getAuthParams().containsKey("K_SOUNDON")) {
            this.soundOn = this.authContext.getAuthParams().getBoolean("K_SOUNDON");
        }
        if (this.soundOn) {
            button.setBackgroundResource(R.drawable.face_top_sound_on);
        } else {
            button.setBackgroundResource(R.drawable.face_top_sound_off);
        }
        button.setOnClickListener(new SoundButtonListener(this));
        Button button2 = (Button) findViewById(R.id.abface_nav_start);
        button2.setOnClickListener(new StartButtonListener(this));
        Display defaultDisplay = ((WindowManager) getApplicationContext().getSystemService("window")).getDefaultDisplay();
        defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // Scale the start button's bottom margin relative to a 1334px-high design
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button2.getLayoutParams();
        // Multiplying before dividing keeps integer precision, since 230 / 1334 alone is 0. For a
        // 1920px display, 1920 * 230 / 1334 = 331.
        layoutParams.bottomMargin = height * 230 / 1334;
        button2.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The back key is only logged; the super call still runs, so default key handling is
        // unchanged.
        switch (i) {
            case 4:
                LogUtil.i("KeyEvent.KEYCODE_BACK");
                break;
            default:
                break;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
