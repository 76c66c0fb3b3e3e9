/*
 * A lookup key built from pod names or tags. Equality and hashing use pod names when they are
 * non-empty, otherwise tags, and otherwise object identity.
 */
package key;

import android.taobao.windvane.thread.a_2;

import java.util.Arrays;

public final class SubKey {
    public String[] podNames;
    public String[] tags;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SubKey.class != obj.getClass()) {
            return false;
        }
        SubKey subKey = (SubKey) obj;
        String[] strArr = this.podNames;
        // Non-empty pod names decide on their own and tags are ignored, so two keys with equal pod
        // names but different tags are equal.
        if (strArr != null && strArr.length > 0) {
            return Arrays.equals(strArr, subKey.podNames);
        }
        String[] strArr2 = this.tags;
        if (strArr2 == null || strArr2.length <= 0) {
            // With both arrays null or empty, this falls back to identity, which is already known
            // to be false because this == obj was checked above.
            return super.equals(obj);
        }
        // A key that has only tags never equals one that has pod names, even when the tags match.
        if (subKey.podNames != null && subKey.podNames.length > 0) {
            return false;
        }
        return Arrays.equals(strArr2, subKey.tags);
    }

    @Override
    public final int hashCode() {
        String[] strArr = this.podNames;
        if (strArr != null && strArr.length > 0) {
            return Arrays.hashCode(strArr);
        }
        String[] strArr2 = this.tags;
        if (strArr2 != null && strArr2.length > 0) {
            return Arrays.hashCode(strArr2);
        }
        return super.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SubKey{podNames=");
        sb.append(Arrays.toString(this.podNames));
        sb.append("tags=");
        return a_2.a(sb, Arrays.toString(this.tags), '}');
    }
}
