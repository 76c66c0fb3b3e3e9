/*
 * Tells whether a template exists, exists only as a downgraded version, or is missing.
 */
package com.alibaba.wireless.cyber.v2.common

enum class DXTemplateState {
    EXIST,
    DOWNGRADE_EXIST,
    NOT_EXIST
}
