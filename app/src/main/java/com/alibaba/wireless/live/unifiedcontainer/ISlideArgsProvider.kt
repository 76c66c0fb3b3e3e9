/*
 * Marker interface with no members.
 */
package com.alibaba.wireless.live.unifiedcontainer

interface ISlideArgsProvider {

}
