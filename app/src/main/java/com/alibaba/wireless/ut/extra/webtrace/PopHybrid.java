/*
 * Declares an empty interface, usable only as a type for instanceof checks.
 */
package com.alibaba.wireless.ut.extra.webtrace;

public interface PopHybrid {
}
