/*
 * Declares WalleReporter, whose only member is an empty static nested class.
 */
package com.tmall.android.dai;

public class WalleReporter {

    public static class WalleTaskBizPfInfo{
    }
}
