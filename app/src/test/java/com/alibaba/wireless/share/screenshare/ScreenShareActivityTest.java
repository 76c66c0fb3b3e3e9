package com.alibaba.wireless.share.screenshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import java.io.File;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screenshot share panel, opened by its action as the feedback float does, shows the screenshot at its path; cancel closes it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShareActivityTest {

    private static final String SCREENSHOT = "app/src/main/res/mipmap/recordvideo_start.png";

    @Test
    public void showsTheScreenshotAndCancelCloses() {
        ScreenShareActivity activity = open(SCREENSHOT);
        ImageView image = activity.findViewById(R.id.image_view);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);

        activity.findViewById(R.id.tv_cancle).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenshotThatIsGoneLeavesThePanelOpenWithoutAPicture() {
        ScreenShareActivity activity = open("/sdcard/Pictures/gone.png");
        ImageView image = activity.findViewById(R.id.image_view);
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aScreenshotSavedAsAFileGoesToWeChatAsAContentUri() {
        ScreenShareActivity activity = open(SCREENSHOT);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        // Below API 30 the saved screenshot is a plain path under DCIM/1688.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1688/ScreenShot_1.jpg");
        ShareContext shareContext = new ShareContext(1);
        shareContext.channels = Collections.singletonList(saved.getAbsolutePath());

        ScreenShareHelper.shareToWechat(activity, shareContext);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static ScreenShareActivity open(String path) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.alibaba.wireless.share.screenshare.ScreenShareActivity").setPackage(app.getPackageName());
        intent.putExtra("path", path);
        intent.putExtra("originalUrl", "https://m.1688.com/offer/1.html");
        String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ScreenShareActivity.class.getName(), target);
        return Robolectric.buildActivity(ScreenShareActivity.class, intent).setup().get();
    }
}
