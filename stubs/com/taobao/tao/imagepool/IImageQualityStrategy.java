// Stand-in for the Phenix image-loading SDK interface IImageQualityStrategy: only what the app calls.
package com.taobao.tao.imagepool;

public interface IImageQualityStrategy {
}
