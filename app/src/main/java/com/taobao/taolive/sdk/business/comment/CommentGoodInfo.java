package com.taobao.taolive.sdk.business.comment;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A live-room item attached to a comment; the comment carries a list of them as commodities.
 */
public class CommentGoodInfo implements IMTOPDataObject {
}
