/*
 * Keeps a map from three provider content URIs (messages, conversations, contacts) to the column
 * names whose string values get encrypted, and offers helpers that encrypt ContentValues before a
 * write, encrypt query arguments, and encrypt or decrypt single strings through the security
 * guard's dynamic encryption component. A URI is matched to a table by finding a registered URI
 * string inside it, and that table's column list then decides which values or selection arguments
 * are passed to dynamicEncodeString. Because enableEncrypt starts false and no method here sets it
 * true, the static block empties the map right after filling it, so lookups find no table.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据安全使用动态加密算法
 *
 */
public class DataEncryptUtils {

    /**
     * Read once by the static block to decide whether the column map is kept; the only writer
     * here, disableEncrypt, sets it to false.
     */
    private static boolean enableEncrypt = false;
    /**
     * ContentUri-->加密字段列表
     */
    private static Map<String, List<String>> sEncryptedTableColumnInfo = new HashMap<String, List<String>>();


    static {
        ReportUtil.addClassCallTime(2128616188);
        List<String> columns;
        //Messages表加密字段名称为：
        columns = new ArrayList<String>(4);
        columns.add("content");
        columns.add("sendId");
        columns.add("conversationId");
        columns.add("imagePreUrl");
        // Keyed by the string form rather than the Uri so getRealUri can match it as a substring
        // of longer URIs.
        sEncryptedTableColumnInfo.put(Constract.Messages.CONTENT_URI.toString(), columns);

        //Conversations表加密字段名称为：
        columns = new ArrayList<String>(3);
        columns.add("content");
        columns.add("userIds");
        columns.add("conversationId");
        sEncryptedTableColumnInfo.put(ConversationsConstract.Conversations.CONTENT_URI.toString(), columns);

        //Contacts表加密字段名称为：
        columns = new ArrayList<String>(11);
        columns.add("headPath");
        columns.add("nickName");
        columns.add("pcwwProfileName");
        columns.add("shopName");
        columns.add("userId");
        columns.add("contactName");
        columns.add("contactId");
        columns.add("phoneContactsName");
        columns.add("numId");
        columns.add("ownernick");
        columns.add("ownerId");
        sEncryptedTableColumnInfo.put(ContactsConstract.WXContacts.CONTENT_URI.toString(), columns);

        // With the flag false this clears the map just filled, so shouldEncrypted returns false
        // for every URI and getEncryptedColumnList returns an empty list.
        if (!enableEncrypt) {
            disableEncrypt();
        }
    }

    /**
     * 不允许加密
     */
    public static void disableEncrypt() {
        // Clearing the map is what takes effect: every later lookup misses, so no column is
        // encrypted on write or in selections.
        enableEncrypt = false;
        setNoEncryptFlag();
    }

    public static boolean isEnableEncrypt() {
        return enableEncrypt;
    }

    public static void setNoEncryptFlag() {
        // No method here refills the map after this clear.
        sEncryptedTableColumnInfo.clear();
    }

    /**
     * 存储前动态加密该表需要加密的字符串字段
     */
    public static void dynamicEncodeContentValues(Uri uri, ContentValues values) {
        if (uri == null || values == null) {
            return;
        }
        // Never null: an unregistered URI yields an empty list, so the loop simply does nothing.
        List<String> columns = getEncryptedColumnList(uri);
        for (String str : columns) {
            Object originValue;
            // Only String values are encrypted; missing keys and other types such as numbers are
            // left as they are.
            if ((originValue = values.get(str)) != null && originValue instanceof String) {
                String value = (String) originValue;
                value = dynamicEncodeString(value);
                // If encryption yields null, the original plain value stays in the ContentValues.
                if (value != null) {
                    values.put(str, value);
                }
            }
        }
    }

    /**
     * 动态加密服务，任何string都可以用本方法加密之后存储
     */
    public static String dynamicEncodeString(String originValue) {
        try {
            // Both null and "" give "", so a null input comes back as an empty string, not null.
            if (TextUtils.isEmpty(originValue)) {
                return "";
            }
            SecurityGuardManager sm = SecurityGuardManager.getInstance(IMChannel.getApplication());
            if (sm == null) {
                return originValue;
            }
            IDynamicDataEncryptComponent component = sm.getDynamicDataEncryptComp();
            if (component != null) {
                originValue = component.dynamicEncrypt(originValue);
            }
        } catch (Throwable e) {
        }
        // Any Throwable is swallowed; if dynamicEncrypt threw, originValue was never reassigned
        // and the plain input is returned.
        return originValue;
    }

