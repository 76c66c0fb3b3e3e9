package com.alipay.tag.html;

// Stand-in for the payment SDK class com.alipay.tag.html.Html (not served): the members that the app calls;
// the markup is turned into styled text by the platform's HTML converter; the density is what the SDK scales sizes by.

public class Html {
    public static android.text.Spanned fromHtml(float density, java.lang.String source) {
        return android.text.Html.fromHtml(source == null ? "" : source);
    }
}
