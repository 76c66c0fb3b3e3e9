/*
 * Reads flow-control headers from custom frames and applies them before requests run.
 * parseCustomFrame decodes version-2 frames, collects status, delay, expire and biz fields, and
 * feeds them to FlowControl.update. handleFlowControl asks FlowControl.getFlowControlInfo before a
 * request and then runs it, schedules it, or fails it through the callback. Errors on either path
 * are logged and not rethrown.
 */
package anet.channel.plugin;

import anet.channel.AccsFrameCb;
import anet.channel.flowcontrol.FlowControl;
import anet.channel.util.ALog;
import anet.channel.util.SimplePair;
import anet.channel.util.ThreadPoolExecutorFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CSTFrameFlowCtrlPlugin extends BasePlugin {

    private static final int TYPE_BIZ = 0;
    private static final int TYPE_STATUS = 5;
    private static final int TYPE_DELAY = 6;
    private static final int TYPE_EXPIRE = 7;
    private static final int TYPE_LOCATION = 8;

    /**
     * Delays, rejects or runs a request according to FlowControl. When there is no active limit,
     * getFlowControlInfo returns null, and runnable is run directly.
     */
    public void handleFlowControl(final int dataId, String api, final AccsFrameCb cb, Runnable runnable) {
        // Any exception, including one thrown by runnable.run, is logged here, and cb is not
        // notified.
        try {
            final SimplePair<Integer, Integer> pair = FlowControl.getFlowControlInfo(api);
            if (pair == null) { runnable.run(); return; }
            if (pair.first == Integer.MAX_VALUE) {
                // The failure is posted to the scheduled executor rather than raised on the
                // caller's thread, with an error code derived from pair.second by
                // convertErrorCode.
                ThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        cb.onException(dataId, convertErrorCode(pair.second), false, "global flow control.");
                    }
                });
            } else if (pair.first > 0) {
                // The runnable is deferred by pair.first milliseconds on the shared scheduled
                // executor.
                ThreadPoolExecutorFactory.getScheduledExecutor().schedule(runnable, pair.first, TimeUnit.MILLISECONDS);
            } else {
                // 直接业务逻辑
                runnable.run();
            }
        } catch (Exception e) {
            ALog.e("error happened in flow control.", null, e, new Object[0]);
        }
    }

    /**
     * Maps 420 and 421 to 70021, 422 to 70023, and anything else to -1.
     */
    private int convertErrorCode(int first) {
        switch (first) {
            case 420:
            case 421:
                return 70021;
            case 422:
                return 70023;
            default:
                return -1;
        }
    }

    public void parseCustomFrame(byte[] data) {

        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            // The version is the high nibble of the first byte; for example 0x25 gives 2. Frames
            // with any other version are ignored silently.
            int version = (dis.readByte() & 0xF0) >> 4;
            if (version == 2) {
                dis.skipBytes(7);
                // Length bytes are read unsigned, so values of 0x80 and above are 128..255.
                dis.skipBytes(dis.readUnsignedByte()); //skip 签名
                // Each of these fields is length-prefixed by one unsigned byte. getTag later needs
                // source to contain '|'.
                String source = readString(dis, dis.readUnsignedByte()); //读取sesource
                dis.skipBytes(dis.readUnsignedByte()); //skip sestamp
                // readShort is signed, so a length of 0x8000 or more becomes negative and the loop
                // body never runs.
                int extHeaderLen = dis.readShort(); //读上header长度
                String biz = "";


                int delay = 0;
                int temp = 0;
                int statues = 0;
                // Each extension header is a 2-byte descriptor (top 6 bits type, low 10 bits
                // length, at most 1023) followed by its value. For example 0x1803 gives type 6 and
                // length 3. i counts consumed bytes so the loop stops after extHeaderLen bytes.
                for (int i = 0; i < extHeaderLen; ) {
                    short sHeader = dis.readShort();
                    int type = (sHeader & 0xFC00) >> 10;
                    int len = sHeader & 0x03FF;
                    i += 2; //已读 2
                    switch (type) {
                        case TYPE_BIZ:
                            biz = readString(dis, len);
                            break;
                        case TYPE_STATUS:
                            // Non-numeric text makes parseInt throw; the catch below then discards
                            // the whole frame without any update.
                            statues = Integer.parseInt(readString(dis, len));
                            break;
                        case TYPE_DELAY:
                            delay = Integer.parseInt(readString(dis, len));
                            break;
                        case TYPE_EXPIRE:
                            // temp carries the expire span in ms, which update requires to be
                            // positive.
                            temp = Integer.parseInt(readString(dis, len));
                            break;
                        case TYPE_LOCATION:
                            readString(dis, len);
                            break;
                        default:
                            dis.skipBytes(len);
                            break;
                    }
                    i = i + len;
                }

                // Global and api-level statuses reach update; api-level ones carry the tag.
                if (statues == FlowControl.FLOW_LIMIT_GLOBAL || statues == FlowControl.ANTI_ATTACK_GLOBAL || statues == FlowControl.FLOW_LIMIT_API) {
                    FlowControl.update(statues, statues == FlowControl.FLOW_LIMIT_API ? getTag(source, biz) : null, delay, temp);
                }
            }

        } catch (Exception e) {
            ALog.e("parse custom frame failed.", null, e, new Object[0]);
        }
    }

    /**
     * Keeps source up to its last '|' and appends biz: "a|b|c" with biz "x" gives "a|b|x". Without
     * a '|', substring throws, and parseCustomFrame catches it.
     */
    private String getTag(String source, String biz) {
        return String.format("%s|%s", source.substring(0, source.lastIndexOf("|")), biz);
    }

    /**
     * It makes a single read call; for a byte-array stream a short count means the frame is
     * truncated, which raises IOException. len 0 yields an empty string. Bytes are decoded as
     * UTF-8.
     */
    public String readString(DataInputStream dis, int len) throws IOException {
        byte[] buf = new byte[len];
        int readLen = dis.read(buf);
        if (readLen != len) {
            throw new IOException("read len not match. ask for " + len + " but read for " + readLen);
        }
        return new String(buf, "utf-8");
    }
}
