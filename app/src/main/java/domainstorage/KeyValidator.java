package domainstorage;

import android.text.TextUtils;

import com.taobao.metrickit.model.SharedPrefDomainStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Key rules of a domain storage, whose stored keys are "<domain>^<key>": a plain key is non-empty
 * and holds no "^" (that would reach into a sub-domain); a separated key may name a sub-domain
 * path ("net^rtt") but no segment of it is empty.
 */
public final class KeyValidator {
    private static final String SEPARATOR = "^";

    private KeyValidator() {
    }

    public static void checkKey(SharedPrefDomainStorage storage, String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("empty key in domain " + storage.keyPrefix);
        }
        if (key.contains(SEPARATOR)) {
            throw new IllegalArgumentException("key " + key + " contains " + SEPARATOR + " in domain " + storage.keyPrefix);
        }
    }

    public static void checkSeparatedKey(SharedPrefDomainStorage storage, String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("empty key in domain " + storage.keyPrefix);
        }
        for (String segment : key.split("\\^", -1)) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("key " + key + " has an empty segment in domain " + storage.keyPrefix);
            }
        }
    }

    /**
     * Every stored value of the domain and its sub-domains, by key without the domain's prefix;
     * a sub-domain's keys keep their "^" path, e.g. "net^rtt".
     */
    public static Map<String, Object> encodedAll(SharedPrefDomainStorage storage) {
        Map<String, Object> result = new HashMap<>();
        Map<String, ?> all = storage.preferences.getAll();
        if (all == null) {
            return result;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            if (key != null && key.startsWith(storage.keyPrefix) && key.length() > storage.keyPrefix.length()) {
                result.put(key.substring(storage.keyPrefix.length()), entry.getValue());
            }
        }
        return result;
    }
}
