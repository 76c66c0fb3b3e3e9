/*
 * Reports a network result: success with any number of result objects, or failure without details.
 */
package com.alibaba.wireless.search.v6search.net;

public interface SearchNetCallback {

    void onSuccess(Object... objects);

    void onFailed();

}
