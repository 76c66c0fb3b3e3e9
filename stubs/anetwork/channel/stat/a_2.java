// Stand-in for the class that the build names anetwork.channel.stat.a_2 (obfuscated): the login pages'
// agreement text helper. It keeps the agreement title (h_3) and the agreement links by title (i) that
// AliMemberServiceSupport.setTitleAndProtocolItems sets, and turns a text into a SpannableString whose
// agreement titles are coloured links. Until a title or links are set (nothing in the app sets them), it
// gives the package's default agreement text and links (CommonUtils), so a login page's agreement shows.
package anetwork.channel.stat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    /** The agreement text shown next to the check box. */
    public static volatile String h_3 = "";
    /** The agreement links: title (as it stands in the text) to URL. */
    public static volatile Map<String, String> i = new LinkedHashMap<>();

    /** The agreement text: the one set, else the default. */
    public static String j() {
        return h_3 == null || h_3.isEmpty() ? CommonUtils.getAgreementText() : h_3;
    }

    /** A copy of the agreement links (the ones set, else the default), which the caller may add to. */
    public static Map<String, String> h() {
        return i == null || i.isEmpty() ? new LinkedHashMap<String, String>(CommonUtils.getAgreementLinks()) : new LinkedHashMap<>(i);
    }

    /** The text with each occurrence of a link title made a link to its URL, in the colour given. */
    public static SpannableString i(String text, String color, Map<String, String> links) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text == null || links == null) return span;
        final int linkColor = Color.parseColor(color);
        for (Map.Entry<String, String> e : links.entrySet()) {
            String title = e.getKey();
            final String url = e.getValue();
            if (title == null || title.isEmpty()) continue;
            for (int at = text.indexOf(title); at >= 0; at = text.indexOf(title, at + title.length())) {
                span.setSpan(new ClickableSpan() {
                    @Override public void onClick(View widget) {
                        if (url == null) return;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        widget.getContext().startActivity(intent);
                    }
                    @Override public void updateDrawState(TextPaint ds) {
                        ds.setColor(linkColor);
                        ds.setUnderlineText(false);
                    }
                }, at, at + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * Called by AliMemberServiceSupport.isLogin, as a statement, each time the session is found valid. Its
     * one caller uses no result (so it returns nothing) and passes nothing, and no other file calls it, so
     * no caller tells of any effect: the stand-in has none.
     */
    public static void c() {
    }

    /** Logs a line of the app's memory watcher. */
    public static void e(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    /** Logs a failure line of the list components. */
    public static void f(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
