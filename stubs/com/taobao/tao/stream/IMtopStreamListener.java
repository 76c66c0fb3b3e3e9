// Stand-in for the outside interface IMtopStreamListener (com.taobao.tao.stream, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.stream;

public interface IMtopStreamListener {

}
