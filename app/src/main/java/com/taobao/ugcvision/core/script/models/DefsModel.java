// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.DefsModel, beside the
// tree's ImageModel, ShapeModel and VideoModel it lists: the definitions of a script (the images, shapes and videos it
// declares up front), as parsed from the script; it keeps what it is given.
package com.taobao.ugcvision.core.script.models;

import java.util.List;

public class DefsModel {
    public List<ImageModel> images;
    public List<ShapeModel> shapes;
    public List<VideoModel> videos;
}
