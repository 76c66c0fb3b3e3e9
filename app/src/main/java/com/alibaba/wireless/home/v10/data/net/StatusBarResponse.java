/*
 * Response model whose only field is the static promotion config.
 */
package com.alibaba.wireless.home.v10.data.net;

public class StatusBarResponse {
    public StaticPromotionConfigBean staticPromotionConfig;
}
