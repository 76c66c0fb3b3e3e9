package com.alibaba.wireless.galileo_wrapper;

public final class R {
}
