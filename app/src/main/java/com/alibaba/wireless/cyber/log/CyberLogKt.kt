/*
 * Tag that CyberLog attaches to all its log output.
 */
package com.alibaba.wireless.cyber.log

internal const val TAG = "Cyber2"
