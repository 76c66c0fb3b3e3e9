// Stand-in for the TNode layout-manager SDK class AnimationOption: only what the app calls. One animation
// of a node: its timing, the node it targets (0: the node given), the styles it runs to and those it
// snaps to when it ends.
package com.taobao.tao.flexbox.layoutmanager.animation;

public class AnimationOption {
    public AnimationTransition complete;
    public int delay;
    public int duration;
    public int id;
    public int repeat;
    public AnimationTransition styles;
    public String type;
}
