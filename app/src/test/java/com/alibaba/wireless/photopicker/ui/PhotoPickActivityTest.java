package com.alibaba.wireless.photopicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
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

/** The photo picker: the pictures of the media store are shown, newest first, and sorted into their folders, each listed with its count and showing only its pictures when tapped; with no pictures it says so. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickActivityTest {

    /** The device's media store, holding what a phone's gallery would. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME});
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
    public void thePicturesAreShownAndSortedIntoTheirFolders() throws Exception {
        MediaStoreProvider.ROWS.add(new Object[] {"/sdcard/DCIM/Camera/a.jpg", 2048L, 1700000000L, "a.jpg"});
        MediaStoreProvider.ROWS.add(new Object[] {"/sdcard/DCIM/Camera/b.png", 1024L, 1700000100L, "b.png"});
        MediaStoreProvider.ROWS.add(new Object[] {"/sdcard/Pictures/Shop/c.jpg", 4096L, 1700000200L, "c.jpg"});
        // Not pictures the picker can show: a document and an empty file.
        MediaStoreProvider.ROWS.add(new Object[] {"/sdcard/Download/d.pdf", 4096L, 1700000300L, "d.pdf"});
        MediaStoreProvider.ROWS.add(new Object[] {"/sdcard/DCIM/Camera/e.jpg", 0L, 1700000400L, "e.jpg"});
        Activity page = open();

        RecyclerView grid = page.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.nodata_notice).getVisibility());

        // The header's category button opens the list of folders.
        page.findViewById(R.id.btn_category_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup popup = page.findViewById(R.id.popaera);
        ListView folders = (ListView) popup.getChildAt(popup.getChildCount() - 1);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < folders.getAdapter().getCount(); i++) {
            View row = folders.getAdapter().getView(i, null, folders);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.size)).getText());
        }
        assertEquals(3, folders.getAdapter().getCount());
        assertEquals("[Shop (1), Camera (2)]", rows.toString());

        // A tapped folder shows only its pictures.
        folders.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(find(page.findViewById(R.id.picker_header), "Shop") != null);
    }

    @Test
    public void withNoPicturesThePickerSaysSo() throws Exception {
        Activity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nodata_notice).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.grid)).getAdapter().getItemCount());
    }

    /** Opens the picker as the publish pages start it: no camera entry, up to nine pictures. */
    private static Activity open() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPickLauncher.launchPhotoPickerWithoutCamera(caller, 9, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(PhotoPickActivity.class, intent).setup().get();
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
