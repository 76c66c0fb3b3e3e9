// Stand-in for the hot-patch SDK interface IPatchClassProvider: a patch names the classes it
// patches. No patch is ever installed here, so no provider is found at run time.
package com.alibaba.surgeon.patch;

public interface IPatchClassProvider {
    String[] patchedClasses();
}
