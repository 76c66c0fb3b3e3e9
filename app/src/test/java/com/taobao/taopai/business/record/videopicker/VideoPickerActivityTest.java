package com.taobao.taopai.business.record.videopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.system.OsConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.model.VideoInfo;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowOs;

/** The video import picker: the media store's videos that can be imported (on the device, not empty, at least the shortest import length) are listed newest first; with none it says so. */
@RunWith(RobolectricTestRunner.class)
public class VideoPickerActivityTest {

    /** The device's media store, holding what a phone's gallery would. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT});
            for (Object[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private LauncherActivity launcher;

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        // The device's processor count, which Robolectric's sysconf leaves unanswered.
        ShadowOs.setSysconfValue(OsConstants._SC_NPROCESSORS_CONF, Runtime.getRuntime().availableProcessors());
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreProvider.ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void theImportableVideosAreListedNewestFirst() throws Exception {
        // By the time they were added, as the media store sorts them.
        video(1, file("old.mp4"), 2048, 100, 5000);
        video(2, file("short.mp4"), 2048, 200, 1000);
        video(3, file("empty.mp4"), 0, 300, 8000);
        video(4, "/sdcard/DCIM/gone.mp4", 2048, 400, 8000);
        video(5, file("new.mp4"), 4096, 500, 15000);
        Activity page = open();

        RecyclerView grid = page.findViewById(R.id.gv_taopai_video_picker_videos);
        assertEquals(2, grid.getAdapter().getItemCount());
        VideoPickerAdapterV2 adapter = (VideoPickerAdapterV2) grid.getAdapter();
        assertEquals(15000, adapter.getVideoInfoByPosition(0).getDuration());
        assertEquals(5000, adapter.getVideoInfoByPosition(1).getDuration());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.taopai_video_picker_filter_pattern, 2),
                ((TextView) page.findViewById(R.id.tv_taopai_video_picker_video_tip)).getText().toString());
    }

    @Test
    public void withNoImportableVideoThePickerSaysSo() throws Exception {
        video(1, file("short.mp4"), 2048, 100, 1000);
        Activity page = open();
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.gv_taopai_video_picker_videos)).getAdapter().getItemCount());
        assertEquals("亲，您的相册没有符合要求的视频哦~", ((TextView) page.findViewById(R.id.tv_taopai_video_picker_video_tip)).getText().toString());
    }

    @Test
    public void aPickedVideoGoesOnToTheClipPageByItsLink() throws Exception {
        video(1, file("new.mp4"), 4096, 500, 15000);
        // As the app's video module opens the picker.
        TaopaiCenter.startVideoPick(launcher, 1, false);
        Activity page = Robolectric.buildActivity(VideoPickerActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        RecyclerView grid = page.findViewById(R.id.gv_taopai_video_picker_videos);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The picker goes on by the clip page's link, which the app's manifest gives to that page.
        Intent next = shadowOf(page).getNextStartedActivity();
        ResolveInfo to = page.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(ClipLocalVideoActivity.class.getName(), to.activityInfo.name);
        List<?> picked = (List<?>) next.getSerializableExtra("taopai_clip_local_video_info");
        assertEquals(1, picked.size());
        assertEquals(15000, ((VideoInfo) picked.get(0)).getDuration());
    }

    private static String file(String name) throws Exception {
        File file = new File(Files.createTempDirectory("dcim").toFile(), name);
        Files.write(file.toPath(), new byte[] {0, 0, 0, 24});
        return file.getAbsolutePath();
    }

    private static void video(long id, String path, long size, long added, int durationMs) {
        String name = new File(path).getName();
        MediaStoreProvider.ROWS.add(new Object[] {id, path, name, "video/mp4", name, size, added, durationMs, 720, 1280});
    }

    /** Opens the picker with the taopai parameters that its callers hand on, as the taopai entry link gives them. */
    private static Activity open() throws InterruptedException {
        TaopaiParams params = TaopaiParams.from(Uri.parse("http://h5.m.taobao.com/taopai/select.html?biz_scene=publish"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPickerActivity.class)
                .putExtra("taopai_enter_param", params);
        Activity page = Robolectric.buildActivity(VideoPickerActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return page;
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
