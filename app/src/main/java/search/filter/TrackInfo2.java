/*
 * Holds three nullable tracking strings and prints them in a fixed TrackInfo format.
 */
package search.filter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrackInfo2 {
    @Nullable
    public String expoData = null;
    @Nullable
    public String clickData = null;
    @Nullable
    public String spm = null;

    @Override
    @NotNull
    public final String toString() {
        // traceId, pageId and spmc always print as the literal null because this class has no such
        // fields.
        return "TrackInfo(expoData=" + this.expoData + ", clickData=" + this.clickData + ", traceId=null, pageId=null, spm=" + this.spm + ", spmc=null)";
    }
}
