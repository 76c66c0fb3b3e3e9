// Stand-in for the IM SDK class TaoGifSmiley (com.alibaba.mobileim.fundamental.model.TaoGifSmiley): only the members that the app calls.
package com.alibaba.mobileim.fundamental.model;

public class TaoGifSmiley {
}
