// Stand-in for the Phenix image-loading SDK's request ticket under a renamed package (imageload.ImageTicket):
// the handle of one image request, as PhenixTicket (the app only passes it along).
package imageload;

import com.taobao.phenix.intf.PhenixTicket;

public class ImageTicket extends PhenixTicket {
}
