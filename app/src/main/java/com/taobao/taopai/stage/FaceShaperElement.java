/*
 * Copies selected face-shaping attribute values from a FaceShaperTrack into one reused
 * AMShapeData, or switches the element off when no track is given.
 */
package com.taobao.taopai.stage;

import androidx.annotation.Nullable;

import com.taobao.android.alimedia.item.AMShapeData;
import com.taobao.tixel.dom.v1.FaceShaperTrack;

public class FaceShaperElement extends JElement {

    /**
     * One instance lives for the element's lifetime, and each setShapeData call overwrites its
     * fields in place.
     */
    final AMShapeData faceShape = new AMShapeData();

    public boolean enabled=true;

    public void setShapeData(@Nullable FaceShaperTrack shaperData) {
        // A null track only clears enabled and returns, so faceShape keeps the values from the
        // last non-null call.
        if (shaperData == null) {
            enabled = false;
            return;
        } else {
            enabled=true;
        }

        // Only the attributes copied below are written, and any other AMShapeData field keeps
        // whatever value it already had.
        faceShape.bigEye = shaperData.getAttribute(8);   // 大眼
        faceShape.littleFace = shaperData.getAttribute(3);//小脸
        faceShape.shavedFace = shaperData.getAttribute(1);// 瘦脸
        faceShape.thinFace = shaperData.getAttribute(2);// 窄脸
        faceShape.chin = shaperData.getAttribute(4);// 下巴
        faceShape.mouth = shaperData.getAttribute(18);//嘴巴

        faceShape.canthus1 = shaperData.getAttribute(9);// 开眼角.
        faceShape.eysSpan = shaperData.getAttribute(10);// 眼睛间距
        faceShape.canthus2 = shaperData.getAttribute(12);// 开眼角2
        faceShape.shrinkNose = shaperData.getAttribute(14); // 缩鼻翼
        faceShape.noseWing = shaperData.getAttribute(15);
        faceShape.noseHeight = shaperData.getAttribute(16);// 鼻子高度
        faceShape.mouthHeight = shaperData.getAttribute(20);
        faceShape.philtrum = shaperData.getAttribute(21);
    }

}
