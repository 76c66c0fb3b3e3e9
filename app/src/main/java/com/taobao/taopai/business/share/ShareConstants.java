/*
 * Shared constant: the request code for selecting music.
 */
package com.taobao.taopai.business.share;

@Deprecated
public interface ShareConstants {
    int ACTION_REQUEST_CODE_SELECT_MUSIC = 5;
}
