/*
 * Declares an empty class with no fields, so instances carry nothing but their type.
 */
package com.alibaba.mro.homepage.ext.event

class SelectCategoryFinishEvent
