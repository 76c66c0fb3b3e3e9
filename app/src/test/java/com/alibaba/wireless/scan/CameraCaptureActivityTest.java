package com.alibaba.wireless.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.brivitia.QSimilarActivity;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.permission.PermissionAskActivity;
import com.alibaba.wireless.scan.album.CameraCaptureBottomFragment;
import com.alibaba.wireless.scan.album.history.ImageSearchHistoryFragment;
import com.alibaba.wireless.scan.controller.CameraCaptureController;
import com.alibaba.wireless.scan.view.CameraCaptureFragment;
import com.alibaba.wireless.start.Seen;
import imagehistory.ImageHistoryManager;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import scan.result.ScanInfo;

/** Scan camera: the camera-page action opens the camera page with its scan and photo modes where a user sees them, and without the camera permission it asks for it, its window giving the page's reason; a picture handed on as the album hands it opens the result page with the offers of its answer; a picture searched before shows in the album's history. */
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromTheAlbumOpensTheResultPageWithItsOffers() throws Exception {
        start();
        // The answer of the recommend API to an image search (examples/imagesearch-mock.json): a region and three offers.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/imagesearch-mock.json")), StandardCharsets.UTF_8)));
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{\"mtopOpen\": true}"));
        // The camera page in photo mode, as the capture interceptor starts it (capture_type 0).
        Intent intent = new Intent("android.alibaba.action.campage").setClass(RuntimeEnvironment.getApplication(), CameraCaptureActivity.class).putExtra("capture_type", 0);
        CameraCaptureActivity camera = Robolectric.buildActivity(CameraCaptureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // A picture of the album, handed on as the album's loader hands it: its bitmap, with its path as the source.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 120, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanInfo info = new ScanInfo();
        info.source = picture.getPath();
        Field controller = CameraCaptureFragment.class.getDeclaredField("controller");
        controller.setAccessible(true);
        CameraCaptureFragment fragment = (CameraCaptureFragment) camera.getSupportFragmentManager().findFragmentById(R.id.cam_container);
        ((CameraCaptureController) controller.get(fragment)).onNavigateToImageSearch(bitmap, info, "album", null);
        shadowOf(Looper.getMainLooper()).idle();

        // The result link's interceptor starts the result page by its action.
        Intent next = shadowOf(camera).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertEquals(QSimilarActivity.class.getName(), target.activityInfo.name);
        next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        QSimilarActivity result = Robolectric.buildActivity(QSimilarActivity.class, next).setup().get();
        View root = result.getWindow().getDecorView();
        for (int i = 0; i < 50 && find(root, "桌面收纳盒 橙色") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (String text : new String[] {"橙色收纳盒 大号", "塑料收纳箱 带盖", "桌面收纳盒 橙色"}) {
            assertNotNull(text, find(root, text));
            Seen.assertSeen(find(root, text));
        }
    }

    @Test
    public void aSearchedPictureShowsInTheAlbumsHistory() throws Exception {
        start();
        // A picture searched from the album stays in the history as its local file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "searched.png");
        Files.write(picture.toPath(), new byte[] {1});
        ImageHistoryManager.getInstance().addHistory(picture.getPath(), "base64");

        // The history tab of the album sheet, as CameraCaptureBottomFragment makes it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageSearchHistoryFragment history = ImageSearchHistoryFragment.Companion.newInstance("0", "0", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // At least its time header and the picture.
        RecyclerView rows = host.findViewById(R.id.history_rv);
        assertTrue(rows.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void anUploadedPictureShowsInTheAlbumsHistory() throws Exception {
        start();
        // A picture searched by upload stays in the history as its remote address.
        ImageHistoryManager.getInstance().clearHistory();
        ImageHistoryManager.getInstance().addHistory("https://img.example/searched.jpg", "upload");

        // The history tab of the album sheet, as CameraCaptureBottomFragment makes it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageSearchHistoryFragment history = ImageSearchHistoryFragment.Companion.newInstance("0", "0", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Its time header and the picture.
        RecyclerView rows = host.findViewById(R.id.history_rv);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void theAlbumSheetKeepsOneAlbumWhenThePageIsRecreated() {
        start();
        // The album sheet on a page, as the camera page adds it.
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CameraCaptureBottomFragment(), "camBottom").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Turning the phone recreates the page; the system restores the sheet with its album.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment sheet = page.get().getSupportFragmentManager().findFragmentByTag("camBottom");
        int albums = 0;
        for (Fragment child : sheet.getChildFragmentManager().getFragments()) {
            if ("album".equals(child.getTag())) {
                albums++;
            }
        }
        assertEquals(1, albums);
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
