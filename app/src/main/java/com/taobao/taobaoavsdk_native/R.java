package com.taobao.taobaoavsdk_native;

public final class R {}
