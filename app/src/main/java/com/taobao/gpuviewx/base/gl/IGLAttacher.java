/*
 * Declares attaching and detaching GLAttachable components to a GL environment, with varargs and
 * collection overloads. The post-prefixed forms return nothing, and their observer variants take a
 * result typed as the same array or list passed in.
 */
package com.taobao.gpuviewx.base.gl;

import com.taobao.gpuviewx.base.operate.IResultObserver;

import java.util.Collection;
import java.util.List;

/**
 * 三维节点依赖的GL成员抽象接口
 */
public interface IGLAttacher {
    /**
     * Returns a boolean, unlike every detach method.
     */
    boolean attachToGL(final GLAttachable... components);

    <T extends GLAttachable> boolean attachToGL(final List<T> components);

    void detachFromGL(final GLAttachable... components);

    <T extends GLAttachable> void detachFromGL(final Collection<T> components);

    void postAttachToGL(final GLAttachable... components);

    <T extends GLAttachable> void postAttachToGL(final IResultObserver<T[]> observer, T... components);

    <T extends GLAttachable> void postAttachToGL(final IResultObserver<List<T>> observer, final List<T> components);

    <T extends GLAttachable> void postDetachFromGL(final T... components);

    <T extends GLAttachable> void postDetachFromGL(final List<T> components);
}
