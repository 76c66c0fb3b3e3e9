/*
 * Keeps the plain text of each input field in a concurrent map keyed by an int, rebuilding it on
 * every change through OnTextChanged. getText joins a random part before or after the stored text
 * and RSA-encrypts the result with the given key. clear drops a field's entry.
 */
package com.alipay.android.app.safepaybase.util;

import com.alipay.android.app.safepaybase.EncryptRandomType;
import com.alipay.android.app.safepaybase.encrypt.Rsa;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 输入框数据管理
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
public class EditTextUtil {

    private final Map<Integer, String> textByKey = new ConcurrentHashMap<>();

    public void OnTextChanged(int key, String input, int begin, int end, int len) {
        String text = this.textByKey.get(key);
        if (text == null) {
            text = "";
        }
        try {
            // Any out-of-range index throws here, and the empty catch leaves the stored text
            // unchanged.
            final String prefix = text.substring(0, begin);
            final String suffix = text.substring(end + begin);
            final String addNewText = input.substring(begin, len + begin);
            this.textByKey.put(key, prefix + addNewText + suffix);
        } catch (Throwable e) {
        }
    }

    public String getText(int key, String encryptKey, String randomPart, EncryptRandomType order) {
        String text = this.textByKey.get(key);
        // A key that never saw a change yields an empty string, not an encrypted value.
        if (text == null) {
            return "";
        }
        // Any order other than randombefore, including null, appends the random part.
        if (order == EncryptRandomType.randombefore) {
            text = randomPart + text;
        } else {
            text += randomPart;
        }
        return Rsa.encrypt(text, encryptKey);
    }

    public void clear(int key) {
        textByKey.remove(key);
    }
}
