// Stand-in for the IM SDK class GifFrame (com.alibaba.mobileim.fundamental.graphic.GifFrame), with the members that the app calls.
package com.alibaba.mobileim.fundamental.graphic;

public class GifFrame {
}
