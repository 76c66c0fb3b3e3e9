// Stand-in for the message SDK class com.taobao.message.chat.message.image.ImageItemRotationTransformer (outside code, not in the tree):
// turns picked images upright before they are sent: an image item (type 0) with a non-zero orientation is
// decoded, rotated by that many degrees and written as a JPEG to the temporary directory; the item then
// points at the new file with orientation 0. Other items, and images that can't be read or written, pass
// as they are.
package com.taobao.message.chat.message.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public class ImageItemRotationTransformer implements SingleTransformer<List<? extends ImageItem>, List<ImageItem>> {

    @Override
    public SingleSource<List<ImageItem>> apply(Single<List<? extends ImageItem>> upstream) {
        return upstream.map(items -> {
            List<ImageItem> result = new ArrayList<>(items.size());
            for (ImageItem item : items) {
                if (item != null && item.getType() == 0 && (item.getOrientation()) % 360 != 0) {
                    rotate(item);
                }
                result.add(item);
            }
            return result;
        });
    }

    private static void rotate(ImageItem item) {
        String path = item.getImagePath();
        if (path == null) {
            return;
        }
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(item.getOrientation());
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        File out = new File(System.getProperty("java.io.tmpdir"),
                "rotated_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (rotated.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                item.setImagePath(out.getAbsolutePath());
                item.setOrientation(0);
            }
        } catch (Exception e) {
            // the item keeps its original file
        } finally {
            if (rotated != src) {
                rotated.recycle();
            }
            src.recycle();
        }
    }
}
