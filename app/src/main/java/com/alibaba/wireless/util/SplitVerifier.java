/*
 * Text I/O helpers for files and assets. readFile opens a file and passes the stream to
 * readStream, which reads it line by line as UTF-8 and closes everything through the close*
 * helpers. readAssetFile reads an asset from the application's AssetManager into bytes, and
 * writeFile encodes a string as UTF-8 and overwrites a file. Read failures are logged and come
 * back as null, while writeFile lets I/O exceptions reach its caller. Every method first asks
 * InstrumentAPI whether $surgeonFlag handles its key, and if so passes its arguments to
 * surgeon$dispatch instead of running the local body.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import logging.AppLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class SplitVerifier {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Accepts null, because readStream passes null when building the reader threw before it was
     * assigned.
     */
    public static void closeReader(BufferedReader bufferedReader) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // Close failures are logged and swallowed, so cleanup in a finally block
                    // cannot replace the caller's result or exception.
                    AppLog.errorThrowable("u", e.getMessage(), e);
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("7", new Object[]{bufferedReader});
        }
    }

    /**
     * Unlike closeReader, this calls close directly on its argument, so callers must pass a
     * non-null stream.
     */
    public static void closeInputStream(FileInputStream fileInputStream) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                AppLog.errorThrowable("u", e.getMessage(), e);
            }
        } else {
            iSurgeon.surgeon$dispatch("8", new Object[]{fileInputStream});
        }
    }

    public static void closeOutputStream(FileOutputStream fileOutputStream) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    AppLog.errorThrowable("u", e.getMessage(), e);
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("5", new Object[]{fileOutputStream});
        }
    }

    /**
     * Requires a non-null writer. readStream passes both the PrintWriter and the StringWriter
     * under it, and closing a StringWriter has no effect.
     */
    public static void closeWriter(Writer writer) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            try {
                writer.close();
            } catch (IOException e) {
                AppLog.errorThrowable("u", e.getMessage(), e);
            }
        } else {
            iSurgeon.surgeon$dispatch("6", new Object[]{writer});
        }
    }

    public static String readFile(File file) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            try {
                // A missing file yields null without logging. A path that exists but cannot be
                // opened, such as a directory, still throws FileNotFoundException, which is logged
                // below.
                if (!file.exists()) {
                    return null;
                }
                // From here on readStream owns the stream and closes it in its finally block.
                return readStream(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                AppLog.errorThrowable("u", e.getMessage(), e);
                return null;
            }
        } else {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{file});
        }
    }

    /**
     * Reads a whole asset as text with the platform default charset. Returns null on any
     * IOException, and the asset stream is closed before returning.
     */
    public static String readAssetFile(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        byte[] bArr;
        // Three nested keys can each take over: "11" for the whole call, "12" after the
        // application is fetched, and "10" only for turning the open stream into bytes.
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            String str2 = null;
            Context application = ApplicationHolder.getApplication();
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon2, "12")) {
                try {
                    AssetManager assets = application.getAssets();
                    ISurgeon iSurgeon3 = $surgeonFlag;
                    InputStream inputStream = assets.open(str);
                    try {
                        if (!InstrumentAPI.support(iSurgeon3, "10")) {
                            // Reads until end of stream, so short reads do not truncate the result.
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int count;
                            while ((count = inputStream.read(buffer)) != -1) {
                                byteArrayOutputStream.write(buffer, 0, count);
                            }
                            bArr = byteArrayOutputStream.toByteArray();
                        } else {
                            bArr = (byte[]) iSurgeon3.surgeon$dispatch("10", new Object[]{inputStream});
                        }
                        str2 = new String(bArr);
                    } finally {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    AppLog.errorThrowable("u", "Read asset file failed!, fileName=" + str, e);
                }
                // Null here means the asset could not be opened or read.
                return str2;
            }
            return (String) iSurgeon2.surgeon$dispatch("12", new Object[]{application, str});
        }
        return (String) iSurgeon.surgeon$dispatch("11", new Object[]{str});
    }

    public static String readStream(FileInputStream fileInputStream) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            // Lines are copied through a PrintWriter. readLine strips the original terminators and
            // println adds the platform line separator, so "a\r\nb" comes back as "a", separator,
            // "b", separator. An empty file gives "".
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            String result = null;
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    printWriter.println(line);
                }
                // Assigned only after the whole stream has been read, so an IOException partway
                // through returns null rather than partial text.
                result = stringWriter.toString();
            } catch (IOException e) {
                AppLog.errorThrowable("u", e.getMessage(), e);
            } finally {
                // Closing the reader also closes the FileInputStream under it, so the second close
                // of that stream has no further effect. Both writers are closed last.
                closeReader(bufferedReader);
                closeInputStream(fileInputStream);
                closeWriter(printWriter);
                closeWriter(stringWriter);
            }
            return result;
        }
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{fileInputStream});
    }

    public static void writeFile(File file, String str) throws Exception {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            // The string is encoded before the file is touched, so an encoding failure leaves the
            // file as it was.
            byte[] bytes = str.getBytes("UTF-8");
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon2, "3")) {
                FileOutputStream fileOutputStream = null;
                try {
                    // The result of createNewFile is ignored. FileOutputStream, opened without
                    // append mode, truncates any existing content, so the file ends up holding
                    // exactly these bytes.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(bytes);
                } finally {
                    // The stream is closed even when write throws, and that exception still
                    // propagates to the caller.
                    closeOutputStream(fileOutputStream);
                }
            } else {
                ((Boolean) iSurgeon2.surgeon$dispatch("3", new Object[]{file, bytes})).booleanValue();
            }
        } else {
            ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{file, str})).booleanValue();
        }
    }
}
