/*
 * Watches the device SMS inbox on a background thread and pulls a verification code out of a new
 * message whose sender and body match rules given by the caller. readsms starts the worker, which
 * first records the newest inbox id. circleRead then polls readSms about every 2.5 seconds until a
 * code is found, the time window ends or dispose is called. readSms fetches the newest rows and
 * matchSmsContent filters them and applies the regex; a hit goes to the callback on the worker
 * thread. The flags and the last id are shared between the caller's thread and the worker.
 */
package com.ali.user.mobile.app.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pnf.this_.object.does.not.Exist;

/**
 * 自动读取验证码
 * 
 */
public class AutoReadSmsCheckCode {

    private static final String TAG = AutoReadSmsCheckCode.class.getSimpleName();

    /**
     * Receives the extracted code; it is invoked from the worker thread, so UI work in it must
     * switch threads.
     */
    private AutoReadSmsCheckCodeCallBack mCallBack;

    private long mlastSmsTime = System.currentTimeMillis(); // 仅记录时间

    /**
     * Id of the newest inbox row when reading began; only rows with a larger id count, so messages
     * already present are skipped. readsms, dispose and the finishing worker reset it to 0.
     */
    private long mLastSmsId = 0;

    /**
     * Set on every readsms call, even one ignored because a read is already running;
     * matchSmsContent only logs its difference from each message date.
     */
    private long mBaseTime; // 短信生效基准线
    /**
     * mStop ends the polling loop and the row scan; mReading blocks a second concurrent start.
     */
    private boolean mStop = true;
    private boolean mReading = false;
    /**
     * The current worker; the loop and the finally block compare against it, so a superseded
     * thread exits and leaves the newer thread's state alone.
     */
    private volatile Thread mReaderThread;

    public AutoReadSmsCheckCode(AutoReadSmsCheckCodeCallBack callBack) {
        mCallBack = callBack;
        mLastSmsId = 0;
    }

    /**
     * Stops the running worker at its next check of mStop; clearing mReading lets a following
     * readsms start a fresh thread at once while the old one winds down.
     */
    public void dispose() {
        Exist.b(Exist.a() ? 1 : 0);
        mStop = true;
        mReading = false;
        mLastSmsId = 0;
    }

    /**
     * readTime is the window in seconds, so 30 gives 30000 ms. template is a regex and temGroup
     * the capture group returned. senderRule holds address prefixes, one of which must match.
     * baseTime is unboxed, so null throws here.
     */
    public void readsms(final String template, final int temGroup, Long baseTime,
                        final int readTime, final String callback, final String... senderRule) {
        Exist.b(Exist.a() ? 1 : 0);
        mBaseTime = baseTime;
        if (mReading) {
            return;
        }
        mReading = true;
        mStop = false;
        mLastSmsId = 0;
        Runnable t = new Runnable() {
            @Override
            public void run() {
                try {
                    long start = System.currentTimeMillis();
                    long ts = readTime * 1000;
                    // Recording the newest id before polling makes every message already in the
                    // inbox ineligible.
                    mlastSmsTime = readLastSmsDate();
                    circleRead(senderRule, template, temGroup, callback, start, ts);
                } catch (Exception e) {

                } finally {
                    // Any exception, such as a bad regex or a missing group, ends the read
                    // silently; only the thread still registered as current clears the shared
                    // state.
                    if (Thread.currentThread() == mReaderThread) {
                        mReading = false;
                        mStop = true;
                        mLastSmsId = 0;
                    }
                }

            }
        };
        Thread thread = new Thread(t);
        mReaderThread = thread;
        thread.start();
    }

    private void circleRead(String[] senderRule, String template, int temGroup, String callback,
                            long start, long ts) {
        String sms = null;
        long lastTime = System.currentTimeMillis();
        // Ends on dispose, on replacement by a newer worker, or once the window since start has
        // elapsed; a found code also breaks out below.
        while (!mStop && Thread.currentThread() == mReaderThread
               && (System.currentTimeMillis() - start) < ts) {
            if (!TextUtils.isEmpty(sms)) {
                break;
            }
            try {
                // Sleeps 2500 ms minus the time since the last poll, so polls start about 2.5 s
                // apart and even the first poll waits the full interval; an interrupt just cuts
                // the sleep short.
                long sleep = (System.currentTimeMillis() - lastTime);
                sleep = 2500 - sleep;
                if (sleep > 0) {
                    Thread.sleep(sleep);
                }
            } catch (InterruptedException e1) {
            }
            lastTime = System.currentTimeMillis();
            sms = readSms(senderRule, template, temGroup);
            if (!TextUtils.isEmpty(sms)) {
                mCallBack.OnAutoReadSms(sms);
                AliUserLog.d(TAG, "sms is read");
                break;
            } else {
                AliUserLog.d(TAG, "read sms value is empty");
                continue;
            }
        }
    }

