package clipboard;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.valrilor.clip.IClipBoardChecker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decides whether text copied before the app was first opened is a link of this app: the first
 * link in the text with the app's own schemes (wireless1688://, microsupply1688://) or a web link
 * to the app's site (*.1688.com). Other text is not a link to open.
 */
public class ClipBoardChecker implements IClipBoardChecker {
    private static final Pattern LINK = Pattern.compile("(?i)(wireless1688|microsupply1688|https?)://[^\\s\"'<>]+");

    @Override
    public String checkUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = LINK.matcher(text);
        while (matcher.find()) {
            String link = matcher.group();
            String scheme = matcher.group(1).toLowerCase();
            if (scheme.startsWith("http")) {
                String host = Uri.parse(link).getHost();
                if (host == null) {
                    continue;
                }
                host = host.toLowerCase();
                if (!(host.equals("1688.com") || host.endsWith(".1688.com"))) {
                    continue;
                }
            }
            return link;
        }
        return null;
    }
}
