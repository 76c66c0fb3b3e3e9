// Stand-in for the IM SDK class GifDecoder (com.alibaba.mobileim.fundamental.graphic.GifDecoder): only the members that the app calls.
package com.alibaba.mobileim.fundamental.graphic;

public class GifDecoder {
}
