/*
 * Declares an empty class with no fields or methods.
 */
package com.alibaba.wireless.search.aksearch.init;

public class FrameworkInitManager {}
