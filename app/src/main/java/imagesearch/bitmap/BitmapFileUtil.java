/*
 * Loads, encodes and saves bitmaps on top of the inherited MediaUtil helpers. loadBitmapFromFile
 * reads a whole file into memory and decodes it. encodeToBase64 compresses to JPEG and returns a
 * single unwrapped Base64 line. saveBitmap writes the bitmap through saveBitmapToUri to a uniquely
 * named .jpg in the app's private files directory, then turns the resulting file Uri into a plain
 * path. I/O failures are reported by returning null, or an empty string from saveBitmap, rather
 * than by throwing. Each method first offers the call to the static $surgeonFlag hook and returns
 * its result when InstrumentAPI.support accepts the key.
 */
package imagesearch.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.CaptureQualityHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.BitmapUtils;

import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import logging.GlobalFlags;
import com.alibaba.wireless.fileuploader.util.MediaUtil;

/**
 * 位图文件工具类 提供位图的保存、加载和处理功能
 */
public final class BitmapFileUtil extends MediaUtil {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 从文件加载位图
     *
     * @param filePath 图片文件路径
     * @return 位图对象，加载失败返回null
     */
    @Nullable
    public static Bitmap loadBitmapFromFile(String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{filePath});
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        byte[] bytes = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available(), which for a freshly opened local file is its
            // length.
            bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This close covers an exception thrown before the in-try close, such as a file that
            // cannot be opened. In that case bytes stays null and the method returns null. Closing
            // an already closed FileInputStream has no effect.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytes != null ? BitmapUtils.decodeBitmap(bytes) : null;
    }


    @Nullable
    /**
     * 将位图编码为Base64字符串
     *
     * @param bitmap 要编码的位图对象
     * @return Base64编码的字符串，编码失败返回null
     */
    public static String encodeToBase64(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{bitmap});
        }
        if (bitmap == null) {
            return null;
        }

        Map<String, Map<String, String>> isolationParam = new HashMap<String, Map<String, String>>();
        // The JPEG quality is asked of CaptureQualityHelper on every call, using the application
        // context.
        int compressQuality = CaptureQualityHelper.getCompressQuality(AppUtil.getApplication().getApplicationContext());
        ByteArrayOutputStream outputStream = null;

        try {
            outputStream = new ByteArrayOutputStream();

            // compress returns false when the bitmap cannot be written, and that case falls
            // through to return null. NO_WRAP keeps the Base64 output free of newline characters.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outputStream)) {
                return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            if (GlobalFlags.isDebuggable()) e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                if (GlobalFlags.isDebuggable()) e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Writes the bitmap to a new file under a fixed subfolder of getFilesDir and returns its file
     * Uri. It returns null if the folder cannot be created, if the write reports failure, or if
     * any exception occurs.
     */
    private static Uri saveBitmapToUri(Context context, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Uri) surgeon.surgeon$dispatch("1", new Object[]{context, bitmap, compressFormat, quality});
        }

        File file;
        Uri uri = null;
        String fileName;
        try {
            file = new File(context.getFilesDir() + "/1688");
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return uri;
                }
            }
            // Names have one-second resolution, so a numeric suffix is added when a file with the
            // same name already exists.
            fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // createNewFile returns false when the name is taken, so the loop tries
            // IMG_<stamp>.jpg, then IMG_<stamp>_1.jpg, IMG_<stamp>_2.jpg and so on until one is
            // free. The file it creates reserves that name before the write.
            File fileCapture1 = new File(file.getPath() + File.separator + fileName + ".jpg");
            for (int i = 1; !fileCapture1.createNewFile(); i++) {
                fileCapture1 = new File(file.getPath() + File.separator + fileName + "_" + i + ".jpg");
            }
            // The extension is always .jpg, whatever compressFormat is passed. The Uri is set only
            // when writeBitmapStreamToFile returns true.
            if (BitmapFileUtil.writeBitmapStreamToFile(bitmap, fileCapture1, compressFormat, quality)){
                uri = Uri.fromFile(fileCapture1);
            }
        } catch (Exception e) {
            Log.e("CustomMediaUtil", "savePhoto:" + e.getMessage());
        }

        return uri;
    }

    /**
     * 保存位图到应用私有目录
     *
     * @param context Android上下文
     * @param bitmap 要保存的位图
     * @param compressFormat 压缩格式
     * @param quality 压缩质量
     * @return 保存后的文件路径，保存失败返回空字符串
     */
    public static String saveBitmap(Context context,Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{context, bitmap, compressFormat, quality});
        }
        Uri uri = saveBitmapToUri(context,bitmap, compressFormat, quality);
        String str = "";
        if (uri != null) {
            try {
                str = new File(new URI(uri.toString())).getPath();
            } catch (URISyntaxException e) {
                Log.e("CustomMediaUtil", "savePhotoForPath:" + e.getMessage());
            }
        }
        return str;
    }
}
