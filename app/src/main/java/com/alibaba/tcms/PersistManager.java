/*
 * Stores typed key/value settings in two places, the system settings table via Settings.System and
 * one text file per key under ALIPUSH_CACHE on external storage, and reads them back with the file
 * as a fallback. Each typed put method goes through putObject, which writes the file first and
 * then the setting. Each typed get method goes through getObject, which asks Settings.System first
 * and reads and parses the file only when the setting is reported missing. A value comes back as
 * the boxed type matching the requested type code, or as null, which the public getters turn into
 * the caller's default. Reads of a key must use the type it was written with, since the file text
 * is parsed by the requested type.
 */
package com.alibaba.tcms;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;

import com.alibaba.tcms.utils.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class PersistManager {

    /**
     * Log tag passed to PushLog for every exception logged in this class.
     */
    private static final String TAG = PersistManager.class.getSimpleName();

    /**
     * Created eagerly at class load, and the private constructor allows no other instance, so the
     * synchronized putObject serializes every write made through this class.
     */
    private static final PersistManager instance = new PersistManager();

    /**
     * The four type codes pick which Settings.System getter or putter runs and, on the file path,
     * which parser turns the file text into a value.
     */
    private static final int STRING_TYPE = 0;

    private static final int INTEGER_TYPE = 1;

    private static final int LONG_TYPE = 2;

    private static final int FLOAT_TYPE = 3;

    private PersistManager() {
    }

    public static PersistManager getInstance() {
        return instance;
    }

    /**
     * Returns the stored long, or defaultValue when neither the setting nor the file yields one;
     * the cast holds because getObject with LONG_TYPE only produces a Long or null.
     */
    public Long getLong(Context context, String key, long defaultValue) {
        Object obj = getObject(context, LONG_TYPE, key);
        if (obj == null) {
            return defaultValue;
        } else {
            return (Long) obj;
        }

    }

    /**
     * defaultValue may be null, in which case a missing key yields null.
     */
    public Float getFloat(Context context, String key, Float defaultValue) {
        Object obj = getObject(context, FLOAT_TYPE, key);
        if (obj != null) {
            return (Float) obj;
        }
        return defaultValue;
    }

    /**
     * The Integer from getObject is unboxed here; a missing or unparsable value gives defVal.
     */
    public int getInteger(Context context, String key, int defVal) {
        Object obj = getObject(context, INTEGER_TYPE, key);
        if (obj != null) {
            return (Integer) obj;
        }
        return defVal;
    }

    /**
     * When the setting is missing and the cache file exists but is empty, the empty string is
     * returned rather than defaultValue, because it is non-null.
     */
    public String getString(Context context, String key, String defaultValue) {
        Object obj = getObject(context, STRING_TYPE, key);
        if (obj != null) {
            return (String) obj;
        }
        return defaultValue;
    }

    /**
     * Returns the value for key as the boxed type named by type, or null. Each type has its own
     * branch with the same shape. It queries Settings.System; on SettingNotFoundException, if
     * external storage is mounted and ALIPUSH_CACHE/key exists, it reads the whole file and parses
     * it. Example: after putInt(ctx, "n", 7) the setting answers 7; if only the file holds the
     * key, its text "7" goes through Integer.parseInt and 7 is returned.
     */
    private Object getObject(Context context, int type, String key) {
        Object obj = null;
        if (type == STRING_TYPE) {
            try {
                // getString returns null for a missing key, so that case is turned into a
                // SettingNotFoundException to reach the file fallback.
                obj = Settings.System.getString(context.getContentResolver(), key);
                if (obj == null) {
                    throw new SettingNotFoundException(key);
                }
            } catch (SettingNotFoundException e1) {
                // The file fallback is tried only when external storage is mounted with read/write
                // access; otherwise obj stays null and the caller gets its default.
                String status = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(status)) {
                    // This is the same path writeSdcard builds, so a value put while storage was
                    // mounted can be read here even if the settings table lacks it.
                    File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/ALIPUSH_CACHE", key);
                    if (file.exists()) {
                        InputStream in = null;
                        ByteArrayOutputStream bos = null;
                        try {
                            int len = 0;
                            bos = new ByteArrayOutputStream();
                            in = new FileInputStream(file);
                            byte[] buffer = new byte[512];
                            // Reads in 512-byte chunks until end of stream, so a file of any
                            // length is collected whole into bos.
                            while ((len = in.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                            // Only the arm matching the enclosing branch's type runs. The text is
                            // decoded with the platform default charset, the same one writeSdcard
                            // uses to encode it.
                            if (type == STRING_TYPE) {
                                obj = new String(bos.toByteArray());
                            } else if (type == INTEGER_TYPE) {
                                obj = Integer.parseInt(new String(bos.toByteArray()));
                            } else if (type == LONG_TYPE) {
                                obj = Long.parseLong(new String(bos.toByteArray()));
                            } else if (type == FLOAT_TYPE) {
                                obj = Float.parseFloat(new String(bos.toByteArray()));
                            }
                        } catch (Exception e) {
                            PushLog.e(TAG, e);
                        } finally {
                            // The streams are closed in finally whether the read succeeded or not,
                            // and close failures are ignored because the value, if any, is already
                            // in obj.
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    // donothing
                                }
                            }
                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (IOException e) {
                                    // donothing
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Catches only Throwables raised by the settings query in the try, not those from
                // the file fallback in the handler above, and obj is still null at that point.
                return obj;
            }
        } else if (type == INTEGER_TYPE) {
            try {
                // getInt reports a missing key by throwing SettingNotFoundException, which leads
                // straight to the file fallback, so unlike the string branch no null check is
                // needed.
                obj = Settings.System.getInt(context.getContentResolver(), key);
            } catch (SettingNotFoundException e) {
                String status = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(status)) {
                    File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/ALIPUSH_CACHE", key);
                    if (file.exists()) {
                        InputStream in = null;
                        ByteArrayOutputStream bos = null;
                        try {
                            int len = 0;
                            bos = new ByteArrayOutputStream();
                            in = new FileInputStream(file);
                            byte[] buffer = new byte[512];
                            while ((len = in.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                            if (type == STRING_TYPE) {
                                obj = new String(bos.toByteArray());
                            } else if (type == INTEGER_TYPE) {
                                obj = Integer.parseInt(new String(bos.toByteArray()));
                            } else if (type == LONG_TYPE) {
                                obj = Long.parseLong(new String(bos.toByteArray()));
                            } else if (type == FLOAT_TYPE) {
                                obj = Float.parseFloat(new String(bos.toByteArray()));
                            }
                        } catch (Exception e1) {
                            PushLog.e(TAG, e1);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e1) {
                                    // donothing
                                }
                            }
                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (IOException e1) {
                                    // donothing
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                return obj;
            }
        } else if (type == LONG_TYPE) {
            try {
                // Same flow as the integer branch, with the file text parsed by Long.parseLong.
                obj = Settings.System.getLong(context.getContentResolver(), key);
            } catch (SettingNotFoundException e) {
                String status = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(status)) {
                    File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/ALIPUSH_CACHE", key);
                    if (file.exists()) {
                        InputStream in = null;
                        ByteArrayOutputStream bos = null;
                        try {
                            int len = 0;
                            bos = new ByteArrayOutputStream();
                            in = new FileInputStream(file);
                            byte[] buffer = new byte[512];
                            while ((len = in.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                            if (type == STRING_TYPE) {
                                obj = new String(bos.toByteArray());
                            } else if (type == INTEGER_TYPE) {
                                obj = Integer.parseInt(new String(bos.toByteArray()));
                            } else if (type == LONG_TYPE) {
                                obj = Long.parseLong(new String(bos.toByteArray()));
                            } else if (type == FLOAT_TYPE) {
                                obj = Float.parseFloat(new String(bos.toByteArray()));
                            }
                        } catch (Exception e1) {
                            PushLog.e(TAG, e1);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e1) {
                                    // donothing
                                }
                            }
                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (IOException e1) {
                                    // donothing
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                return obj;
            }
        } else if (type == FLOAT_TYPE) {
            try {
                // Same flow as the integer branch, with the file text parsed by Float.parseFloat,
                // which reads back forms such as "1.5" that Float.toString produces.
                obj = Settings.System.getFloat(context.getContentResolver(), key);
            } catch (SettingNotFoundException e) {
                String status = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(status)) {
                    File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/ALIPUSH_CACHE", key);
                    if (file.exists()) {
                        InputStream in = null;
                        ByteArrayOutputStream bos = null;
                        try {
                            int len = 0;
                            bos = new ByteArrayOutputStream();
                            in = new FileInputStream(file);
                            byte[] buffer = new byte[512];
                            while ((len = in.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                            if (type == STRING_TYPE) {
                                obj = new String(bos.toByteArray());
                            } else if (type == INTEGER_TYPE) {
                                obj = Integer.parseInt(new String(bos.toByteArray()));
                            } else if (type == LONG_TYPE) {
                                obj = Long.parseLong(new String(bos.toByteArray()));
                            } else if (type == FLOAT_TYPE) {
                                obj = Float.parseFloat(new String(bos.toByteArray()));
                            }
                        } catch (Exception e1) {
                            PushLog.e(TAG, e1);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e1) {
                                    // donothing
                                }
                            }
                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (IOException e1) {
                                    // donothing
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                return obj;
            }
        }
        // Reached after a branch completes normally, or directly when type matches none of the
        // four codes, in which case null is returned.
        return obj;
    }

    /**
     * Boxes the primitive so putObject can hand one Object to both stores; writeSdcard stores its
     * toString form, so 42L becomes the text "42".
     */
    public void putLong(Context context, String key, long value) {
        putObject(context, key, LONG_TYPE, Long.valueOf(value));
    }

    public void putString(Context context, String key, String value) {
        putObject(context, key, STRING_TYPE, value);
    }

    public void putInt(Context context, String key, int value) {
        putObject(context, key, INTEGER_TYPE, Integer.valueOf(value));
    }

    public void putFloat(Context context, String key, float value) {
        putObject(context, key, FLOAT_TYPE, Float.valueOf(value));
    }

    /**
     * Synchronized on the singleton so two threads cannot interleave writes of a key's file and
     * setting. The file is written before the setting, so if writeSetting throws, the file already
     * holds the new value for the read fallback.
     */
    private synchronized void putObject(Context context, String key, int type, Object value) {
        writeSdcard(key, value);
        writeSetting(context, key, type, value);
    }

    /**
     * Casts value to the boxed type that matches type, and every putter in this class passes a
     * matching pair. Returns the success flag from Settings.System, or false for an unknown type
     * code.
     */
    private boolean writeSetting(Context context, String key, int type, Object value) {
        boolean success = false;
        if (type == STRING_TYPE) {
            success = Settings.System.putString(context.getContentResolver(), key, (String) value);
        } else if (type == INTEGER_TYPE) {
            success = Settings.System.putInt(context.getContentResolver(), key, (Integer) value);
        } else if (type == FLOAT_TYPE) {
            success = Settings.System.putFloat(context.getContentResolver(), key, (Float) value);
        } else if (type == LONG_TYPE) {
            success = Settings.System.putLong(context.getContentResolver(), key, (Long) value);
        }
        return success;
    }

    /**
     * Each call empties the file and writes the value from offset zero, so the file holds only
     * the latest value.
     */
    private void writeSdcard(String key, Object value) {
        // Stores the value as text in the cache folder on external storage
        String status = Environment.getExternalStorageState();
        // When external storage is not mounted, nothing is written to the file and the settings
        // table holds the only copy.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/ALIPUSH_CACHE", key);
            // mkdir creates only the ALIPUSH_CACHE folder itself, directly under the external
            // storage root.
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdir();
            }
            // If the file cannot be created, the method logs and returns without writing, and
            // putObject still goes on to write the setting.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    PushLog.e(TAG, e1);
                    return;
                }
            }
            FileLock lock = null;
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "rw");
                // Takes a lock over the whole range, from offset 0 to Long.MAX_VALUE, before
                // truncating and writing; finally releases it.
                lock = raf.getChannel().lock(0, Long.MAX_VALUE, true);
                raf.setLength(0);
                // The text is encoded with the platform default charset. A null value makes
                // toString throw, which is caught below and only logged.
                raf.write(value.toString().getBytes());
            } catch (Exception e) {
                PushLog.e(TAG, e);
            } finally {
                // The lock is released before the file is closed, and each step ignores its own
                // IOException.
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }
            }
        }
    }
}
