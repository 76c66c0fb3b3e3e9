// Stand-in for the network SDK class mtopsdk.mtop.upload.FileUploadMgr: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.upload;

public class FileUploadMgr {
}
