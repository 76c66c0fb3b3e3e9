/*
 * Shows a centered popup with a supplier's QR code image and lets the user save the code's
 * on-screen area as a JPEG in the gallery, close the popup, or open a redirect link. setData
 * stores the QR URL, redirect link and login id that the click handlers use later. Saving first
 * asks for storage permission, then goes to checkQRCode. That method keeps a map from login id to
 * "hash,path", persisted in an app-private file, and reuses a saved image while the hash matches
 * and the file exists. Otherwise saveZone is rendered to a bitmap and written through MediaStore
 * on Android Q and later, or to a file before Q. Once qrCodePath is set, later save taps only
 * report that the code was already saved.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.valrilor.outflow.OutFlowManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 供应商二维码弹窗
 */

public class SupplierQrPopupWindow extends BasePopupWindow implements View.OnClickListener{
    /**
     * Name of the app-private file that holds the serialized login-id-to-"hash,path" map;
     * readQRCodesFile reads it and writeQRCodesFiles overwrites it.
     */
    private final String QR_CODE_SHARE_FILE_NAME = "1688qrCodeShare";

    private View shareContent;
    /**
     * The view whose drawing cache is captured and saved as the QR image.
     */
    private View saveZone;
    private View contentView;
    private AlibabaImageView mSupplierQRCode;

    private String qrCodeURL;
    private String msRedirectUrl;
    private String supplierLoginId;
    /**
     * Path of the image saved or reused by this popup; while it is null or empty, save() attempts
     * a save, and once set it makes save() only report success again.
     */
    private String qrCodePath;
    /**
     * Loaded lazily from the private file on the first checkQRCode call; keys are supplier login
     * ids and values have the form "md5,path".
     */
    private Map<String, String> qrCodes;

