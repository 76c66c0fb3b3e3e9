// Stand-in for the outside interface INativeNuiCallback (com.alibaba.idst.nui, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nui;

public interface INativeNuiCallback {

}
