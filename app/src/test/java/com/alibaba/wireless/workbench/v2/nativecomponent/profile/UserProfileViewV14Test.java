package com.alibaba.wireless.workbench.v2.nativecomponent.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.cyber.v2.model.Template;
import com.alibaba.wireless.launch.LauncherActivity;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.SessionManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The buyer workbench's v14 profile header shows the guide bubble that its popService data asks for and closes it after 3 s. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class UserProfileViewV14Test {

    @Test
    public void aShopRenewalBubbleLeavesTheOpenShopBubbleItsShowing() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            Login.signInLocally("buyer07");
            shadowOf(Looper.getMainLooper()).idle();
            UserProfileViewV14 header = new UserProfileViewV14(activity, new CyberContext("workbench_v2"));
            activity.setContentView(header);
            View bubble = header.findViewById(R.id.guide_bubble);

            // The shop-renewal bubble shows and closes by itself.
            header.onUpdate(activity, new CyberContext("workbench_v2"), guide("1"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, bubble.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(View.GONE, bubble.getVisibility());

            // Then the open-shop bubble is due.
            header.onUpdate(activity, new CyberContext("workbench_v2"), guide("0"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, bubble.getVisibility());
        } finally {
            SessionManager.getInstance(activity.getApplication()).setUserId(null);
            SessionManager.getInstance(activity.getApplication()).setSid(null);
        }
    }

    /** The header's data asking for a guide bubble: flag "0" is the open-shop guide, "1" the shop renewal. */
    private static Component guide(String flag) {
        return new Component(new Template(), JSON.parseObject("{'popService':{'data':{'flag':'" + flag
                + "','textImageUrl':'https://img.example/guide_" + flag + ".png','viewUrl':'https://m.example/shop/guide'}}}"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
