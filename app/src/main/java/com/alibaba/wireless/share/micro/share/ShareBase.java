/*
 * Declares a final class that adds nothing to RelationResponseHandler and inherits all its
 * behaviour.
 */
package com.alibaba.wireless.share.micro.share;

import app.detail2.RelationResponseHandler;

public final class ShareBase extends RelationResponseHandler {

}
