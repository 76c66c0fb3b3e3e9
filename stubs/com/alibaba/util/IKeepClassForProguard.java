// Stand-in for the outside interface IKeepClassForProguard (com.alibaba.util, not served): the members that the app calls, with plain default answers.
package com.alibaba.util;

public interface IKeepClassForProguard {

}
