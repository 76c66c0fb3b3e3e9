/*
 * Copies files from the APK assets into the app's internal files directory and supplies small
 * audio helpers. copyAssetsData reads assets_version from nui.json and compares it with the
 * version stored in the TAOAUDIO preferences. On a mismatch it copies every entry listed in
 * copylist.txt, recursing into asset directories, and stores the new version only after all
 * entries copy, so a partial failure is retried on the next call. The remaining static methods
 * convert PCM samples, estimate volume and clamp values.
 */
package com.taobao.android.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonUtils {
    private final static String TAG = "CommonUtils";
    /**
     * Used as the preferences key under which the last copied assets version is stored, not as a
     * version itself.
     */
    private static final String PREF_VERSION = "1.0.1";
    private static final String ALISR_PREFS = "TAOAUDIO";

    /**
     * Reads the whole nui.json asset in 4096-byte chunks and returns its assets_version string;
     * any failure, including a missing file or key, yields null.
     */
    private static String getAssetsVersion(Context context){
        InputStream pis = null;
        try {
            pis = context.getAssets().open("nui.json");
            byte[] cbuf = new byte[4096];
            int readSize = 0;
            StringBuffer strBuf = new StringBuffer();
            while((readSize = pis.read(cbuf)) > 0){
                strBuf.append(new String(cbuf,0,readSize,"utf-8"));
            }
            pis.close();
            Log.i(TAG,"read nui.json==>"+strBuf.toString());
            JSONObject root = new JSONObject(strBuf.toString());
            String assets_version = root.getString("assets_version");
            Log.i(TAG,"assets version is "+assets_version.toString());
            return assets_version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized on the class, shared with setExternalAssetFile, so concurrent callers cannot
     * copy into the same directory at once. Returns true when nothing needed copying or every copy
     * succeeded.
     */
    public synchronized static boolean copyAssetsData(Context context) {
        String sdCardPath = getModelPath(context);
        String assets_version = getAssetsVersion(context);
        AssetManager assetManager = context.getApplicationContext().getAssets();
        
        SharedPreferences preferences = context.getSharedPreferences(ALISR_PREFS,Context.MODE_PRIVATE);
        // A null assets_version never equals the stored value, so an unreadable nui.json triggers
        // a copy on every call.
        if(shouldUpdateAssetsData(preferences,assets_version)){
            List<String> copyLists = getCopyList(assetManager);
            boolean copyResult = copyList(assetManager,copyLists,sdCardPath);
            if(copyResult){
                // Written only after a full success.
                preferences.edit().putString(PREF_VERSION,assets_version).apply();
                Log.d(TAG, "Copy assets files");
            }else{
                return false;
            }
        }
        return true;
    }

    public synchronized static boolean setExternalAssetFile(Context context, String filename) {
        String sdCardPath = getModelPath(context);
        AssetManager assetManager = context.getApplicationContext().getAssets();
        String srcFilePath = filename;
        // The asset keeps its relative name under the files directory: "model/a.bin" goes to
        // filesDir + "/model/a.bin".
        String dstFilePath = sdCardPath + "/" + filename;
        return copyFileOrDir(assetManager, srcFilePath, dstFilePath);
    }

    /**
     * Reads one byte at a time and decodes with ByteArrayOutputStream.toString, which uses the
     * platform default charset; returns null and logs if the asset cannot be opened or read.
     */
    public static String readContent(Context context, String filename) {
        try (InputStream is = context.getAssets().open(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int c;
            while ((c = is.read()) != -1) {
                out.write(c);
            }
            return out.toString();
        } catch (Exception ex) {
            Log.e(TAG, "read asset file error , " + filename + " , " + ex.toString());
            return null;
        }
    }

    private static boolean shouldUpdateAssetsData(SharedPreferences p,String assets_version){
        // A missing entry reads as "default", which differs from any real version, so the first
        // run always copies.
        String prev_assets_version = p.getString(PREF_VERSION,"default");
        
        if(!prev_assets_version.equals(assets_version)){
            return true;
        }
        return false;
    }

    /**
     * Despite the callers' variable name sdCardPath, this is the app's internal files directory.
     */
    public static String getModelPath(Context context){
        return context.getApplicationContext().getFilesDir().toString();
    }
    /**
     * Keeps each line that is not blank and does not start with # after trimming, storing it
     * untrimmed. On a read error the lines read so far are returned, and an empty list makes
     * copyList report success.
     */
    public static List<String> getCopyList(AssetManager am) {
        List<String> copyLists = new ArrayList<>();
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(new InputStreamReader(am.open("copylist.txt")));
            String line = null;
            while ((line = rd.readLine()) != null) {
                if (line.trim().startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                copyLists.add(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "Abort reading copy list file", e);
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException ex) {
                    Log.e(TAG, "Fail to close copy list file", ex);
                }
            }
        }
        return copyLists;
    }

    /**
     * Every path is attempted; returns false if any copy failed.
     */
    public static boolean copyList(AssetManager assetManager,List<String> copyLists,String sdCardPath){
        boolean isOk = true;
        for(String path : copyLists){
            Log.d(TAG,"coping "+path);
            // &= keeps going after a failed path, unlike copyFileOrDir, which breaks on the first
            // failed child.
            isOk &= copyFileOrDir(assetManager,path,sdCardPath + "/" + path);
        }
        return isOk;
    }


    private static boolean copyFileOrDir(AssetManager assetManager, String path, String dstFilePath) {
        String pathList[] = null;
        boolean isSuccess = true;
        try {
            // AssetManager.list returns an empty array for a plain file, so zero length is treated
            // as a file; a nonexistent path also lands here and then fails when copyAsset opens
            // it.
            pathList = assetManager.list(path);
            if (pathList.length == 0) {
                isSuccess &= copyAsset(assetManager, path, dstFilePath);
            } else {
                File dir = new File(dstFilePath);
                if (!dir.exists()) {
                    Log.d(TAG, "create folder " + dstFilePath);
                    dir.mkdirs();
                }
                // Children are copied depth-first; the loop stops at the first failed child and
                // returns false, leaving later children uncopied.
                for (int i = 0; i < pathList.length; i++) {
                    isSuccess = copyFileOrDir(assetManager, path + "/" + pathList[i], dstFilePath + "/" + pathList[i]);
                    if (!isSuccess) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Abort copying asset files", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    private static boolean copyAsset(AssetManager assetManager, String srcFilePath, String dstFilePath) {
        InputStream is = null;
        OutputStream os = null;
        boolean isOk = true;
        // Asset paths are relative to the assets root, so a leading slash is removed before
        // opening.
        if (srcFilePath.length() > 0 && srcFilePath.charAt(0) == '/') {
            srcFilePath = srcFilePath.substring(1);
        }
        try {
            Log.e(TAG, "copying asset files from [" + srcFilePath + "] to [" + dstFilePath + "]");
            is = assetManager.open(srcFilePath);
            File dstFile = new File(dstFilePath);
            dstFile.createNewFile();
            // FileOutputStream truncates an existing file, so a stale copy is overwritten rather
            // than appended to.
            os = new FileOutputStream(dstFilePath);
            copyFile(is, os);
            os.flush();
        } catch (Exception e) {
            Log.e(TAG, "Abort copying asset files from [" + srcFilePath + "] to [" + dstFilePath + "]", e);
            isOk = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "" + e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
        return isOk;
    }

    /**
     * Streams in 1024-byte chunks until end of input; closing both streams is left to the caller.
     */
    private static void copyFile(InputStream is, OutputStream os) throws IOException {
        byte buffer[] = new byte[1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }

    /**
     * Writes each sample low byte first, so 0x1234 becomes 0x34, 0x12. Returns null for a null or
     * empty array rather than an empty one.
     */
    public static byte[] getBytes(short[] shorts) {
        if (shorts == null) { return null; }
        int length = shorts.length;
        if (length == 0) { return null; }

        byte[] bytes = new byte[length * 2];
        short value = 0;
        int index = 0;

        for (int i = 0; i < length; i++) {
            value = shorts[i];
            bytes[index++] = (byte) (value & 0xFF);
            bytes[index++] = (byte) ((value >> 8) & 0xFF);
        }
        return bytes;
    }

    /**
     * Takes the peak absolute sample and divides it by 128 via the shift, capping at 100: a peak
     * of 6400 gives 50, while 32767 gives 255 and is clamped to 100. An empty buffer gives 0.
     */
    public static int getVoiceVolume(short[] buffer) {
        short db = 0;
        int dwValue = 0;
        int numread = buffer.length;
        for (int i = 0; i < numread; i++) {
            dwValue = buffer[i];
            if (dwValue < 0) dwValue = -dwValue;

            if ((short) dwValue > db) {
                db = (short) dwValue;
            }
        }
        db = (short) (db >> 7);
        if (db > 100) {
            db = 100;
        }
        return db;
    }

    /**
     * Reads every four bytes as one little-endian int; trailing bytes that do not fill an int are
     * dropped, so a 10-byte buffer yields two ints.
     */
    public static int[] bytesToInts(byte[] buf) {
        IntBuffer intBuffer = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        int[] ia = new int[intBuffer.remaining()];
        intBuffer.get(ia);
        return ia;
    }

    public static int getVoiceVolume(byte[] buffer, int channels) {
        double _tmp = 0;
        int count = 0;
        int[] _ia = bytesToInts(buffer);
        count = _ia.length / channels;
        for (int i = 0; i < count; ++i) {
            if (channels == 1) {
                // Each square is taken as a long so large samples do not overflow int before being
                // added to the double sum.
                _tmp += (long) _ia[i] * _ia[i];
            } else {
                _tmp += (long) _ia[i * channels + 5] * _ia[i * channels + 5];
            }
        }
        Log.i(TAG, "energy=" + _tmp);
        // Mean energy in decibels: for mono samples all equal to 100 the mean square is 10000 and
        // the result is 40.
        double voice_volume = 10 * Math.log10(_tmp / (double) count);

        return (int) voice_volume;
    }

    private static boolean isFile(String filename) {
        return !filename.endsWith("/");
    }

    /**
     * Debug mode is on only while a file named AliSROpenDebugMode exists at the root of external
     * storage.
     */
    public static boolean shouldDebug() {
        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
        File f = new File(sdCardPath + "/AliSROpenDebugMode");
        return f.exists();
    }

    private static String[] getFileNames(Context context, String path) {
        String[] fileNames = null;
        try {
            fileNames = context.getAssets().list(path);
        } catch (IOException e) {
            Log.e(TAG, "getFileNames: list ", e);
        }
        return fileNames;
    }

    /**
     * The else branches bind to the nearest if: values at or below min give min, values at or
     * above max give max, and only values strictly between are returned unchanged.
     */
    public static float clamp(float z, float min, float max) {
        if (z < max) if (z > min) return z;
        else return min;
        else return max;
    }

    /**
     * Same nesting and boundary behavior as the float overload.
     */
    public static int clamp(int z, int min, int max) {
        if (z < max) if (z > min) return z;
        else return min;
        else return max;
    }
}
