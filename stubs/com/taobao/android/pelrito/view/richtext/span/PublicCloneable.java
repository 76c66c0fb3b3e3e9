// Stand-in for the rich-text SDK interface PublicCloneable (com.taobao.android.pelrito.view.richtext.span, not in the tree): a span that can be copied, so each piece of text gets its own span.
package com.taobao.android.pelrito.view.richtext.span;

public interface PublicCloneable {

    Object clone();
}
