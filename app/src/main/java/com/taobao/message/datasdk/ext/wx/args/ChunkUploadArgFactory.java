/*
 * Picks the upload argument creator from a message subtype. 2 gives audio arguments, 1 and 4 give
 * image arguments, and any other value gives the defaults. Each call returns a new creator.
 */
package com.taobao.message.datasdk.ext.wx.args;

public class ChunkUploadArgFactory {
    public static ArgCreator fetchArgCreator(Integer subType) {
        ArgCreator argCreator = null;
        if (subType == 2) {
            argCreator = new AudioArgCreator();
        } else if (subType == 1 || subType == 4) {
            //类型1和4都按图片参数处理
            argCreator = new ImageArgCreator();
        } else {
            argCreator = new DefaultArgCreator();
        }
        return argCreator;
    }
}
