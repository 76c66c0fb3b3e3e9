// Stand-in for the outside class ShimmerLayout (io.supercharge.shimmerlayout, not served): the members that the app calls, with plain default answers.
package io.supercharge.shimmerlayout;

public class ShimmerLayout {
    public ShimmerLayout() {
    }

    public void startShimmerAnimation() {
    }

    public void stopShimmerAnimation() {
    }
}
