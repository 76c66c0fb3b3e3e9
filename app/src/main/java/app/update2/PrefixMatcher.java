/*
 * Changes the exact-match checks of BaseCompare so that a rule with an "@" after its first
 * character is compared only by the text before its first "@". Every other case, and both fuzzy
 * checks, go to BaseCompare unchanged.
 */
package app.update2;

import android.text.TextUtils;

import compare.BaseCompare;

public final class PrefixMatcher extends BaseCompare {

    @Override
    public boolean equals(String rule, String value) {
        // Example: rule "7.2@beta" with value "7.2" splits to ["7.2","beta"], so this returns
        // true. A rule starting with "@", or an empty rule or value, falls back to the base class.
        if (!TextUtils.isEmpty(rule) && rule.indexOf("@") > 0 && !TextUtils.isEmpty(value)) {
            String[] ruleArray = rule.split("@");
            return ruleArray[0].equals(value);
        }

        return super.equals(rule, value);
    }

    @Override
    public boolean equalsNot(String rule, String value) {
        if (!TextUtils.isEmpty(rule) && rule.indexOf("@") > 0 && !TextUtils.isEmpty(value)) {
            String[] ruleArray = rule.split("@");
            return !ruleArray[0].equals(value);
        }

        return super.equalsNot(rule, value);
    }

    @Override
    public boolean fuzzy(String rule, String value) {
        return super.fuzzy(rule, value);
    }

    @Override
    public boolean fuzzyNot(String rule, String value) {
        return super.fuzzyNot(rule, value);
    }
}
