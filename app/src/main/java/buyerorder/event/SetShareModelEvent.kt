/*
 * Event carrying a share model to set; the model may be null.
 */
package buyerorder.event

import com.alibaba.wireless.share.model.ShareModel

data class SetShareModelEvent(var shareModel: ShareModel? = null)
