package com.ali.user.mobile.register.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.start.Seen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The register page's SMS step shows its tip, code field and next step; the next step is off while the code is empty. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class RegisterSmsPageTest {

    @Test
    public void anEmptyCodeIsRefused() {
        Intent intent = AliUserRegisterSMSActivity_.intent(RuntimeEnvironment.getApplication()).get()
                .putExtra("mobileForSms", "13800000000").putExtra("token", "reg-token");
        AliUserRegisterSMSActivity_ page = Robolectric.buildActivity(AliUserRegisterSMSActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button next = page.findViewById(R.id.nextStep);
        AUCheckCodeHorizontalView code = page.findViewById(R.id.checkCodeSend);
        // The title bar leaves the page room: the tip, the code's field and the next step show.
        Seen.assertSeen(page.findViewById(R.id.smsForMobile));
        Seen.assertSeen(code.getInputBox().getEtContent());
        Seen.assertSeen(next);

        code.getInputBox().getEtContent().setText("123456");
        assertTrue(next.isEnabled());
        code.getInputBox().getEtContent().setText("");
        assertFalse(next.isEnabled());
    }
}
