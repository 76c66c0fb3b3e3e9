/*
 * A share parameter for live content that adds nothing to AbstractShareParam.
 */
package com.taobao.message.datasdk.facade.message.param;

public class ShareLiveParam extends AbstractShareParam {

}
