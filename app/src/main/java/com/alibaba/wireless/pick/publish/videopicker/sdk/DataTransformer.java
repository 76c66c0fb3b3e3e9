package com.alibaba.wireless.pick.publish.videopicker.sdk;

/**
 * 数据转换工具
 */

class DataTransformer {

}
