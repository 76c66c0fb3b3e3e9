// Stand-in for the IM SDK class TaoGifSmiley (com.alibaba.mobileim.fundamental.model.TaoGifSmiley): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.fundamental.model;

public class TaoGifSmiley {
}
