/*
 * Three outcomes a shop cart response can be tracked with: success, failure or timeout.
 */
package com.alibaba.wireless.orderlistV2.track

enum class ShopCartResponseCode {
    SUCCESS,
    FAILED,
    TIMEOUT
}
