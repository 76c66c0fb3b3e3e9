/*
 * Turns every match of a caller-supplied regular expression in a TextView into a link, accepting
 * all matches and handing Linkify an empty URL per match for it to combine with the scheme.
 */
package com.taobao.uikit.utils.text;

import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TLinkify extends Linkify {
    public static void addLinks(TextView text, String theRegex, String scheme) {

        // An invalid expression throws PatternSyntaxException here, before the TextView is
        // touched.
        Pattern pattern = Pattern.compile(theRegex);
        MatchFilter matchFilter = new MatchFilter() {
            @Override
            public boolean acceptMatch(CharSequence charSequence, int i, int i2) {
                return true;
            }
        };
        TransformFilter transformFilter = new TransformFilter() {
            @Override
            public String transformUrl(Matcher matcher, String s) {
                // The matched text is discarded, so every link gets the same target built from the
                // scheme alone.
                return "";
            }
        };


        addLinks(text, pattern, scheme,matchFilter,transformFilter);
    }





}
