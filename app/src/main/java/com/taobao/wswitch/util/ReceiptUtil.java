/*
 * Keeps an in-memory list of ReceiptInfo records mirrored to a text file, one record per line as
 * five "|"-separated fields. init must run first: it resolves the file location, loads saved
 * records and sets the flag that every other method checks, so calls made before init do nothing
 * or return null. addReceipt appends a record, dropping the oldest once ten are held, and rewrites
 * the whole file. getAndClearReceiptInfoListInJson turns the list into JSON, then empties both the
 * list and the file. All entry points synchronize on the class, so the list and the file paths are
 * shared under one lock.
 */
package com.taobao.wswitch.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.model.ReceiptInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

import pnf.this_.object.does.not.Exist;

public class ReceiptUtil {
    private static final String TAG = "wswitch.ReceiptUtil";
    private static final int MAX_NUM = 10;
    /**
     * init replaces DIR and FILE with an app-specific absolute path; if resolving that path
     * throws, both keep these defaults.
     */
    private static String DIR = "wswitch3";
    private static String FILE = "/receipt.d";

    /**
     * Stays null until init opens the file or addReceipt creates it lazily.
     */
    private static List<ReceiptInfo> receiptInfoList;
    private static boolean inited = false;

    public static synchronized String getAndClearReceiptInfoListInJson() {
        if (!inited) {
            return null;
        }
        String relInfo = null;
        // A null or empty list yields null rather than a JSON "[]".
        if (receiptInfoList != null && !receiptInfoList.isEmpty()) {
            try {
                relInfo = JSON.toJSONString(receiptInfoList);
                // Clearing happens only after serialization succeeds, so a JSON failure leaves the
                // records in place for a later call.
                clear();
            } catch (Exception e) {
                relInfo = null;
            }
        }
        return relInfo;
    }

    public static synchronized void init(Context context, String appKey) {
        if (inited) {
            return;
        }
        // Set before any I/O, so a failed setup is never retried; later calls return at once even
        // if the directory or file could not be prepared.
        inited = true;
        try {
            DIR = CCFileUtil.getFilePath(context, appKey);
            File dir = new File(DIR);
            if (!dir.exists()) {
                dir.mkdir();
            }
            FILE = dir.getAbsolutePath() + "/receipt.d";

        } catch (Exception e) {
            TBSdkLog.w(TAG, "[init]mkdir " + DIR + " failed ", e);
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(FILE);
            // The list is created only after the file opens; a missing file leaves it null until
            // addReceipt creates it.
            receiptInfoList = new ArrayList<ReceiptInfo>();
            String line = "";
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            // Reads at most 200 lines, blank ones included, bounding the work init does on a large
            // file.
            int traverseNum = 200;
            try {
                while (br.ready() && line != null && traverseNum-- > 0) {
                    line = br.readLine();
                    if (StringUtils.isBlank(line)) {
                        continue;
                    }
                    String split[] = line.split("\\|");
                    // Lines with fewer than five fields are skipped and fields past the fifth are
                    // ignored; e.g. "a|1|2|3|x" becomes g="a", v=1, t=2, i=3, e="x".
                    if (split.length >= 5) {
                        ReceiptInfo info = new ReceiptInfo();
                        info.g = split[0];
                        info.v = EntityHelper.toLong(split[1], null);
                        info.t = EntityHelper.toLong(split[2], null);
                        info.i = EntityHelper.toLong(split[3], null);
                        info.e = split[4];
                        receiptInfoList.add(info);
                    }
                }
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[init]decode file " + FILE + " failed ", e);
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[init] open  Receipt file error." + "---" + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e1) {
            }
        }
    }

    private static String encode(List<ReceiptInfo> list) {
        Exist.b(Exist.a() ? 1 : 0);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Emits at most ten entries in list order; null entries are skipped without using up the
        // quota.
        int traverseNum = 10;
        StringBuilder builder = new StringBuilder();
        for (ReceiptInfo info : list) {
            if (traverseNum <= 0) {
                break;
            }
            if (info != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                // Uses the same "|" and newline layout that init parses, so a saved list reloads
                // field for field.
                builder.append(info.g).append("|").append(info.v).append("|").append(info.t).append("|")
                    .append(info.i).append("|").append(info.e);
                --traverseNum;
            }
        }
        return builder.toString();
    }

    public static synchronized void addReceipt(ReceiptInfo receiptInfo) {
        if (!inited || receiptInfo == null) {
            return;
        }
        if (receiptInfoList == null) {
            receiptInfoList = new ArrayList<ReceiptInfo>();
        }
        // Evicting the oldest first keeps the list at MAX_NUM entries or fewer after the add.
        if (receiptInfoList.size() >= MAX_NUM) {
            receiptInfoList.remove(0);

        }
        receiptInfoList.add(receiptInfo);
        // Every add rewrites the full file rather than appending one line.
        write(encode(receiptInfoList));

    }

    public static synchronized void clear() {
        if (!inited) {
            return;
        }
        if (receiptInfoList != null) {
            if (!receiptInfoList.isEmpty()) {
                receiptInfoList.clear();
                // The emptied list encodes to null, which write turns into "", truncating the
                // file.
                write(encode(receiptInfoList));
            }
        }

    }

    private static synchronized void write(String content) {
        if (!inited) {
            return;
        }
        FileOutputStream out = null;
        try {
            if (content == null) {
                content = "";
            }
            // Opening without append replaces the previous contents each time.
            out = new FileOutputStream(FILE);
            byte[] bytes = content.getBytes("UTF-8");
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[write]save file " + FILE + " failed ", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
