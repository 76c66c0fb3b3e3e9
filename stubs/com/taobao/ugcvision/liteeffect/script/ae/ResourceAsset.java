// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.script.ae.ResourceAsset: an image
// asset of an effect composition: its size and its file (name inside a folder); it keeps what it is given.
package com.taobao.ugcvision.liteeffect.script.ae;

public class ResourceAsset {
    private final int width;
    private final int height;
    private final String fileName;
    private final String dirName;

    public ResourceAsset(int width, int height, String fileName, String dirName) {
        this.width = width;
        this.height = height;
        this.fileName = fileName;
        this.dirName = dirName;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public String getFileName() { return fileName; }

    public String getDirName() { return dirName; }
}
