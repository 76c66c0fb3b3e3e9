// Stand-in for the Phenix image-loading SDK interface IPhenixLifeCycle: only what the app calls.
package com.taobao.phenix.lifecycle;

public interface IPhenixLifeCycle {
}
