/*
 * Downloads an APK for an UpdateModel on an AsyncTask background thread into "<version>.apk" under
 * the download directory, optionally checking its MD5 against the model's digest. startDownload
 * stores the model and executes the task with the model's URL. doInBackground then streams the
 * bytes while a Timer publishes the running byte count every second; onProgressUpdate forwards
 * that count to the UI callback. stopDownload sets a volatile cancel flag that the read loop
 * polls, and onPostExecute reports completion or the error code. Every method first asks
 * InstrumentAPI.support with its own id and, when supported, returns the ISurgeon dispatch result
 * instead of running its body.
 */
package com.alibaba.wireless.update.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.update.ControlDownloadInterface;
import com.alibaba.wireless.v5.update.UICallbackInterface;
import com.alibaba.wireless.v5.update.model.UpdateModel;
import com.alibaba.wireless.util.HttpsUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Timer;
import java.util.TimerTask;

public class AppDownloadTask extends AsyncTask<String, Long, File> implements ControlDownloadInterface {
    /**
     * Maps a 4-bit value to its uppercase hex character for toHexString.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile because the background thread writes it while the timer thread and getCurrSize read
     * it.
     */
    private volatile long mCurrSize = 0;
    private File mDonwloadDir;
    /**
     * Zero means success; doInBackground sets it to 1 on any exception during download or
     * verification.
     */
    private int mErrorCode = 0;
    /**
     * Volatile because stopDownload sets it from another thread while the read loop and timer poll
     * it.
     */
    private volatile boolean mIsCanceled = false;
    private boolean mIsUseMd5Check;
    private UICallbackInterface mUICallback;
    /**
     * Set by startDownload and read for version, digest and size by doInBackground,
     * onProgressUpdate and onPostExecute, so startDownload must run first.
     */
    private UpdateModel appDownModel = null;

    public AppDownloadTask(File downloadDir, boolean isUseMd5Check, UICallbackInterface uiCallback) {
        this.mUICallback = uiCallback;
        this.mDonwloadDir = downloadDir;
        this.mIsUseMd5Check = isUseMd5Check;
    }

