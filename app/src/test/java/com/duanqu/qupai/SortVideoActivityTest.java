package com.duanqu.qupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.activity.PublishVideoActivity;
import com.alibaba.wireless.launch.LauncherActivity;
import com.duanqu.qupai.gallery.GalleryItemViewMediator;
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
import org.robolectric.shadows.ShadowEnvironment;

/** The recorder's local video import: the phone's recent mp4 videos are grouped by folder, each folder with its count of videos of a usable length; a tapped folder opens its video list, and a tapped video goes on to publishing. */
@RunWith(RobolectricTestRunner.class)
public class SortVideoActivityTest {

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
                    MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Thumbnails.VIDEO_ID});
            for (Object[] row : ROWS) {
                // A thumbnail lookup asks for one video's row.
                if (args == null || args[0].equals(String.valueOf(row[0]))) {
                    cursor.addRow(row);
                }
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

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The phone's storage, where the videos are, is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreProvider.ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void recentVideosAreGroupedByFolderAndAFolderOpensItsList() throws Exception {
        File dcim = Files.createTempDirectory("dcim").toFile();
        video(1, file(dcim, "qupai_video", "a.mp4"), 10000);
        video(2, file(dcim, "Camera", "b.mp4"), 20000);
        // Listed, but too long to count as a short video (8 to 30 s).
        video(3, file(dcim, "Camera", "c.mp4"), 60000);
        // Too short to import: its folder is not shown.
        video(4, file(dcim, "Screen", "d.mp4"), 1000);
        Activity page = Robolectric.buildActivity(SortVideoActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        ListView folders = page.findViewById(R.id.video_list);
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(2, folders.getAdapter().getCount());
        View qupai = folders.getAdapter().getView(0, null, folders);
        assertEquals(page.getString(R.string.video_list_qupai), ((TextView) qupai.findViewById(R.id.video_dir_name)).getText().toString());
        assertEquals("1", ((TextView) qupai.findViewById(R.id.video_file_count)).getText().toString());
        View camera = folders.getAdapter().getView(1, null, folders);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.video_dir_name)).getText().toString());
        assertEquals("1", ((TextView) camera.findViewById(R.id.video_file_count)).getText().toString());

        camera.findViewById(R.id.sort_video_layout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Camera", next.getStringExtra("dirName"));
        assertEquals(new File(dcim, "Camera").getAbsolutePath(), next.getStringExtra("dirPath"));
        assertEquals(1, next.getIntExtra("videoCount", -1));

        // The folder's list, as the tap opens it: a tapped video goes on to publishing.
        Activity list = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", ((TextView) list.findViewById(R.id.video_tailor_dir_name)).getText().toString());
        ListView videos = list.findViewById(R.id.gallery_group_list_view);
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 1920);
        View video = find(videos, "0:20");
        while (!(video.getTag() instanceof GalleryItemViewMediator)) {
            video = (View) video.getParent();
        }
        video.performClick();
        Intent publish = shadowOf(list).getNextStartedActivity();
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(new File(new File(dcim, "Camera"), "b.mp4").getAbsolutePath(), publish.getStringExtra("fileName"));
    }

    @Test
    public void aVideoWithoutTypeStillLetsTheFoldersLoad() throws Exception {
        File dcim = Files.createTempDirectory("dcim").toFile();
        String unknown = file(dcim, "Download", "x.mp4");
        MediaStoreProvider.ROWS.add(new Object[] {1L, unknown, "x.mp4", null, 20000, 1L});
        video(2, file(dcim, "Camera", "b.mp4"), 20000);
        Activity page = open();

        ListView folders = page.findViewById(R.id.video_list);
        assertNotNull("the folder list never loaded", folders.getAdapter());
        assertEquals(1, folders.getAdapter().getCount());
        View camera = folders.getAdapter().getView(0, null, folders);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.video_dir_name)).getText().toString());
    }

    @Test
    public void twoFoldersOfTheSameNameAreListedApart() throws Exception {
        File dcim = Files.createTempDirectory("dcim").toFile();
        video(1, file(new File(dcim, "one"), "Camera", "a.mp4"), 10000);
        video(2, file(new File(dcim, "two"), "Camera", "b.mp4"), 20000);
        Activity page = open();

        ListView folders = page.findViewById(R.id.video_list);
        assertEquals(2, folders.getAdapter().getCount());
        View second = folders.getAdapter().getView(1, null, folders);
        assertEquals("1", ((TextView) second.findViewById(R.id.video_file_count)).getText().toString());

        second.findViewById(R.id.sort_video_layout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(new File(new File(dcim, "two"), "Camera").getAbsolutePath(), next.getStringExtra("dirPath"));
        Activity list = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView videos = list.findViewById(R.id.gallery_group_list_view);
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 1920);
        assertNotNull(find(videos, "0:20"));
        assertNull("a video of the other folder is listed", find(videos, "0:10"));
    }

    private static Activity open() throws Exception {
        Activity page = Robolectric.buildActivity(SortVideoActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return page;
    }

    private static String file(File dcim, String folder, String name) throws Exception {
        File file = new File(new File(dcim, folder), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {0, 0, 0, 24});
        return file.getAbsolutePath();
    }

    private static void video(long id, String path, int durationMs) {
        MediaStoreProvider.ROWS.add(new Object[] {id, path, new File(path).getName(), "video/mp4", durationMs, id});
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
