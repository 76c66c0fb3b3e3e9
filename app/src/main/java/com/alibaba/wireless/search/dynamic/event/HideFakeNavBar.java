package com.alibaba.wireless.search.dynamic.event;

/*
当进入到平台活动落地页或者自定义tab结果页时, 需要隐藏一下假导航条.
*/
public class HideFakeNavBar {
}
