/*
 * Wraps one share model in a public field that stays null until assigned.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.wireless.share.model.DynamicShareModel;

public class DynamicShareResponse {
    public DynamicShareModel data;
}
