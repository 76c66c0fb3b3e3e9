/*
 * Empty class: instances carry no data, only their type.
 */
package com.alibaba.wireless.search.dynamic.event;

public class AllCategoryClickEvent {}
