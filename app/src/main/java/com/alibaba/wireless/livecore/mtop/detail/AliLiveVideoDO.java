/*
 * Video detail payload whose feature map holds a single bfrtcUrl string.
 */
package com.alibaba.wireless.livecore.mtop.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveVideoDO implements IMTOPDataObject {

    public FeatureMap featureMap;

    public static class FeatureMap implements IMTOPDataObject {
        public String bfrtcUrl;
    }

}
