/*
 * Component service contract that uploads the file at filePath for a shop and reports back through
 * the listener.
 */
package com.alibaba.wireless.video.upload;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IUploadVideo extends IComponentService {

    void upload(String pathType, int shopId, String filePath, IVideoUploadListener
            dPreviewUploadResultLister);


}
