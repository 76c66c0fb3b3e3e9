// Stand-in for the UGC vision SDK class com.taobao.ugcvision.core.script.models.FrameModel: the frame entry of a visual script element; the tree only declares the field, so it carries no members.
package com.taobao.ugcvision.core.script.models;

import java.io.Serializable;

public class FrameModel implements Serializable {
}
