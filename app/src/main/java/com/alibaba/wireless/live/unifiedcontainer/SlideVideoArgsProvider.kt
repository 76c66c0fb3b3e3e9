/*
 * Empty class with no members or behaviour.
 */
package com.alibaba.wireless.live.unifiedcontainer

class SlideVideoArgsProvider {

}
