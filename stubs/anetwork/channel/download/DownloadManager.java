// Stand-in for the network SDK class anetwork.channel.download.DownloadManager: only the members the app calls; no server is reachable here.
package anetwork.channel.download;

public class DownloadManager {
}
