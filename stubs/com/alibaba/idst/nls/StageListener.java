// Stand-in for the outside interface StageListener (com.alibaba.idst.nls, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls;

public interface StageListener {

}
