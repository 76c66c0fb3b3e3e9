/*
 * Declares an empty content class with no members or behaviour.
 */
package com.alibaba.wireless.detail_flow.halfscreen.native_bottomsheet

class ArkContainerContent {}
