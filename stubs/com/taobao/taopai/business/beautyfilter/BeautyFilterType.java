// Stand-in for the Taopai SDK class com.taobao.taopai.business.beautyfilter.BeautyFilterType: one tab of the
// beauty/filter panel, its shown name and its kind ("filter" or "beauty").
package com.taobao.taopai.business.beautyfilter;

public class BeautyFilterType {

    public String name;

    public String type;
}
