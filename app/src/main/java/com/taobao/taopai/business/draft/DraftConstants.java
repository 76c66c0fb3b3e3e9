/*
 * String keys that label each kind of draft edit data, one key each for tag, filter, paster,
 * matrix, graffiti and mosaic.
 */
package com.taobao.taopai.business.draft;

public class DraftConstants {
    public static final String DRAFT_KEY_TAG = "draft_key_tag";
    public static final String DRAFT_KEY_FILTER_INFO = "draft_key_filter_info";
    public static final String DRAFT_KEY_PASTER_INFO = "draft_key_paster_info";
    public static final String DRAFT_KEY_MATRIX = "draft_key_matrix";
    public static final String DRAFT_KEY_GRAFFITI = "draft_key_graffiti";
    public static final String DRAFT_KEY_MOSAIC = "draft_key_mosaic";
}
