package com.taobao.android.dinamicx.devtools.jsonrpc.protocol;

/**
 * Interface that is the parent of all domains.
 *
 */
public interface DevtoolsDomain {

}
