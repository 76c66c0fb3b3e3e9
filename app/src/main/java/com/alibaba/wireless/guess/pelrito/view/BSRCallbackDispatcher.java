/*
 * Static targets that DefaultCallback forwards each overlay click to. Every method is empty, so
 * clicks made while no caller callback is installed do nothing.
 */
package com.alibaba.wireless.guess.pelrito.view;

/**
 * No-op default handlers for {@link BSRViewCreator.BSRCallback}.
 */
public final class BSRCallbackDispatcher {
    public static void dispatchBSRClick(BSRViewCreator.BSRCallback callback) {
    }

    public static void dispatchFindSimilarClick(BSRViewCreator.BSRCallback callback) {
    }

    public static void dispatchDelOfferClick(BSRViewCreator.BSRCallback callback) {
    }

    public static void dispatchDelCateClick(BSRViewCreator.BSRCallback callback) {
    }

    public static void dispatchDelPicClick(BSRViewCreator.BSRCallback callback) {
    }
}