    /**
     * 动态加密解密服务，任何string都可以用本方法解密之后使用
     */
    public static String dynamicDecodeString(String originValue) {
        try {
            if (TextUtils.isEmpty(originValue)) {
                // Same rule as encoding: null and "" both give "".
                return "";
            }
            SecurityGuardManager sm = SecurityGuardManager.getInstance(IMChannel.getApplication());
            if (sm == null) {
                return originValue;
            }

            IDynamicDataEncryptComponent component = sm.getDynamicDataEncryptComp();
            if (component != null) {
                originValue = component.dynamicDecrypt(originValue);
            }
        } catch (Throwable e) {
        }
        // On a thrown error the still-encrypted input is returned unchanged.
        return originValue;
    }


    /**
     * 查看某个字段是否应该加密
     */
    public static boolean shouldEncrypted(Uri uri, String columnName) {
        // getEncryptedColumnList substitutes an empty list, so this null check never fires and an
        // unknown URI falls through to false.
        List<String> list = getEncryptedColumnList(uri);
        if (list == null) {
            return false;
        }
        for (String str : list) {
            if (TextUtils.equals(str, columnName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查看某个表是否有加密字段
     */
    public static boolean shouldEncrypted(Uri uri) {
        if (uri == null) {
            return false;
        }
        // getRealUri returns "" when nothing matches, and "" is never a key, so unmatched URIs
        // give false.
        return sEncryptedTableColumnInfo.containsKey(getRealUri(uri));
    }

    private static String getRealUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String alluri = uri.toString();
        Set<String> set = sEncryptedTableColumnInfo.keySet();
        for (String str : set) {
            // Substring match lets an item URI such as the messages content URI followed by "/5"
            // map to the messages table key.
            if (alluri.contains(str)) {
                return str;
            }
        }
        return "";
    }

    private static List<String> getEncryptedColumnList(Uri uri) {
        // An unmatched URI looks up "", gets null, and is replaced by an empty list.
        List<String> list = sEncryptedTableColumnInfo.get(getRealUri(uri));
        if (list == null) {
            list = new ArrayList<String>(0);
        }
        return list;
    }

    /**
     * 对selectionArgs中的数据进行加密
     */
    public static String[] encryptSelectionArgs(Uri uri, String selection, String[] selectionArgs) {
        // In each early return the caller's array comes back untouched, including when it is null.
        if (uri == null || TextUtils.isEmpty(selection) || selection == null || selection.length() <= 0) {
            return selectionArgs;
        }
        if (!DataEncryptUtils.shouldEncrypted(uri)) {
            return selectionArgs;
        }
        // For "conversationId = ? AND sendId=?" this yields ["conversationId", "sendId"], so
        // selectionArgs[0] and [1] are checked against those two names.
        List<String> arrayList = searchColumnName(selection);
        if (arrayList == null || arrayList.isEmpty()) {
            return selectionArgs;
        }
        // i counts collected names, not '?' marks, so the n-th collected name pairs with
        // selectionArgs[n].
        int i = 0;
        for (String str : arrayList) {
            if (DataEncryptUtils.shouldEncrypted(uri, str)) {
                if (i < selectionArgs.length) {
                    String encodeStr = DataEncryptUtils.dynamicEncodeString(selectionArgs[i]);
                    if (encodeStr != null) {
                        // Writes into the caller's array in place; the returned array is that same
                        // object.
                        selectionArgs[i] = encodeStr;
                    }
                }
            }
            i++;
        }
        return selectionArgs;
    }

    /**
     * 找出selection中"列名 = ?"形式的列名
     */
    private static List<String> searchColumnName(String selection) {
        // Collects only names whose '?' is preceded, after spaces, by '='; a '?' after other
        // operators adds no entry.
        List<String> columnNameList = new ArrayList<String>();
        if (selection == null) {
            return columnNameList;
        }
        selection = selection.trim();
        int i = -1;
        while (true) {
            i++;
            // The i++ above makes each search start just past the previous '?'.
            i = selection.indexOf('?', i);
            if (i == -1) {
                return columnNameList;
            }
            int end;
            //跳过'?'左边的空格
            for (end = i - 1; end > 0 && selection.charAt(end) == ' '; end--) {
            }
            // Example "a = ? AND bb=?": the first '?' at 4 backs up to '=' at 2, the second at 13
            // to '=' at 12.
            if (end > 0 && selection.charAt(end) == '=') {
                //跳过'='左边的空格
                while (--end > 0 && selection.charAt(end) == ' ') {
                }
                int start;
                //左减到列名前的空格
                for (start = end; start > 0 && selection.charAt(start) != ' '; start--) {
                }
                // Turns end into an exclusive bound; for "bb=?", start stops at the space at 9,
                // end becomes 12, giving " bb".
                end++;
                if (start >= 0 && start <= end) {
                    // trim drops the space that start points at, so " bb" becomes "bb".
                    columnNameList.add(selection.substring(start, end).trim());
                }
            }
        }
    }
}
