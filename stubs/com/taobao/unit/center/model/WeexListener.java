// Stand-in for the outside interface WeexListener (com.taobao.unit.center.model, not served): the members that the app calls, with plain default answers.
package com.taobao.unit.center.model;

public interface WeexListener {

}
