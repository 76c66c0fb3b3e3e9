/*
 * Checks, without any state, that a path and two accompanying values can be used, unless the
 * surgeon hook supports id "1" and supplies the answer.
 */
package app.zip.check;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.Nullable;

public final class ZipArgsValidator {
    private static transient ISurgeon $surgeonFlag;

    // True when the first value names a .zip file and the other two are non-empty
    public static final boolean isValid(@Nullable String zipPath, @Nullable String firstValue, @Nullable String secondValue) {
        ISurgeon surgeon = $surgeonFlag;
        String methodId = "1";
        if (!InstrumentAPI.support(surgeon, methodId)) {
            // endsWith is case-sensitive, so "a.ZIP" fails; a null or empty path fails at the
            // first test, before the suffix is checked.
            return (TextUtils.isEmpty(zipPath)
                    || !(zipPath != null && zipPath.endsWith(".zip"))
                    || TextUtils.isEmpty(firstValue)
                    || TextUtils.isEmpty(secondValue)) ? false : true;
        } else {
            // The hook's Boolean result is unboxed and returned as is.
            return ((Boolean) surgeon.surgeon$dispatch(methodId, new Object[]{zipPath, firstValue, secondValue})).booleanValue();
        }
    }
}
