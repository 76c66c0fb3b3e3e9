/*
 * Receives an image shared from another app, saves a JPEG copy of it into the capture directory,
 * and opens the photo-search result page with the saved path. Each time the activity resumes, it
 * reads the EXTRA_STREAM Uri from its intent. When that Uri is present, a task submitted to
 * TaskExecutor calls getImagePath, which decodes the Uri through getBitmap and stores the result
 * with ImageSaver. The task then navigates and finishes the activity. Every method first checks
 * InstrumentAPI.support for its own key; when a handler is reported, the call is forwarded to
 * $surgeonFlag and the method's own body is skipped.
 */
package com.alibaba.wireless.divine_imagesearch;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.taobao.zenlarex.extra.uc.c;

import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.divine_imagesearch.capture.ImageFileLocator;
import com.alibaba.wireless.nav.Navn;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import logging.TaskExecutor;
import imageutil.ImageSaver;

public class ScanShareImageActivity extends AlibabaBaseLibActivity {
    /**
     * Every method in this class checks this through InstrumentAPI.support with its own key ("1",
     * "2" or "3") before running its body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Base of the result-page address; the saved image path is added to it as the imageUrl query
     * parameter.
     */
    private static String RESULT_NAV_BASE_URL = "http://newphotosearchresult.market.example/index.htm";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onResume();
        // Only the single-stream extra is read. An intent without one schedules nothing and does
        // not finish the activity.
        final Uri shareUri = (Uri)this.getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        if (shareUri != null) {
            TaskExecutor.getInstance().submit(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        final Context context = ScanShareImageActivity.this;
                        // The path comes back from ImageSaver and is passed on as given; when the
                        // shared image cannot be read there is no path and the screen just closes.
                        final String imagePath = ScanShareImageActivity.this.getImagePath(shareUri);
                        if (imagePath == null) {
                            ScanShareImageActivity.this.finish();
                            return;
                        }
                        // buildUpon keeps the base address, and appendQueryParameter
                        // percent-encodes the value, so a path /a/b.jpg is sent as
                        // imageUrl=%2Fa%2Fb.jpg.
                        Uri.Builder builder = Uri.parse(RESULT_NAV_BASE_URL).buildUpon();
                        builder.appendQueryParameter("imageUrl", imagePath);
                        Intent params = c.a("sourceFrom", "shareExtension");
                        Navn.from(context).to(builder.build(), params);
                        // The activity is finished once navigation has been requested, just as it
                        // is on the failure path above.
                        ScanShareImageActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Opens the Uri through the ContentResolver and decodes the whole image with BitmapFactory.
     * Returns null when the Uri cannot be opened, when reading fails, or when decodeStream cannot
     * decode the data.
     */
    private Bitmap getBitmap(ContentResolver cr, Uri url) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Bitmap)$surgeonFlag.surgeon$dispatch("3", new Object[]{this, cr, url});
        }
        try {
            InputStream in = cr.openInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-encodes the shared image into the directory given by ImageFileLocator and returns
     * whatever path ImageSaver.saveBitmap reports. Returns null without writing anything when the
     * Uri did not decode.
     */
    private String getImagePath(Uri shareUri) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String)$surgeonFlag.surgeon$dispatch("2", new Object[]{this, shareUri});
        }
        String path = null;
        final Context context = this;
        final Bitmap bitmap = getBitmap(getContentResolver(), shareUri);
        if (bitmap == null) {
            return null;
        }
        // The copy is always JPEG, whatever the source format, so a shared PNG is re-compressed.
        final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String captureFileDirPath = ImageFileLocator.getCaptureDirPath(this);
        path = ImageSaver.saveBitmap(context, bitmap, format, captureFileDirPath);
        return path;
    }
}
