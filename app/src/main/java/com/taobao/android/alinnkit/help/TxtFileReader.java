/*
 * Declares only an empty private nested class and no members.
 */
package com.taobao.android.alinnkit.help;

public class TxtFileReader {

    private static class ImageUrlProvider {


    }
}
