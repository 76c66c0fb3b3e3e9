/*
 * Payload of the user image request, whose resultModel carries a single icon path string.
 */
package com.alibaba.wireless.video.live.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserImageResponse implements IMTOPDataObject {

    public static class UserImage implements IMTOPDataObject {
        public String iconPath;
    }
    public UserImage resultModel;
}
