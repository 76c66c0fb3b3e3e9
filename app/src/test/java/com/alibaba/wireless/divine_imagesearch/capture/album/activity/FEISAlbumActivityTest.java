package com.alibaba.wireless.divine_imagesearch.capture.album.activity;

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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.imageedit.ImageAnalyseActivity;
import com.alibaba.wireless.launch.LauncherActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Image search from the album: the album lists the media store's camera photos (a small picture elsewhere is left out), and a picked photo is saved and handed to the image search's analyse page. */
@RunWith(RobolectricTestRunner.class)
public class FEISAlbumActivityTest {

    /** The device's media store: one camera photo and one small picture in downloads. */
    public static class MediaStoreProvider extends ContentProvider {
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.ORIENTATION});
            cursor.addRow(new Object[]{7L, "/sdcard/DCIM/Camera/IMG_0007.jpg", 1700000000L, 0});
            cursor.addRow(new Object[]{8L, "/sdcard/Download/icon.png", 1600000000L, 0});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        MediaStoreProvider.photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void aPickedCameraPhotoGoesToTheImageSearch() throws Exception {
        // The image search's album entry (GoodsCaptureHandler.onClickAlbum) opens the album with no extras.
        Activity album = Robolectric.buildActivity(FEISAlbumActivity.class, new Intent()).setup().get();
        GridView grid = album.findViewById(R.id.gridview);
        for (int i = 0; i < 40 && (grid.getAdapter() == null || grid.getAdapter().isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("所有图片", ((TextView) album.findViewById(R.id.folder_label)).getText().toString());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageAnalyseActivity.class.getName(), search.getComponent().getClassName());
        Bundle params = search.getBundleExtra("imageEditor.KEY_BUNDLE_PARAM");
        String saved = params.getString("capture.KEY_IMAGE_URI");
        assertTrue(saved, saved.contains("FEISAlbum") && new File(saved).length() > 0);
        assertEquals(10, params.getInt("from"));
        assertTrue(album.isFinishing());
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
