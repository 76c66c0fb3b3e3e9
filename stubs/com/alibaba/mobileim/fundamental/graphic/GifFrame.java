// Stand-in for the IM SDK class GifFrame (com.alibaba.mobileim.fundamental.graphic.GifFrame): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.fundamental.graphic;

public class GifFrame {
}
