/*
 * Carries one white-page verdict: the pixel ratio, an optional snapshot string, the page URL and
 * the boolean result.
 */
package whitepage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 白屏信息
 *
 */
public final class WhitePageInfo {
    public float samePixelRatio; // 与截图目标最常见像素点数占比
    @Nullable
    public String snapshotImg;
    @Nullable
    public String pageUrl;
    public boolean isWhitePage;

    @Override
    @NonNull
    public final String toString() {
        // Null strings print as null inside the quotes. For a fresh object this gives
        // WVWhitePageInfo{samePixelRatio=0.0, snapshotImg='null', pageUrl='null',
        // isWhitePage=false}.
        StringBuilder sb = new StringBuilder();
        sb.append("WVWhitePageInfo{")
                .append("samePixelRatio=")
                .append(samePixelRatio)
                .append(", snapshotImg='")
                .append(snapshotImg)
                .append("', pageUrl='")
                .append(pageUrl)
                .append("', isWhitePage=")
                .append(isWhitePage)
                .append('}');
        return sb.toString();
    }
}
