/*
 * Static registries of page names in white, black and simple groups, plus url fragments for simple
 * urls. Pages are matched by exact string membership, urls by substring.
 */
package com.taobao.monitor.terminator.configure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PageConfigure {

    private static Set<String> whitePages = new HashSet<String>();

    private static Set<String> blackPages = new HashSet<String>();

    private static Set<String> simplePages = new HashSet<String>();

    /**
     * A list, so entries keep insertion order and duplicates are kept; inSimpleUrl scans it from
     * the start.
     */
    private static List<String> simpleUrls = new ArrayList<String>();

    private PageConfigure() {

    }

    public static void addBlackPage(String page) {
        blackPages.add(page);
    }

    public static void addSimplePage(String page) {
        simplePages.add(page);
    }

    public static void addSimpleUrl(String url) {
        simpleUrls.add(url);
    }

    public static void addWhitePage(String page) {
        whitePages.add(page);
    }

    public static boolean inBlackPage(String page) {
        return blackPages.contains(page);
    }

    public static boolean inSimplePage(String page) {
        return simplePages.contains(page);
    }

    public static boolean inSimpleUrl(String url) {
        // A null url never matches, and contains is never called on it.
        if (null == url) {
            return false;
        } else {
            for (String item : simpleUrls) {
                // Any registered fragment appearing anywhere in the url counts, and the first hit
                // ends the scan.
                if (url.contains(item)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean inWhitePage(String page) {
        return whitePages.contains(page);
    }

}
