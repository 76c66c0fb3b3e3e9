// Stand-in for the markdown renderer's plugin base class (Markwon's AbstractMarkwonPlugin, renamed a_2
// in the app's copy): every hook does nothing unless a plugin overrides it.
package com.alibaba.wireless.markwon;

public abstract class a_2 implements MarkwonPlugin {
    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
    }
}
