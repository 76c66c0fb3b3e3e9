/*
 * Abstract subtype of BaseCanvasImageLoader that declares no members of its own; concrete loaders
 * extend it.
 */
package com.alipay.antgraphic;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.isolate.BaseCanvasImageLoader;

/**
 * 画布图片加载器的抽象基类
 */
abstract public class JCanvasImageLoader extends BaseCanvasImageLoader {
  static {
    Dog.watch(525,"com.alipay.android.phone.wallet:antgraphic-standalone");
  }
}
