package com.alibaba.wireless.launch.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.wireless.R;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Scan: a scanned product barcode opens the barcode search; the album button opens the photo picker, and a picked photo with no code in it is reported as unreadable. */
@RunWith(RobolectricTestRunner.class)
public class AlibabaMaActivityTest {

    @Test
    public void aPickedPhotoWithoutACodeIsReported() {
        AlibabaMaActivity activity = openScan();

        // The album button opens the photo picker for one photo; the picker hands the photo's path
        // back by its broadcast.
        activity.findViewById(R.id.btn_album).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("max_count", 0));
        String photo = new File("app/src/main/res/mipmap/recordvideo_start.png").getAbsolutePath();
        PhotoPickBroadcastManager.sendAdded(activity, photo);
        idle();

        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertNotNull(find(toasts.get(toasts.size() - 1).getView(), "无法识别到二维码"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aScannedProductBarcodeOpensTheBarcodeSearch() {
        AlibabaMaActivity activity = openScan();
        MaScanResult code = new MaScanResult();
        code.type = MaScanType.PRODUCT;
        code.text = "6901234567892";
        MultiMaScanResult results = new MultiMaScanResult();
        results.maScanResults = new MaScanResult[] {code};

        // The scan engine hands what the camera read to the page's callback.
        activity.onResultMa(results);
        idle();

        // A product code goes to the barcode search page, which the web container opens, and the
        // scan page closes.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alibaba.wirless.action.zenlarex", search.getAction());
        assertEquals("https://search.shop.example/searchbarcode/index.html?__existtitle__=1&barcode=6901234567892", search.getStringExtra("URL"));
        assertTrue(activity.isFinishing());
    }

    /** Opens the scan page as its callers start it (the capture-code action), with the camera allowed. */
    private static AlibabaMaActivity openScan() {
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        Intent intent = new Intent("android.alibaba.action.capturecode").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(AlibabaMaActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        AlibabaMaActivity activity = Robolectric.buildActivity(AlibabaMaActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void start() {
        // The local broadcast manager is a static that outlives each test's application, so pages
        // that earlier tests left open would also get this test's picked photo; a fresh process
        // starts with none.
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
