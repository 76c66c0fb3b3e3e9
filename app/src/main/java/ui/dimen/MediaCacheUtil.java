/*
 * Names cached media files after their URL and leaves URL-pick callbacks empty. It also offers two
 * standalone helpers: recursive array printing and big-endian int splitting.
 */
package ui.dimen;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.mediaplay.IMediaUrlPickCallBack;
import com.taobao.taobaoavsdk.cache.library.file.FileNameGenerator;

import app.security.util.FileSecurityUtils;

import java.lang.reflect.Array;

public final class MediaCacheUtil implements IMediaUrlPickCallBack, FileNameGenerator {
    @Override
    public void onPick(boolean supportAlivc, String url) {
    }

    @Override
    public String generate(String url) {
        final String cacheId = Uri.parse(url).getQueryParameter("videoCacheId");
        // Prefers the videoCacheId query parameter, so URLs sharing that id share one cache file;
        // otherwise any change in the URL, query included, gives a different MD5 name.
        return TextUtils.isEmpty(cacheId) ? FileSecurityUtils.md5(url) : cacheId;
    }

    /**
     * 按内容转成字符串，数组逐项展开
     */
    public static String deepToString(Object v) {
        if (v != null && v.getClass().isArray()) {
            final StringBuilder buffer = new StringBuilder("[");
            final int len = Array.getLength(v);
            for (int n = 0; n < len; n++) {
                // Reflection handles primitive and nested arrays alike, so new int[][]{{1, 2},
                // {3}} prints as [[1, 2], [3]].
                buffer.append(deepToString(Array.get(v, n)));
                if (n != len - 1) {
                    buffer.append(", ");
                }
            }
            return buffer.append("]").toString();
        }
        return v != null ? v.toString() : "null";
    }

    /**
     * 按大端序将 int 拆为 4 个字节
     */
    public static byte[] intToBytes(int res) {
        byte[] targets = new byte[4];
        // Negative inputs still work because the remainder is congruent mod 256 and the byte cast
        // keeps the low 8 bits, so 0x01020304 gives {1, 2, 3, 4} and -1 gives four 0xFF bytes.
        targets[3] = (byte) (res % 256);
        res = res >> 8;
        targets[2] = (byte) (res % 256);
        res = res >> 8;
        targets[1] = (byte) (res % 256);
        res = res >> 8;
        targets[0] = (byte) (res % 256);
        return targets;
    }
}
