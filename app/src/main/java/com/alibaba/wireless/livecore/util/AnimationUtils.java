package com.alibaba.wireless.livecore.util;

import android.view.View;

/**
 * The live room's card animations: a goods card grows out of the products button and shrinks back
 * into it; a coupon card fades in and out. A card that closes ends hidden (GONE) and at its normal
 * size, ready to be shown again.
 */
public final class AnimationUtils {
    private static final long DURATION = 300;

    private AnimationUtils() {
    }

    public static void startGoodsShowAnimation(View anchor, View card) {
        if (card == null) {
            return;
        }
        card.animate().cancel();
        pivotTowards(card, anchor);
        card.setScaleX(0f);
        card.setScaleY(0f);
        card.setAlpha(0f);
        card.setVisibility(View.VISIBLE);
        card.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION).start();
    }

    public static void startGoodsCloseAnimation(View card, View anchor) {
        shrinkInto(card, anchor);
    }

    public static void startSpeedOfferCloseAnimation(View card, View anchor) {
        shrinkInto(card, anchor);
    }

    public static void startCouponsShowAnimation(View card) {
        if (card == null) {
            return;
        }
        card.animate().cancel();
        card.setAlpha(0f);
        card.setVisibility(View.VISIBLE);
        card.animate().alpha(1f).setDuration(DURATION).start();
    }

    public static void startCouponsCloseAnimation(final View card) {
        if (card == null || card.getVisibility() != View.VISIBLE) {
            return;
        }
        card.animate().cancel();
        card.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                card.setVisibility(View.GONE);
                card.setAlpha(1f);
            }
        }).start();
    }

    private static void shrinkInto(final View card, View anchor) {
        if (card == null || card.getVisibility() != View.VISIBLE) {
            return;
        }
        card.animate().cancel();
        pivotTowards(card, anchor);
        card.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                card.setVisibility(View.GONE);
                card.setScaleX(1f);
                card.setScaleY(1f);
                card.setAlpha(1f);
            }
        }).start();
    }

    /** Scales about the anchor's centre as seen from the card, or about the card's own centre. */
    private static void pivotTowards(View card, View anchor) {
        if (anchor == null) {
            card.setPivotX(card.getWidth() / 2f);
            card.setPivotY(card.getHeight() / 2f);
            return;
        }
        int[] cardPos = new int[2];
        int[] anchorPos = new int[2];
        card.getLocationOnScreen(cardPos);
        anchor.getLocationOnScreen(anchorPos);
        card.setPivotX(anchorPos[0] + anchor.getWidth() / 2f - cardPos[0]);
        card.setPivotY(anchorPos[1] + anchor.getHeight() / 2f - cardPos[1]);
    }
}
