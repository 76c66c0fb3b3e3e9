package imagesearch

import com.alibaba.wireless.divine_imagesearch.event.ImageSearchStatus

/**
 * Posted on the EventBus when an image search finishes, with how it ended.
 */
class ImageSearchEvent(val status: ImageSearchStatus)