    protected File doInBackground(String... strArr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (File) surgeon.surgeon$dispatch("1", new Object[]{this, strArr});
        }
        // Reset so progress reported for this run starts from zero.
        this.mCurrSize = 0;
        String downloadUrl = HttpsUtil.fixUrlSchema(strArr[0]);
        // Reports the downloaded size once per second while not canceled.
        TimerTask progressTask = new TimerTask() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else if (!AppDownloadTask.this.mIsCanceled) {
                    AppDownloadTask.this.publishProgress(new Long[]{Long.valueOf(AppDownloadTask.this.mCurrSize)});
                }
            }
        };
        Timer timer = new Timer();
        // Delay 0 gives an immediate first report, then one every 1000 ms on the timer's own
        // thread.
        timer.schedule(progressTask, 0, 1000);
        // Without a directory the task returns null with mErrorCode still 0, so onPostExecute
        // reports neither completion nor error.
        if (this.mDonwloadDir == null) {
            timer.cancel();
            return null;
        }
        // The name comes from the model's version, e.g. version "5.2.0" gives "5.2.0.apk".
        File file = new File(this.mDonwloadDir, this.appDownModel.getVersion() + ".apk");
        BufferedInputStream bufferedInputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            // Connect and read each give up after 10 seconds and throw, which the catch turns into
            // error code 1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            bufferedInputStream = new BufferedInputStream(connection.getInputStream());
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[10240];
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // Cancellation is only seen after a read returns, so a stop takes effect within
                // one chunk of at most 10240 bytes; the chunk just read is dropped.
                if (read == -1 || this.mIsCanceled) {
                    break;
                }
                this.mCurrSize += read;
                outputStream.write(buffer, 0, read);
                outputStream.flush();
                // The digest covers exactly the bytes written to the file.
                messageDigest.update(buffer, 0, read);
            }
            String digest = toHexString(messageDigest.digest());
            // equalsIgnoreCase is needed because toHexString yields uppercase while the model's
            // digest may be either case; the check is skipped when mIsUseMd5Check is false.
            if (this.mIsUseMd5Check && !digest.equalsIgnoreCase(this.appDownModel.getDigest())) {
                throw new IOException("\u4e0b\u8f7d\u51fa\u9519\uff0c\u662f\u5426\u91cd\u4e0b\uff1f");
            }
        } catch (Exception e) {
            // Covers a bad URL, network or file errors, a missing MD5 algorithm and a digest
            // mismatch alike.
            this.mErrorCode = 1;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A canceled or failed run deletes the partial file and returns null, so a caller never
        // receives an incomplete APK.
        if (this.mIsCanceled || this.mErrorCode != 0) {
            file.delete();
            file = null;
        }
        // Stops progress reports; the timer thread would otherwise keep publishing.
        timer.cancel();
        return file;
    }

    protected void onProgressUpdate(Long... lArr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, lArr});
            return;
        }
        super.onProgressUpdate(lArr);
        if (this.mUICallback != null) {
            // Passes the bytes read so far together with the expected total from the model.
            this.mUICallback.percentDownLoad(lArr[0], Long.valueOf(this.appDownModel.getDownloadSize()));
        }
    }

    public AsyncTask.Status getTaskState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (AsyncTask.Status) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return getStatus();
    }

    public UpdateModel getCurrDownloadModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (UpdateModel) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.appDownModel;
    }

    /**
     * Synchronized, and the model is stored before execute so the background thread sees it. An
     * empty URL skips execute yet still returns true; false comes only from an exception, such as
     * AsyncTask rejecting a second execute.
     */
    public synchronized boolean startDownload(UpdateModel updateModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, updateModel})).booleanValue();
        }
        this.appDownModel = updateModel;
        try {
            String downloadUrl = updateModel.getDownloadUrl();
            if (!TextUtils.isEmpty(downloadUrl)) {
                execute(new String[]{downloadUrl});
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean pauseDownload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        // Pausing has no effect here and always reports false; resumeDownload below behaves the
        // same.
        return false;
    }

    public boolean resumeDownload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return false;
    }

    public boolean stopDownload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10", new Object[]{this})).booleanValue();
        }
        // The read loop notices the flag after its next read; clearing the callback also
        // suppresses later progress, completion and error calls.
        this.mIsCanceled = true;
        this.mUICallback = null;
        return true;
    }

    public long getCurrSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Long) surgeon.surgeon$dispatch("6", new Object[]{this})).longValue();
        }
        return this.mCurrSize;
    }

    private static String toHexString(byte[] bytes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{bytes});
        }
        // Each byte becomes two characters; e.g. byte 0xA7 gives (0xA7 & 0xF0) >>> 4 = 10 → 'A'
        // and 0xA7 & 15 = 7 → '7'. Masking before the shift keeps negative bytes in 0..15.
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            stringBuilder.append(HEX_DIGITS[(bytes[i] & 240) >>> 4]);
            stringBuilder.append(HEX_DIGITS[bytes[i] & 15]);
        }
        return stringBuilder.toString();
    }

    protected void onPostExecute(File file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, file});
            return;
        }
        super.onPostExecute(file);
        if (this.mUICallback != null) {
            // Completion is reported only for a non-null file from an uncanceled, error-free run.
            if (!(file == null || this.mIsCanceled || this.mErrorCode != 0)) {
                this.mUICallback.completedDownLoad(file);
            }
            if (this.mErrorCode != 0) {
                // The error callback receives the expected path rebuilt from the version, even
                // though doInBackground has already deleted that file.
                this.mUICallback.downloadError(this.mErrorCode, new File(this.mDonwloadDir, this.appDownModel.getVersion() + ".apk"));
            }
        }
    }
}
