// Stand-in for the IM SDK class TaoGifSmiley (com.alibaba.mobileim.fundamental.model.TaoGifSmiley): a set of animated
// (gif) smileys, one kind of the tree's YWIMSmiley. It extends the tree's class, so it stays in src/main/java.
package com.alibaba.mobileim.fundamental.model;

public class TaoGifSmiley extends YWIMSmiley {
    public TaoGifSmiley() {
        super();
    }

    public TaoGifSmiley(int[] smileyResArray) {
        super(smileyResArray);
    }
}
