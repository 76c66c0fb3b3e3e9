/*
 * Declares a class with no members, so an instance carries no data and only its type matters.
 */
package com.alibaba.wireless.home.v11.business.event

public class AdapterGoTopEvent
