/*
 * Saves an image into a 1688 folder under the public DCIM directory, shows a toast with the
 * result, and gives view sizes that fall back to measured values. For http and https urls, the
 * bytes are downloaded synchronously through the ImageService from ServiceManager. They are then
 * written raw for a gif type or re-encoded as JPEG otherwise. Before Android R the file is written
 * directly, and from R on it goes through a MediaStore insert. Any other url is treated as a local
 * path and copied byte for byte into a .jpg file.
 */
package com.alibaba.wireless.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageServiceUtil {

    /**
     * Resolved once, when the class is first loaded, and shared by every call.
     */
    private static ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * Built at class load from the public DCIM path. It ends with a slash so file names can be
     * appended directly.
     */
    private static final String IMAGE_STORGE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/1688/";

    /**
     * 保存一张图片到本地相册
     *
     * @param url      图片的url地址，可以是本地地址，也可以是http地址
     * @param fileName 图片的名字
     * @param context  上下文
     */
    public static void savePicToAlbumAndRename(Context context, String url, String fileName) {
        //判断是否为http地址，是：下载图片 否：从本地文件复制
        if (url.startsWith("http:") || url.startsWith("https:")) {
            // "http:" and "https:" urls are downloaded; any other url is opened below as a local
            // file path.
            byte[] bytes = imageService.syncDownloadImageData(url);
            // The type is detected from the downloaded bytes and decides between the gif and JPEG
            // branches below.
            String t = ImageUtils.getType(bytes);
            Bitmap name = ImageUtils.Bytes2Bimap(bytes);
            BitmapDrawable bdd = new BitmapDrawable(context.getResources(), name);
            // This bitmap is used only by the JPEG branch. The gif branch writes the raw
            // downloaded bytes.
            Bitmap localBitmap = bdd.getBitmap();
            //创建文件夹
            File localPath = new File(IMAGE_STORGE);
            localPath.mkdir();
            OutputStream fos = null;
            try {
                if (t == "gif") {
                    String fileName1 = IMAGE_STORGE + fileName + ".gif";
                    File f1 = new File(fileName1);
                    fos = getImageOutputStream(f1);
                    fos.write(bytes);
                } else {
                    String fileName1 = IMAGE_STORGE + fileName + ".jpg";
                    File f1 = new File(fileName1);
                    fos = getImageOutputStream(f1);
                    // Quality 100 is the highest JPEG setting, so re-encoding keeps as much detail
                    // as the format allows.
                    localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                Toast.makeText(context, "图片已保存至" + "/sdcard/DCIM/Camera/" + " 文件夹", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "保存失败，请您重新尝试。", Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on both success and failure so the stream is always closed. A failure to
                // close is only logged.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            File dir = new File(IMAGE_STORGE);
            dir.mkdir();
            String fileName_1 = IMAGE_STORGE + fileName + ".jpg";
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                // The url is used as a file system path. A missing file throws
                // FileNotFoundException, an IOException that leads to the failure toast.
                fis = new FileInputStream(url);
                fos = new FileOutputStream(fileName_1);
                byte[] buf = new byte[1024];
                int t;
                // read returns -1 at the end of the file, and only the bytes actually read are
                // written. For example, a 2500-byte file is written in chunks of 1024, 1024 and
                // 452.
                while (-1 != (t = fis.read(buf))) {
                    fos.write(buf, 0, t);
                }
                Toast.makeText(context, "图片已保存至" + "/sdcard/DCIM/Camera/" + " 文件夹", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "保存失败，请您重新尝试。", Toast.LENGTH_SHORT).show();
            } finally {
                try {
                    if (null != fos) {
                        fos.flush();
                        fos.close();
                    }
                    if (null != fis) {
                        fis.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns the larger of the laid-out height and the measured height. A view not yet laid out,
     * with height 0, still reports its measured value. A null view gives 0.
     */
    public static int getImageViewHeight(View imageView) {
        if (imageView == null) {
            return 0;
        }
        if (imageView.getHeight() > imageView.getMeasuredHeight()) {
            return imageView.getHeight();
        } else {
            return imageView.getMeasuredHeight();
        }
    }

    /**
     * Same rule as the height: a null view gives 0, otherwise the larger of the laid-out width and
     * the measured width.
     */
    public static int getImageViewWidth(View imageView) {
        if (imageView == null) {
            return 0;
        }
        if (imageView.getWidth() > imageView.getMeasuredWidth()) {
            return imageView.getWidth();
        } else {
            return imageView.getMeasuredWidth();
        }
    }


    private static OutputStream getImageOutputStream(File f) throws FileNotFoundException {
        // Below Android R, the stream goes straight to the file path. From R on, a MediaStore row
        // is inserted with the file's name and a relative path of DCIM/1688, and the stream is
        // opened through the content resolver, so f supplies only the display name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return new FileOutputStream(f);
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "1688");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            ContentResolver operation = AppUtil.getApplication().getContentResolver();
            Uri uri = operation.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return operation.openOutputStream(uri);
        }
    }
}
