package com.alibaba.wireless.divine_imagesearch.capture.config;

/**
 * The scan page's configuration, held by ConfigModel.scanConfig; nothing is configured yet.
 */
public class ScanConfig {
}
