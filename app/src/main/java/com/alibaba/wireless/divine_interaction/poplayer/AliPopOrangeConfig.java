/*
 * Orange group and key names shared by AliConfigAdapter for pop-layer configuration lookups.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

/**
 * Pop layer config
 */
public class AliPopOrangeConfig {

    public static final String GROUP_NAME = "config_poplayer";

    public static final String KEY_CONFIG = "poplayer_config";

    public static final String KEY_CONFIG_BLACK = "poplayer_config_black";

}
