package com.alibaba.wireless.mediabrowser.page.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Nav;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The media browser: its album link opens the gallery with the media store's photos and videos (a video with no length left out), an image link lists only the pictures, and with none it says so. */
@RunWith(RobolectricTestRunner.class)
public class MediaGalleryActivityTest {

    /** The device's media store: its files table answers the media types that a query asks for. */
    public static class MediaStoreProvider extends ContentProvider {
        static final String[] COLUMNS = {"_id", "_data", "_display_name", "mime_type", "width", "height", "_size", "duration", "date_modified", "media_type"};
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (Object[] row : ROWS) {
                if (args == null || Arrays.asList(args).contains(String.valueOf(row[9]))) {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MediaStoreProvider.ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void theAlbumLinkListsThePhotosAndVideos() throws Exception {
        MediaStoreProvider.ROWS.add(new Object[] {1L, "/sdcard/DCIM/Camera/a.jpg", "a.jpg", "image/jpeg", 800L, 600L, 2048L, 0L, 1700000000L, 1});
        MediaStoreProvider.ROWS.add(new Object[] {2L, "/sdcard/DCIM/Camera/b.png", "b.png", "image/png", 800L, 600L, 1024L, 0L, 1700000100L, 1});
        MediaStoreProvider.ROWS.add(new Object[] {3L, "/sdcard/DCIM/Camera/c.mp4", "c.mp4", "video/mp4", 720L, 1280L, 8192L, 5000L, 1700000200L, 3});
        // A video the phone could not read: it has no length.
        MediaStoreProvider.ROWS.add(new Object[] {4L, "/sdcard/DCIM/Camera/d.mp4", "d.mp4", "video/mp4", 720L, 1280L, 8192L, 0L, 1700000300L, 3});
        Activity gallery = open("https://mediabrowser.1688.com/index.htm?photoMax=9&actionName=wwAlbum");

        RecyclerView grid = gallery.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.no_image_textview).getVisibility());
    }

    @Test
    public void anImageLinkListsOnlyThePictures() throws Exception {
        MediaStoreProvider.ROWS.add(new Object[] {1L, "/sdcard/DCIM/Camera/a.jpg", "a.jpg", "image/jpeg", 800L, 600L, 2048L, 0L, 1700000000L, 1});
        MediaStoreProvider.ROWS.add(new Object[] {3L, "/sdcard/DCIM/Camera/c.mp4", "c.mp4", "video/mp4", 720L, 1280L, 8192L, 5000L, 1700000200L, 3});
        Activity gallery = open("https://mediabrowser.1688.com/index.htm?photoMax=1&mediaType=image&supportPreview=false&actionName=wwAlbum");

        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.grid)).getAdapter().getItemCount());
    }

    @Test
    public void withNothingInTheMediaStoreTheGallerySaysSo() throws Exception {
        Activity gallery = open("https://mediabrowser.1688.com/index.htm?photoMax=9&actionName=wwAlbum");

        TextView none = gallery.findViewById(R.id.no_image_textview);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No photos or videos", none.getText().toString());
    }

    /** Opens the link through Nav, as the chat's album button does, and starts the screen that it leads to. */
    private static Activity open(String link) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(caller).to(Uri.parse(link));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MediaGalleryActivity.class.getName(), target.activityInfo.name);
        Activity gallery = Robolectric.buildActivity(MediaGalleryActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return gallery;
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
