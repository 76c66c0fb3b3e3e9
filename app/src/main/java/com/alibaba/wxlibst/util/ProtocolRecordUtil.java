/*
 * Parses protocol log lines into records, writes each record to the Android log at warning level,
 * and separately counts TCMS packets. analysis accepts only messages containing "PostMsg"
 * (outgoing) or "SaveRspMsg" (incoming). A tag containing "@tcms@" routes the message into a
 * TcmsProtocolRecord filled from interface, method and seqid tokens; any other tag routes it into
 * an IMProtocolRecord filled from cmdid and seqid tokens. The IM path first builds the shared
 * command-id-to-name map lazily, then looks up each hex command id there. The two static counters
 * are shared state that this class only increments.
 */
package com.alibaba.wxlibst.util;

import android.util.Log;

import com.alibaba.wxlibst.model.IMProtocolRecord;
import com.alibaba.wxlibst.model.TcmsProtocolRecord;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProtocolRecordUtil {
    /**
     * Each alternative matches one key=value token: the value is one or more word characters for
     * interface and method, and decimal digits for seqid, so a token stops at the first character
     * outside that set.
     */
    private static final String TCMS_PROTOCOL_REGEX = "interface=\\w+|method=\\w+|seqid=\\d+";
    /**
     * The command id must carry a lowercase 0x prefix, but its hex digits may be of either case.
     * The map keys below are lowercase, so an id written with uppercase digits parses to a number
     * yet finds no name.
     */
    private static final String IM_PROTOCOL_REGEX = "cmdid=0x[0-9a-fA-F]+|seqid=\\d+";
    private static final String TAG = "ProtocolRecordUtil";

    static {
        ReportUtil.addClassCallTime(350141453);
    }

    private static Pattern tcmsPattern = Pattern.compile(TCMS_PROTOCOL_REGEX);
    private static Pattern imPattern = Pattern.compile(IM_PROTOCOL_REGEX);

    /**
     * Null until the first IM message reaches initCmdIdMaps; after that it holds the fixed table
     * and is only read.
     */
    private static HashMap<String, String> cmdIdNameMap;

    /**
     * Public fields that callers may read directly; countDataPackage is the only method here that
     * changes them, and only for TCMS tags.
     */
    public static int sendPackageCount = 0;
    public static int receivePackageCount = 0;

    /**
     * 初始化命令字和协议名的map
     */
    private static synchronized void initCmdIdMaps() {
        // Guards against rebuilding the map on every IM message; the method is synchronized, so
        // the map is built once and other threads wait until it is filled.
        if (cmdIdNameMap != null) {
            return;
        }

        // Keys are command ids as lowercase hex strings with a 0x prefix and no leading zeros,
        // exactly as they must appear in a log message. Names are padded with trailing spaces to
        // the length of the longest name, CNT_REQ_SEARCH_LATENT_CONTACT.
        cmdIdNameMap = new HashMap<>();
        cmdIdNameMap.put("0x1000001", "IM_HELTH_CHECK               ");
        cmdIdNameMap.put("0x1000002", "IM_REQ_CHECKVERSION          ");
        cmdIdNameMap.put("0x1000003", "IM_REQ_LOGIN                 ");
        cmdIdNameMap.put("0x1000004", "IM_REQ_MLS                   ");
        cmdIdNameMap.put("0x1000005", "IM_REQ_KEY_EXCHANGE          ");
        cmdIdNameMap.put("0x1000006", "IM_REQ_GET_TOKEN             ");
        cmdIdNameMap.put("0x1000007", "IM_REQ_LOGOFF                ");
        cmdIdNameMap.put("0x1000008", "IM_REQ_GETGROUP              ");
        cmdIdNameMap.put("0x100001c", "IM_REQ_CHGSTATUS             ");
        cmdIdNameMap.put("0x100001d", "IM_REQ_OFFLINEMSG            ");
        cmdIdNameMap.put("0x100001f", "IM_REQ_DELOFFLINEMSG         ");
        cmdIdNameMap.put("0x1000021", "IM_REQ_SENDIMMESSAGE         ");
        cmdIdNameMap.put("0x1000022", "IM_REQ_SENDMULTIUSERMSG      ");
        cmdIdNameMap.put("0x1000035", "IM_REQ_USERUDBPROFILE        ");
        cmdIdNameMap.put("0x1000027", "IM_REQ_SUBSCRIBE_INFO        ");
        cmdIdNameMap.put("0x1000061", "IM_REQ_SEARCH_LATENT_CONTACT ");
        cmdIdNameMap.put("0x1000040", "IM_REQ_CHECK_AUTHCODE        ");
        cmdIdNameMap.put("0x1000053", "IM_REQ_GET_CONTACTS_FLAG     ");
        cmdIdNameMap.put("0x1000101", "IM_REQ_TRIBE                 ");
        cmdIdNameMap.put("0x1000080", "IM_REQ_SENDMULIMMESSAGE      ");
        cmdIdNameMap.put("0x1000090", "IM_REPORT_NETWORK_STATUS     ");
        cmdIdNameMap.put("0x1000211", "IM_REQ_READ_TIMES            ");
        cmdIdNameMap.put("0x1000212", "IM_REQ_MESSAGE_READ          ");
        cmdIdNameMap.put("0x1000213", "IM_REQ_BATCH_MESSAGE_READ    ");
        cmdIdNameMap.put("0x1000214", "IM_REQ_GET_READTIMES         ");

        cmdIdNameMap.put("0x2000001", "CNT_REQ_GET_CONTACT          ");
        cmdIdNameMap.put("0x2000002", "CNT_REQ_ADD_CONTACT          ");
        cmdIdNameMap.put("0x2000003", "CNT_REQ_CHG_CONTACT          ");
        cmdIdNameMap.put("0x2000004", "CNT_REQ_DEL_CONTACT          ");
        cmdIdNameMap.put("0x2000005", "CNT_REQ_ACK_CONTACT          ");
        cmdIdNameMap.put("0x2000006", "CNT_REQ_GET_GROUP            ");
        cmdIdNameMap.put("0x3000007", "CNT_REQ_SEARCH_LATENT_CONTACT");
        cmdIdNameMap.put("0x2000008", "CNT_REQ_GETBLACK             ");
        cmdIdNameMap.put("0x2000009", "CNT_REQ_ADDBLACK             ");
        cmdIdNameMap.put("0x200000a", "CNT_REQ_DELBLACK             ");

        cmdIdNameMap.put("0x3000001", "MISC_REQ_GET_REQUEST         ");

        cmdIdNameMap.put("0x4000001", "IM_REQ_GET_LOGON_INFO        ");

        cmdIdNameMap.put("0x1000091", "IM_REQ_FWD_MSG               ");

        cmdIdNameMap.put("0x1000300", "IM_REQ_RENEWAL               ");

        cmdIdNameMap.put("0x1001001", "IM_REQ_SUB_BIZ               ");
        cmdIdNameMap.put("0x1001002", "IM_REQ_UNSUB_BIZ             ");

        cmdIdNameMap.put("0x1000215", "IM_REQ_GET_SERVER_TIME       ");

        cmdIdNameMap.put("0x1010215", "IM_RSP_GET_SERVER_TIME       ");

        // Response entries pair with request entries above, usually the request id plus 0x10000,
        // as with 0x1000003 and 0x1010003 for login; the SUB_BIZ pairs instead add 0x100000.
        cmdIdNameMap.put("0x1010002", "IM_RSP_CHECKVERSION          ");
        cmdIdNameMap.put("0x1010003", "IM_RSP_LOGIN                 ");
        cmdIdNameMap.put("0x1010004", "IM_RSP_MLS                   ");
        cmdIdNameMap.put("0x1010005", "IM_RSP_KEY_EXCHANGE          ");
        cmdIdNameMap.put("0x1010006", "IM_RSP_GET_TOKEN             ");
        cmdIdNameMap.put("0x1010007", "IM_RSP_LOGOFF                ");
        cmdIdNameMap.put("0x1010008", "IM_RSP_GETGROUP              ");
        cmdIdNameMap.put("0x101001f", "IM_RSP_DELOFFLINEMSG         ");
        cmdIdNameMap.put("0x1010021", "IM_RSP_SENDIMMESSAGE         ");
        cmdIdNameMap.put("0x1010027", "IM_RSP_SUBSCRIBE_INFO        ");
        cmdIdNameMap.put("0x1010035", "IM_RSP_USERUDBPROFILE        ");
        cmdIdNameMap.put("0x1010061", "IM_RSP_SEARCH_LATENT_CONTACT ");
        cmdIdNameMap.put("0x1010040", "IM_RSP_CHECK_AUTHCODE        ");
        cmdIdNameMap.put("0x101001d", "IM_RSP_OFFLINEMSG            ");
        cmdIdNameMap.put("0x1010053", "IM_RSP_GET_CONTACTS_FLAG     ");
        cmdIdNameMap.put("0x1010211", "IM_RSP_READ_TIMES            ");
        cmdIdNameMap.put("0x1010214", "IM_RSP_GET_READTIMES         ");
        cmdIdNameMap.put("0x1010101", "IM_RSP_TRIBE                 ");
        cmdIdNameMap.put("0x1010080", "IM_RSP_SENDMULIMMESSAGE      ");

        cmdIdNameMap.put("0x2010001", "CNT_RSP_GET_CONTACT          ");
        cmdIdNameMap.put("0x2010002", "CNT_RSP_ADD_CONTACT          ");
        cmdIdNameMap.put("0x2010003", "CNT_RSP_CHG_CONTACT          ");
        cmdIdNameMap.put("0x2010004", "CNT_RSP_DEL_CONTACT          ");
        cmdIdNameMap.put("0x2010005", "CNT_RSP_ACK_CONTACT          ");
        cmdIdNameMap.put("0x2010006", "CNT_RSP_GET_GROUP            ");
        cmdIdNameMap.put("0x3010007", "CNT_RSP_SEARCH_LATENT_CONTACT");
        cmdIdNameMap.put("0x2010008", "CNT_RSP_GETBLACK             ");
        cmdIdNameMap.put("0x2010009", "CNT_RSP_ADDBLACK             ");
        cmdIdNameMap.put("0x201000a", "CNT_RSP_DELBLACK             ");

        cmdIdNameMap.put("0x3010001", "MISC_RSP_GET_REQUEST         ");
                                    
        cmdIdNameMap.put("0x4010001", "IM_RSP_GET_LOGON_INFO        ");

        cmdIdNameMap.put("0x1010091", "IM_RSP_FWD_MSG               ");

        cmdIdNameMap.put("0x1010300", "IM_RSP_RENEWAL               ");

        cmdIdNameMap.put("0x1101001", "IM_RSP_SUB_BIZ               ");
        cmdIdNameMap.put("0x1101002", "IM_RSP_UNSUB_BIZ             ");

        cmdIdNameMap.put("0x1020004", "IM_NTF_LOGIN_AGAIN           ");
        cmdIdNameMap.put("0x1020005", "IM_NTF_FORCEDISCONNECT       ");
        cmdIdNameMap.put("0x102000f", "IM_NTF_STATUS                ");
        cmdIdNameMap.put("0x1020010", "IM_NTF_IMMESSAGE             ");
        cmdIdNameMap.put("0x102002b", "IM_NTF_OPERATIONTIP          ");
        cmdIdNameMap.put("0x102002c", "IM_NTF_UPDATE_USREXTINFO     ");
        cmdIdNameMap.put("0x1020030", "IM_NTF_REFRESH_CONTACT       ");
        cmdIdNameMap.put("0x1020040", "IM_NTF_NEED_AUTHCODE         ");
        cmdIdNameMap.put("0x1020101", "IM_NTF_TRIBE                 ");
        cmdIdNameMap.put("0x1020212", "IM_NTF_MESSAGE_READ          ");

        cmdIdNameMap.put("0x1020091", "IM_NTF_FWD_MSG               ");

        cmdIdNameMap.put("0x1020041", "IM_NTF_COMMON                ");

    }

    /**
     * 解析message并输出日志
     */
    public static void analysis(String tag, String message) {
            // Messages holding neither marker are ignored and nothing is logged for them. A null
            // message throws NullPointerException here, and a null tag does so on the next check.
            if (message.contains("PostMsg") || message.contains("SaveRspMsg")) {

                if (tag.contains("@tcms@")) {
                    TcmsProtocolRecord record = new TcmsProtocolRecord();
                    // If both markers appear, the received check runs last and the record ends up
                    // marked as received; with exactly one marker the flag follows it.
                    if (message.contains("PostMsg")) {
                        record.setSend(true);
                    }
                    if (message.contains("SaveRspMsg")) {
                        record.setSend(false);
                    }

                    Matcher matcher = tcmsPattern.matcher(message);
                    // Tokens are taken in message order, so a key that appears more than once
                    // keeps its last value. A key that never appears leaves its field unset, with
                    // seqId staying 0.
                    while (matcher.find()){
                        // Splitting on "=" yields exactly a key and a value, because the pattern
                        // allows no "=" inside the value; for example, "seqid=42" yields ["seqid",
                        // "42"].
                        String[] args = message.substring(matcher.start(), matcher.end()).split("=");
                        if (args.length > 1) {
                            if (args[0].equals("interface")) {
                                record.setInterfaceName(args[1]);
                            }
                            if (args[0].equals("method")) {
                                record.setMethodName(args[1]);
                            }
                            if (args[0].equals("seqid")) {
                                // A seqid beyond the long range makes parseLong throw
                                // NumberFormatException, which leaves analysis without logging
                                // anything.
                                record.setSeqId(Long.parseLong(args[1]));
                            }
                        }
                    }
                    Log.w(TAG, record.toString());
                } else {
                    // Must run before the first map lookup below; later calls return at once.
                    initCmdIdMaps();
                    Matcher matcher = imPattern.matcher(message);
                    IMProtocolRecord record = new IMProtocolRecord();
                    if (message.contains("PostMsg")) {
                        record.setSend(true);
                    }
                    if (message.contains("SaveRspMsg")) {
                        record.setSend(false);
                    }
                    while (matcher.find()){
                        String[] args = message.substring(matcher.start(), matcher.end()).split("=");
                        if (args.length > 1) {
                            if (args[0].equals("cmdid")) {
                                // Looks up the full token including the 0x prefix, so 0x1000003
                                // gives the padded IM_REQ_LOGIN name. An id not in the table, or
                                // one written with uppercase digits, leaves the name null.
                                record.setProtocolName(cmdIdNameMap.get(args[1]));
                                // Drops the 0x prefix and parses the rest as base 16, so 0x1000003
                                // becomes 16777216 + 3 = 16777219. Values above 0x7fffffff
                                // overflow int and throw NumberFormatException.
                                record.setCmdId(Integer.parseInt(args[1].substring(2), 16));
                            }
                            if (args[0].equals("seqid")) {
                                record.setSeqId(Long.parseLong(args[1]));
                            }
                        }
                    }
                    // Each accepted message logs exactly one line, even when no token matched.
                    Log.w(TAG, record.toString());
                }
            }

    }

    /**
     * 统计数据包
     */
    public static void countDataPackage(String tag, String message) {
            // Counts only TCMS-tagged messages. A message carrying both markers increments both
            // counters, and IM messages leave them unchanged.
            if (tag.contains("@tcms@")) {
                if (message.contains("PostMsg")) {
                    sendPackageCount++;
                }
                if (message.contains("SaveRspMsg")) {
                    receivePackageCount++;
                }
            }

    }


}
