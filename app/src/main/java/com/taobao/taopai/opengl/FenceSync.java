// Stand-in for the Taopai short-video SDK class com.taobao.taopai.opengl.FenceSync, beside the tree's FenceSyncES3 and
// DefaultCommandQueue: a GL fence made on the producing command queue; another queue waits on it (enqueueTo) before
// using what the producer drew, then closes it.
package com.taobao.taopai.opengl;

public abstract class FenceSync implements AutoCloseable {

    protected FenceSync(DefaultCommandQueue commandQueue) {
    }

    abstract void enqueueTo(DefaultCommandQueue commandQueue);

    @Override
    public abstract void close();
}
