package com.alibaba.wireless.home.newb.event

// 首页加载完数据
class HomeLoadDataEvent
