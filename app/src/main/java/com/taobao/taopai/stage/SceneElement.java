/*
 * A native scene root node. Its deprecated setContent just appends the given element as a child.
 */
package com.taobao.taopai.stage;

public class SceneElement extends Element {
    @Override
    long doInitialize() {
        return nInitialize();
    }

    @Deprecated // use the appendChild method instead
    public void setContent(Element content) {
        appendChild(content);
    }

    private static native long nInitialize();
}
