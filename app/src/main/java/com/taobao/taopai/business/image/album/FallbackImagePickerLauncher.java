/*
 * Lets the user pick images through the system picker instead of the in-app gallery, then hands
 * the chosen paths to the next page. launch() first requests storage read permission and opens a
 * chooser only after it is granted. The host activity must forward the picker's result to
 * onImagePickerResult. That method turns the returned ClipData or data Uri into MediaImage
 * objects, trims them to maxCount and routes to a page chosen from the TaopaiParams in the
 * activity's intent. Three flags fixed at construction decide whether a MediaStore file path is
 * looked up, whether image bounds must be decoded, and whether ACTION_GET_CONTENT or ACTION_PICK
 * is used. Failures are mostly reported to the tracker rather than thrown.
 */
package com.taobao.taopai.business.image.album;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alibaba.wireless.R;
import com.alibaba.wireless.comp.QContentResolver;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.permission.PermissionGainer;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class FallbackImagePickerLauncher {
    private final Activity activity;
    private final int maxCount;
    /**
     * Receives diagnostic messages and caught errors; it is assigned only in the constructor.
     */
    private Tracker tracker;
    /**
     * When true, toImage tries to resolve a real file path through MediaStore and stores it
     * instead of the Uri string.
     */
    private final boolean preferFilePath;
    /**
     * When true, images whose bounds cannot be decoded are dropped, and the decoded width and
     * height go into each MediaImage.
     */
    private final boolean requiresImageSize;
    private final boolean useActionGetContent;

    /**
     * Takes the tracker and all three behavior flags from shared defaults (Trackers.TRACKER and
     * OrangeUtil), so only the activity and the limit vary per call.
     */
    public FallbackImagePickerLauncher(Activity activity, int maxCount) {
        this(activity,
                Trackers.TRACKER,
                maxCount,
                OrangeUtil.getImageGalleryFallbackRequireImageSize(),
                OrangeUtil.getImageGalleryFallbackPreferFilePath(),
                OrangeUtil.getImageGalleryFallbackUseActionGetContent()
        );
    }

    public FallbackImagePickerLauncher(
            Activity activity,
            Tracker tracker,
            int maxCount,
            boolean requiresImageSize,
            boolean preferFilePath,
            boolean useActionGetContent
    ) {
        this.activity = activity;
        this.tracker = tracker;
        this.maxCount = maxCount;
        this.requiresImageSize = requiresImageSize;
        this.preferFilePath = preferFilePath;
        this.useActionGetContent = useActionGetContent;
    }

    /**
     * The picker opens only after READ_EXTERNAL_STORAGE is granted. On denial the rationale is
     * shown as a toast and the activity finishes, so no picker result ever arrives.
     */
    public void launch(final int requestCode) {
        final String[] permissions = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        final String rationalStr = activity.getString(R.string.taopai_pissarro_album_rational_str);

        PermissionGainer.buildPermissionTask(activity, permissions)
                .setRationalStr(rationalStr)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        doLaunch(requestCode);
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastShow(activity, R.string.taopai_pissarro_album_rational_str);
                activity.finish();
            }
        }).execute();
    }

    private void doLaunch(int requestCode) {
        Intent intent;
        // CATEGORY_OPENABLE limits GET_CONTENT to items that can be opened as a stream;
        // ACTION_PICK queries the external images collection directly. Either way, multi-select is
        // requested only when more than one image is allowed.
        if (useActionGetContent) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (this.maxCount > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        } else {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            intent = new Intent(Intent.ACTION_PICK, contentUri);
            if (this.maxCount > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // The chooser wrapper shows the list of picker apps on every launch instead of using a
        // remembered default.
        intent = Intent.createChooser(intent, this.activity.getString(R.string.taopai_label_pick_image));
        this.activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A result other than RESULT_OK, or a selection that yields no usable images, finishes the
     * activity.
     */
    public void onImagePickerResult(int resultCode, Intent intent, int nextRequestCode) {
        if (Activity.RESULT_OK == resultCode) {
            ArrayList<MediaImage> imageList = toImageList(activity, intent);
            if (!imageList.isEmpty()) {
                // Pickers may ignore the limit, so the overflow is reported once and extra images
                // are removed from the end. For example, 12 picked with maxCount 9 keeps the first
                // 9.
                if (imageList.size() > maxCount) {
                    int actual = imageList.size();
                    doImageCountLimitExceeded(actual);
                    while (imageList.size() > maxCount) {
                        imageList.remove(imageList.size() - 1);
                    }
                }
                toNextPage(imageList, nextRequestCode);
                return;
            }
        }
        toPreviousPage(activity);
    }

    private void doImageCountLimitExceeded(int actual) {
        tracker.sendMessage(
                "IMAGE_COUNT_LIMIT_EXCEEDED",
                "",
                null,
                "limit=" + maxCount + " actual=" + actual
        );
        // The toast is guarded so that a formatting or display failure is only reported and does
        // not stop navigation to the next page.
        try {
            ToastUtil.toastShow(activity, R.string.taopai_toast_image_count_limit_exceeded, maxCount);
        } catch (Throwable e) {
            tracker.sendError(e);
        }
    }

    /**
     * Reads ClipData first, which multi-select pickers fill, and falls back to getData only when
     * ClipData produced nothing, so a pick reported in both places is not added twice. Only the
     * single data Uri uses the intent's MIME type; ClipData items get the default type.
     */
    private ArrayList<MediaImage> toImageList(Context context, Intent intent) {
        ArrayList<MediaImage> imageList = new ArrayList<>();
        if (intent != null) {
            //Clip data
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                int count = clipData.getItemCount();
                for (int i = 0; i < count; ++i) {
                    ClipData.Item item = clipData.getItemAt(i);
                    if (item != null) {
                        Uri uri = item.getUri();
                        if (uri != null) {
                            MediaImage image = toImage(context, uri, null);
                            if (image != null) {
                                imageList.add(image);
                            }
                        }
                    }
                }
            }

            //data
            if (imageList.isEmpty()) {
                Uri uri = intent.getData();
                MediaImage image = toImage(context, uri, intent.getType());
                if (image != null) {
                    imageList.add(image);
                }
            }
        }
        return imageList;
    }

    /**
     * Returns null for a null Uri, or when bounds are required but cannot be read from either the
     * file path or the stream. The stored path is the file path if one was found, otherwise the
     * Uri string. The id is Long.MIN_VALUE, and the sizes stay 0 when bounds are not required.
     */
    private MediaImage toImage(Context context, Uri uri, String mimeTypeByIntent) {
        if (uri == null) {
            return null;
        }
        String filePath = null;
        if (preferFilePath) {
            try {
                //Get filePath from MediaStore.
                filePath = getFilePath(context, uri);
            } catch (Throwable e) {
                tracker.sendError(e);
            }
        }

        int imageWidth = 0;
        int imageHeight = 0;
        if (requiresImageSize) {
            // Decoding from the file path is tried first; the content stream is used when there is
            // no path or it could not be decoded.
            BitmapFactory.Options options = null;
            //Try read from file.
            if (filePath != null) {
                options = getBitmapInfo(filePath);
            }
            //Try to decode stream.
            if (options == null) {
                options = getBitmapInfo(context, uri);
            }
            if (options == null) {
                return null;
            }
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        // When the intent gives no type, image/jpeg is assumed.
        String mimeType = mimeTypeByIntent == null ? "image/jpeg" : mimeTypeByIntent;
        return new MediaImage(
                Long.MIN_VALUE,
                filePath == null ? uri.toString() : filePath,
                0,
                "",
                mimeType,
                imageWidth,
                imageHeight
        );
    }

    /**
     * Queries the DATA column for the Uri. A path is returned only if it names an existing regular
     * file; otherwise the mismatch is reported and null is returned, so the caller falls back to
     * the Uri. Query errors propagate to toImage, which reports them.
     */
    private String getFilePath(Context context, Uri uri) throws Throwable {
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = QContentResolver.query(
                context.getContentResolver(),
                uri,
                projection,
                null,
                null,
                null
        )) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(column_index);
            }
        }

        // only accept a path that points to an existing file
        if (filePath != null && (new File(filePath)).isFile()) {
            return filePath;
        }

        tracker.sendMessage(
                "CONTENT_URI_FILE_PATH",
                "",
                "uri=" + uri + " path=" + filePath
        );

        return null;
    }

    /**
     * With inJustDecodeBounds only the header is read, so outWidth and outHeight are filled
     * without allocating pixels. Non-positive sizes mean the file did not decode as an image.
     */
    private BitmapFactory.Options getBitmapInfo(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            if (options.outWidth > 0 && options.outHeight > 0) {
                return options;
            }
        } catch (Throwable e) {
            tracker.sendError(e);
        }

        return null;
    }

    /**
     * Performs the same bounds-only decode over the content stream; try-with-resources closes the
     * stream whether decoding succeeds or throws.
     */
    private BitmapFactory.Options getBitmapInfo(Context context, Uri uri) {
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return options;
            }
        } catch (Throwable e) {
            tracker.sendError(e);
        }

        return null;
    }

    private static void toPreviousPage(Activity activity) {
        activity.finish();
    }

    /**
     * Without params the old edit page is used. Otherwise the degrade flag, the fitting-room
     * scene, the puzzle scene and finally the biz-scene edit page are checked, in that priority
     * order. Paths go into pic_path in selection order, and the full MediaImage list is added as
     * PREVIEW_CHECKED unless toOtherBundle() is true.
     */
    public void toNextPage(ArrayList<MediaImage> imageList, int requestCode) {
        Bundle bundle = getArguments();
        String nextPage = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
        TaopaiParams taopaiParams = (TaopaiParams) bundle.getSerializable("pissaro_taopai_param");
        if (taopaiParams != null) {

            if (taopaiParams.isDegradeTaopai) {
                nextPage = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
            } else if (taopaiParams.isOnionFittingRoomBizScene()) {
                nextPage = PageUrlConstants.POST_PHOTO_PAGE_URL;
            } else if ("puzzle".equals(taopaiParams.uniSence)) {
                nextPage = PageUrlConstants.UNIPUBLISH_PUZZLE;
            } else {
                nextPage = PageUrlConstants.getImageEditPage(taopaiParams.bizScene, activity);
            }
        }
        Bundle param = new Bundle();
        param.putSerializable("pissaro_taopai_param", taopaiParams);

        String[] strings = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            MediaImage image = imageList.get(i);
            strings[i] = image.getPath();
        }

        param.putStringArray("pic_path", strings);
        if (!taopaiParams.toOtherBundle()) {
            param.putParcelableArrayList("PREVIEW_CHECKED", imageList);
        }

        // The request code comes back through the host's onActivityResult, which is how the host
        // learns the next page has finished.
        TPControllerManager.getInstance(activity).nextTo(nextPage, param, requestCode);
    }

    /**
     * Returns the launching intent's extras, or an empty Bundle when there is no intent, the
     * extras are absent or reading them throws, so callers never get null.
     */
    private Bundle getArguments() {
        Bundle bundle = null;
        Intent intent = activity.getIntent();
        if (intent != null) {
            try {
                bundle = intent.getExtras();
            } catch (Throwable e) {
            }
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }
}