    public SupplierQrPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_qr, null);
        shareContent = contentView.findViewById(R.id.ll_supplier_qr_code);
        saveZone = contentView.findViewById(R.id.save_zone);
        mSupplierQRCode = (AlibabaImageView) contentView.findViewById(R.id.iv_supplier_qr_code);
        contentView.findViewById(R.id.btn_save_qr_code).setOnClickListener(this);
        contentView.findViewById(R.id.btn_close_qr_code).setOnClickListener(this);


        Button btn2Micro = (Button) contentView.findViewById(R.id.to_micro_supply);
        Button btnSaveCode = (Button) contentView.findViewById(R.id.btn_save_qr_code);
        // When AndroidUtils.isCyb() is false and installedCyb(mContext) is true, the save and
        // redirect buttons split the content width evenly; otherwise only the save button shows
        // and takes almost the full width.
        if (!AndroidUtils.isCyb() && AndroidUtils.installedCyb(mContext)
         ) {
            // The popup is 68% of the screen wide, matching layoutParams. For example, on a 1080px
            // screen at density 3 this gives 734 - 120 = 614px of content, so each button is 307px
            // wide.
            int contentWidth = (int) (DisplayUtil.getScreenWidth() * 0.68f) - DisplayUtil.dipToPixel(40);
            int buttonWidth = (int) (contentWidth * 0.5f);

            ViewGroup.LayoutParams layoutParams = btnSaveCode.getLayoutParams();
            layoutParams.width = buttonWidth;
            btnSaveCode.setLayoutParams(layoutParams);

            layoutParams = btn2Micro.getLayoutParams();
            layoutParams.width = buttonWidth;
            btn2Micro.setLayoutParams(layoutParams);

            btn2Micro.setVisibility(View.VISIBLE);
            btn2Micro.setOnClickListener(this);
        } else {
            btn2Micro.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = btnSaveCode.getLayoutParams();
            // In the same example the single save button is 734 - 90 = 644px wide.
            layoutParams.width = (int) (DisplayUtil.getScreenWidth() * 0.68f) - DisplayUtil.dipToPixel(30);
            btnSaveCode.setLayoutParams(layoutParams);
        }
        return contentView;
    }

    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams localLayoutParams, boolean bPopFromRight) {
        localLayoutParams.gravity = Gravity.CENTER;
        // Uses the same 0.68 factor as onCreateContentView so the computed button widths fit
        // inside the window.
        localLayoutParams.width = (int) (DisplayUtil.getScreenWidth() * 0.68f);
    }


    /**
     * Relies on mSupplierQRCode having been set by onCreateContentView; an empty QR URL leaves the
     * image view untouched but is still stored for saving.
     */
    public void setData(String supplierLoginId, String msQrcode, String msRedirectUrl){
        qrCodeURL = msQrcode;
        this.msRedirectUrl = msRedirectUrl;
        this.supplierLoginId = supplierLoginId;
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        if(!TextUtils.isEmpty(qrCodeURL)){
            imageService.bindImage(mSupplierQRCode, qrCodeURL);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save_qr_code) {
            // The save click is logged inside save(), after the save attempt, rather than here.
            saveBeforePermission();
        } else if (id == R.id.btn_close_qr_code) {
            dismiss();
            UTLog.pageButtonClickExt("Live_LiveRoomCyb_Close", UTCoreTypes.getUtArgs());
        } else if (id == R.id.to_micro_supply) {
            // An empty redirect link makes the tap do nothing; otherwise the parsed Uri is handed
            // to OutFlowManager.
            if(!TextUtils.isEmpty(msRedirectUrl)){
                Intent i = new Intent();
                i.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(msRedirectUrl);
                OutFlowManager.getInstance().handleOutFlow(content_url);
            }
        }
    }

    private void saveBeforePermission(){
        // Requests WRITE_EXTERNAL_STORAGE with the application context; a grant runs save() and a
        // denial posts a toast through Handler_.
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setDescStr("为了使用二维码保存服务，需要获得存储权限")
                .setCancellable(true).setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                save();
            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("缺少必要权限");
                    }
                });
            }
        }).execute();
    }

    private void save(){
        // A save is attempted only while no path is cached; success means checkQRCode returned a
        // non-empty path, and the click is logged in every branch.
        if(TextUtils.isEmpty(qrCodePath)){
            String ret = checkQRCode(qrCodeURL, saveZone, supplierLoginId);
            if(!TextUtils.isEmpty(ret)){
                ToastUtil.showToast("亲，保存二维码成功");
            }else{
                ToastUtil.showToast("保存失败，请重试");
            }
        }else{
            ToastUtil.showToast("亲，二维码已保存");
        }

        UTLog.pageButtonClickExt("Live_LiveRoomCyb_SavePic", UTCoreTypes.getUtArgs());
    }

    private String checkQRCode(final String qr_code_url, final View view, String id) {
        if(qrCodes == null){
            String qrCodeStr = readQRCodesFile();
            if(TextUtils.isEmpty(qrCodeStr)){
                qrCodes = new HashMap<>();
            }else
                qrCodes = getQRCodesMap(qrCodeStr);
        }

        // Three outcomes: an unknown id is saved fresh; a matching hash with an existing file is
        // reused; a different hash deletes the old image and entry before saving again.
        if(qrCodes.containsKey(id)){
            String value = qrCodes.get(id);

            String[] ary = value.split(",");
            // A value that does not split into exactly hash and path is treated as unusable and
            // the image is saved again.
            if(ary.length != 2){
                return viewSaveToImage(qr_code_url, view, id);
            }
            String path = ary[1];

            File f = new File(path);
            // The hash covers the app version name plus the URL, so an entry written under another
            // version name or for another URL fails this check.
            if(ary[0].equals(getMD5(qr_code_url))){
                if(f.exists()){
                    // Caching the reused path makes later taps in this popup skip the lookup.
                    qrCodePath = path;
                    return path;
                }else{
                    return viewSaveToImage(qr_code_url, view, id);
                }
            }else{
                if(f.exists()){
                    f.delete();
                }
                qrCodes.remove(id);
                // The map is persisted right after removal so the file never keeps an entry whose
                // image was just deleted, even if the following save fails.
                String save =  qrCodesMapToJsonStr(qrCodes);
                writeQRCodesFiles(save);
                return viewSaveToImage(qr_code_url, view, id);
            }
        }else{
            return viewSaveToImage(qr_code_url, view, id);
        }
    }

    private String viewSaveToImage(final String qr_code_url, View view, String id) {
        //开启view缓存模式
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = view.getDrawingCache();
        // The cache bitmap is copied before caching is turned off, because disabling the drawing
        // cache discards the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.setDrawingCacheEnabled(false);

        //处理一下图片，绘制到透明背景上
        Bitmap conformBitmap = toConformBitmap(getContext().getResources().getColor(android.R.color.transparent), bitmap);

        File f = null;
        Uri shareUri;

        // Q and later write through MediaStore and record the content Uri's path; older versions
        // write a file and record its path; any failure leaves qrCodePath empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shareUri = viewSaveToImageByQ(conformBitmap, id);
            if(shareUri !=null){
                qrCodePath = shareUri.getPath();
            }else{
                qrCodePath = "";
            }

        } else {
            f = viewSaveToImageBeforeQ(conformBitmap, id);
            if(f != null){
                shareUri = Uri.fromFile(f);
                qrCodePath = f.getPath();
            }else{
                shareUri = null;
                qrCodePath = "";
            }
        }
        final Uri finalShareUri = shareUri;
        // The gallery scan broadcast is posted through Handler_ with whichever Uri the save
        // produced.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalShareUri));
            }
        });
        // Only successful saves are recorded; the new entry replaces any earlier one for the same
        // id and the whole map is rewritten.
        if (qrCodes != null && !TextUtils.isEmpty(qrCodePath)){
            qrCodes.put(id, getMD5(qr_code_url) + "," + qrCodePath);
            String save =  qrCodesMapToJsonStr(qrCodes);
            writeQRCodesFiles(save);
        }

        // Both bitmaps are recycled here since nothing uses them after compression; the returned
        // path is empty on failure, which save() reports as an error.
        bitmap.recycle();
        conformBitmap.recycle();

        return qrCodePath;
    }

    /**
     * Creates an ARGB_8888 bitmap of the same size, fills it with the background colour, then
     * draws the source over it at the top-left corner.
     */
    private Bitmap toConformBitmap(int background, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(background);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap alphaBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(alphaBitmap);
        canvas.drawRect(0, 0, alphaBitmap.getWidth(), alphaBitmap.getHeight(),
                paint);
        canvas.drawBitmap(bitmap, 0, (h - bitmap.getHeight()) / 2, null);
        canvas.save( );
        canvas.restore( );
        return alphaBitmap;
    }

    /**
     * Returns null when the file does not exist or reading fails; the bytes are gathered in 1 KB
     * chunks and decoded with the platform default charset.
     */
    private String readQRCodesFile(){
        File f = new File(this.getContext().getFilesDir() + "/" + QR_CODE_SHARE_FILE_NAME);
        if(!f.exists()){
            return null;
        }
        FileInputStream inStream = null;
        ByteArrayOutputStream stream = null;
        String QRCodesStr = null;
        try {
            inStream = this.getContext().openFileInput(QR_CODE_SHARE_FILE_NAME);
            stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inStream.read(buffer)) != -1) {
                stream.write(buffer, 0, length);
            }
            QRCodesStr = stream.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if( inStream != null)
                    inStream.close();
                if( stream != null){
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return QRCodesStr;
    }

    /**
     * Parses the format written by qrCodesMapToJsonStr. For example, {a: "h,p"} is stored as
     * "a":"h,p} and reading strips the first and last characters, giving a":"h,p. That string is
     * split on "," between entries and on ":" within one, and any piece not splitting into exactly
     * two parts is dropped.
     */
    private Map getQRCodesMap(String qrCodesJStr){
        String qrCodesStr = qrCodesJStr.substring(1, qrCodesJStr.length() -1);
        String[] ary = qrCodesStr.split("\\\",\\\"");

        Map ret = new HashMap();
        for(int i =0; i < ary.length; i++){
            String[] item = ary[i].split("\\\":\\\"");
            if(item.length == 2){
                ret.put(item[0], item[1]);
            }
        }
        return ret;
    }

    /**
     * Prefixes the app version name, hashes the UTF-8 bytes with MD5 and emits each byte as two
     * lowercase hex digits, zero padded so 0x0a becomes "0a"; on failure returns an empty string.
     */
    private String getMD5(String qr_code_url){
        try {
            qr_code_url = AppUtil.getVersionName() + qr_code_url;

            // Create MD5 Hash
            byte[] defaultBytes = qr_code_url.getBytes("UTF-8");
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    hexString.append("0");
                    hexString.append(Integer
                            .toHexString(0xFF & messageDigest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF
                            & messageDigest[i]));
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException nsae) {
        }
        return "";
    }

    /**
     * An empty or null map is written as the literal "null", which getQRCodesMap reads back as an
     * empty map. Entries follow HashMap iteration order.
     */
    private String qrCodesMapToJsonStr(Map<String, String> qrCodes){
        if(qrCodes == null || qrCodes.isEmpty())
            return "null";
        StringBuilder builder = new StringBuilder("{");
        for( String key : qrCodes.keySet()){
            builder.append("\"").append(key).append("\":\"").append(qrCodes.get(key)).append("\",");
        }
        // Dropping the first character and the trailing quote-comma leaves a string that starts
        // with a quote and, once the brace is appended, ends with the last value followed by a
        // brace.
        StringBuilder retBuilder = new StringBuilder(builder.substring(1, builder.length() -2));
        retBuilder.append("}");
        return retBuilder.toString();
    }

    /**
     * Inserts an image row under a DCIM subfolder named after the login id, then compresses the
     * bitmap into it as JPEG at quality 100. Exceptions are only logged, and the stream is flushed
     * and closed in finally.
     */
    private Uri viewSaveToImageByQ(Bitmap bitmap, String id) {
        Uri imageUri = null;
        OutputStream outputStream = null;
        try {
            final File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            final File sdFile = new File(directory, "1688_qr_code");
            if (!sdFile.exists()) {
                sdFile.mkdir();
            }
            final String fName = id + ".jpg";
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "1688_qr_code");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            final ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            // The resolver returns null when the row cannot be created, which the toast below
            // reports.
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageUri == null) {
                ToastUtil.showToast("创建文件失败");
            }
            outputStream = resolver.openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception e) {
            Log.e("SupplierQr", "写入二维码失败：" + e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imageUri;
    }

    /**
     * Writes id.jpg into a folder at the external storage root and returns null if the file can't
     * be opened or compression fails. It then also inserts a copy into the gallery; a failure
     * there is only logged and the file is still returned.
     */
    private File viewSaveToImageBeforeQ(Bitmap bitmap, String id) {
        File f;
        final File directory = Environment.getExternalStorageDirectory();
        final File sdFile = new File(directory, "1688_qr_code");
        if (!sdFile.exists()) {
            sdFile.mkdir();
        }
        final String fName = id + ".jpg";
        f = new File(sdFile, fName);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(f);

            // A false return from compress is turned into an IOException so it takes the same
            // null-returning path as a write error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                    f.getAbsolutePath(), fName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return f;
    }



    /**
     * MODE_PRIVATE replaces the file's previous content. Bytes use the default charset, matching
     * the decoding in readQRCodesFile, and errors are only logged.
     */
    private void writeQRCodesFiles(String data){
        FileOutputStream outputStream = null;
        try {
            outputStream = this.getContext().openFileOutput(QR_CODE_SHARE_FILE_NAME, Context.MODE_PRIVATE);
            outputStream.write(data.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
