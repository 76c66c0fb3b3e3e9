/*
 * Empty class with no fields, so instances carry only their type.
 */
package com.alibaba.wireless.home.newb.fragment

class ThirdFragmentRefreshEvent
