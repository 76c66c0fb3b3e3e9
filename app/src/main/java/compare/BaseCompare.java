package compare;

import android.text.TextUtils;

/**
 * Plain rule comparison for config matching: exact equality and fuzzy (substring) matching of a
 * value against a rule, each with its negation. An empty rule or value never matches.
 */
public class BaseCompare {

    public boolean equals(String rule, String value) {
        if (TextUtils.isEmpty(rule) || TextUtils.isEmpty(value)) {
            return false;
        }
        return rule.equals(value);
    }

    public boolean equalsNot(String rule, String value) {
        if (TextUtils.isEmpty(rule) || TextUtils.isEmpty(value)) {
            return false;
        }
        return !rule.equals(value);
    }

    public boolean fuzzy(String rule, String value) {
        if (TextUtils.isEmpty(rule) || TextUtils.isEmpty(value)) {
            return false;
        }
        return value.contains(rule);
    }

    public boolean fuzzyNot(String rule, String value) {
        if (TextUtils.isEmpty(rule) || TextUtils.isEmpty(value)) {
            return false;
        }
        return !value.contains(rule);
    }
}
