/*
 * Declares an empty class whose instances carry no data.
 */
package com.alibaba.wireless.home.newb.event

/**
 * With no members, only the type itself tells instances apart from other objects.
 */
class StatusBarClickEvent
