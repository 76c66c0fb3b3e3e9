// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorView. The engine itself is not here.
package io.unicorn.embedding.engine.mutatorsstack;

public class FlutterMutatorView extends android.widget.FrameLayout {
    public void addView(android.view.View p0) { }
    public void bringToFront() { }
    public void readyToDisplay(io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack p0, int p1, int p2, int p3, int p4) { }
    public void setVisibility(int p0) { }
    public void unsetOnDescendantFocusChangeListener() { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public FlutterMutatorView(android.content.Context p0, float p1, io.unicorn.embedding.android.AndroidTouchProcessor p2) {
        super(p0);
        this.args = new Object[] {p0, p1, p2};
    }
}
