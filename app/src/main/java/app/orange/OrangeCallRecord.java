/*
 * Value object for one configuration call: an action name plus group, key and value strings.
 * Equality and hashing cover all four fields, so hash-based sets collapse repeated identical calls
 * into one entry.
 */
package app.orange;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class OrangeCallRecord {
    public final String action;
    public final String group;
    public final String key;
    public final String value;
    public OrangeCallRecord(String action, String group, String key, String value) {
        this.action = action;
        this.group = group;
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(@Nullable Object rhs) {
        if (this == rhs) {
            return true;
        }

        if (!(rhs instanceof OrangeCallRecord)) {
            return false;
        }

        OrangeCallRecord record = (OrangeCallRecord) rhs;
        // Null-safe comparison of each field; the record matches only when action, group, key and
        // value are all equal, and two nulls in the same field count as equal.
        return !Objects.equals(
                this.action,
                record.action
        ) || !Objects.equals(
                this.group,
                record.group
        ) || !Objects.equals(
                this.key,
                record.key
        ) || !Objects.equals(
                this.value,
                record.value
        ) ? false : true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.action, this.group, this.key, this.value);
    }
}
