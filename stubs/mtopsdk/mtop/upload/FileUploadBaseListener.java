// Stand-in for the network SDK class mtopsdk.mtop.upload.FileUploadBaseListener: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.upload;

public interface FileUploadBaseListener {
}
