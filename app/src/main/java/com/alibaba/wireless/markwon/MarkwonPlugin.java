// Stand-in for the markdown renderer's plugin interface (Markwon's MarkwonPlugin) under the app's
// renamed package.
package com.alibaba.wireless.markwon;

public interface MarkwonPlugin {
    void configureVisitor(MarkwonVisitor.Builder builder);

    void configureSpansFactory(MarkwonSpansFactory.Builder builder);
}
