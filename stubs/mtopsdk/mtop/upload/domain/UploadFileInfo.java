// Stand-in for the network SDK class mtopsdk.mtop.upload.domain.UploadFileInfo: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.upload.domain;

public class UploadFileInfo {
}