    /**
     * Returns the date of the newest inbox message and stores its id in mLastSmsId; an empty
     * inbox, a zero date or an SQLiteException yields the current time instead.
     */
    private long readLastSmsDate() {
        Exist.b(Exist.a() ? 1 : 0);
        long readTime = 0;
        Cursor cur = null;
        try {
            Uri uri = Uri.parse("content://sms/inbox");
            String[] projection = new String[] {
                    "_id", "date"
            };
            cur = DataProviderFactory.getApplicationContext().getContentResolver()
                .query(uri, projection, null, null, "date desc limit 1");
            // 获得记录下标
            if (cur.moveToFirst()) {
                int indexDate = cur.getColumnIndex("date");
                mLastSmsId = cur.getLong(cur.getColumnIndex("_id"));// 获取短信识别id
                readTime = cur.getLong(indexDate);
                if (readTime == 0) {
                    readTime = System.currentTimeMillis();
                }
            } else {
                readTime = System.currentTimeMillis();
            }
        } catch (SQLiteException ex) {
            readTime = System.currentTimeMillis();
            AliUserLog.d(TAG, "can not read sms" + ex.toString());
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
                cur = null;
            }
        }
        return readTime;
    }

    private String readSms(String[] senderRule, String template, int temGroup) {
        String sms = null;
        Cursor cur = null;
        try {
            // The pattern is compiled again on every poll; an invalid template throws out to run's
            // catch and stops reading.
            Pattern p = Pattern.compile(template);
            Uri uri = Uri.parse("content://sms/inbox");
            String[] projection = new String[] {
                            "_id", "address", "person", "body", "date", "type", "protocol",
                            "read"
            };
            // Only the five newest rows from the fixed address are fetched, newest first; a null
            // cursor or a missing read permission throws past the SQLiteException handler to run's
            // catch.
            cur = DataProviderFactory.getApplicationContext().getContentResolver()
                .query(uri, projection, "address=95188", null, "date desc limit 5");
            // 获得记录下标
            if (cur.moveToFirst()) {
                int indexAddress = cur.getColumnIndex("address");
                int idIndex = cur.getColumnIndex("_id");
                int indexBody = cur.getColumnIndex("body");
                int indexDate = cur.getColumnIndex("date");
                int indexType = cur.getColumnIndex("type");
                int indexProtocol = cur.getColumnIndex("protocol");
                sms = matchSmsContent(senderRule, temGroup, cur, p, indexAddress, indexBody,
                    indexDate, indexType, indexProtocol, idIndex);
            }
        } catch (SQLiteException ex) {
            AliUserLog.d(TAG, "can not read sms" + ex.toString());
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
                cur = null;
            }
        }
        return sms;
    }

    private String matchSmsContent(String[] senderRule, int temGroup, Cursor cur, Pattern p,
                                   int indexAddress, int indexBody, int indexDate, int indexType,
                                   int indexProtocol, int idIndex) {
        String sms = null;
        // Scans from the current row onward and stops on dispose, on a found code or when rows run
        // out.
        while (!mStop) {
            String address = cur.getString(indexAddress);
            String body = cur.getString(indexBody);

            long date = cur.getLong(indexDate);
            int type = cur.getInt(indexType);
            int protocol = cur.getInt(indexProtocol);

            AliUserLog.d(TAG, "address:" + address);
            AliUserLog.d(TAG, "body length:" + (body == null ? 0 : body.length()));

            long ts = date - mBaseTime;

            AliUserLog.d(TAG, "date:" + date);
            AliUserLog.d(TAG, "mBaseTime:" + mBaseTime);
            AliUserLog.d(TAG, "ts=date - mBaseTime:" + ts);

            Long smsId = cur.getLong(idIndex);//短信识别id
            AliUserLog.d(TAG, "smsId:" + smsId);

            if (smsId > mLastSmsId) {
                boolean sendByAlipay = false;
                // An empty senderRule array means no row ever matches.
                for (String sender : senderRule) {
                    // 满足发送源规则
                    if (!TextUtils.isEmpty(address) && address.startsWith(sender)) {
                        sendByAlipay = true;
                        break;
                    }
                }
                // 解析短信规则
                if (sendByAlipay && type == 1 && protocol == 0) {
                    Matcher m = p.matcher(body);
                    if (m.find()) {
                        sms = m.group(temGroup);
                    }
                }

            } else {
                AliUserLog.d(TAG, "mLastSmsId:" + mLastSmsId);
            }
            if (!TextUtils.isEmpty(sms)) {
                break;
            } else {
                if (!cur.moveToNext()) {
                    break;
                }
            }
        }
        return sms;
    }
}
