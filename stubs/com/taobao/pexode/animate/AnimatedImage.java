// Stand-in for the outside class AnimatedImage (com.taobao.pexode.animate, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode.animate;

public class AnimatedImage {
    public AnimatedImage() {
    }

    public void dispose() {
    }
}
