// Stand-in for the hot-patch SDK interface ISurgeon: the hook that a patched method's body is
// handed to. No patch is ever installed here, so no object of this type exists at run time;
// the interface only lets the guarded calls compile.
package com.alibaba.surgeon.bridge;

public interface ISurgeon {
    Object surgeon$dispatch(String methodId, Object... args);
}
