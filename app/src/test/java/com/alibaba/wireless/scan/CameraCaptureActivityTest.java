package com.alibaba.wireless.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.permission.PermissionAskActivity;
import com.alibaba.wireless.scan.view.CameraCaptureFragment;
import com.alibaba.wireless.start.Seen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Scan camera: the camera-page action opens the camera page with its scan and photo modes where a user sees them, and without the camera permission it asks for it, its window giving the page's reason. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CameraCaptureActivityTest {

    @Test
    public void theCameraPageOpensAndAsksForTheCamera() {
        start();
        // The capture interceptor starts the page by this action, in this package.
        Intent intent = new Intent("android.alibaba.action.campage").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(CameraCaptureActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        CameraCaptureActivity activity = Robolectric.buildActivity(CameraCaptureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The camera fragment sits in the page with its two modes.
        assertEquals(CameraCaptureFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.cam_container).getClass());
        View root = activity.getWindow().getDecorView();
        // Each text shows on the page (the album sheet, white, comes only with the album).
        for (String text : new String[] {"将二维码/条码放入框内", "轻触照亮", "扫码", "拍照搜图", "系统相册"}) {
            assertNotNull(text, find(root, text));
            Seen.assertSeen(find(root, text));
        }

        // No camera permission yet: the permission screen is asked for it.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionAskActivity.class.getName(), ask.getComponent().getClassName());
        // Its window gives the page's reason above the button that asks.
        Robolectric.buildActivity(PermissionAskActivity.class, ask).setup();
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View reason = find(window, "为实现搜图、扫码、修改头像、客服聊天等场景下拍摄视频/照片、视频通话等功能，请您允许获取相机权限。");
        assertNotNull(reason);
        Seen.assertSeen(reason);
        Seen.assertSeen(find(window, "去允许 >"));
        assertTrue(top(reason) < top(find(window, "去允许 >")));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
