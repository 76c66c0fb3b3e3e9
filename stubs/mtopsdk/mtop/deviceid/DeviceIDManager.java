// Stand-in for the network SDK class mtopsdk.mtop.deviceid.DeviceIDManager: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.deviceid;

public class DeviceIDManager {
}
