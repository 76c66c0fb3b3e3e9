// Stand-in for the UGC-vision template/effect SDK interface com.taobao.ugcvision.liteeffect.script.ae.content.ContentModel: a
// part of a shape layer's content read from the effect script (groups, sized shapes, fills, transforms).
package com.taobao.ugcvision.liteeffect.script.ae.content;

public interface ContentModel {
}
