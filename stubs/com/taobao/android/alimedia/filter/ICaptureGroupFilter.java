// Stand-in for the AliMedia capture SDK interface com.taobao.android.alimedia.filter.ICaptureGroupFilter: a filter that runs a list of filters, as the tree's CaptureGroupFilter implements it.
package com.taobao.android.alimedia.filter;

public interface ICaptureGroupFilter extends ICaptureFilter {

    void addFilter(ICaptureFilter filter);

    void removeFilter(ICaptureFilter filter);
}
