// Stand-in for the outside interface IANAsyncProgressCallback (com.alibaba.anynetwork.callback, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork.callback;

public interface IANAsyncProgressCallback {

}
