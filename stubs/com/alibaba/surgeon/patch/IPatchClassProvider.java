// Stand-in for the hot-patch SDK interface IPatchClassProvider: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.surgeon.patch;

public interface IPatchClassProvider {
}
