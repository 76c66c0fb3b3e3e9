// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.usertrack.ITrackPlugin. The engine itself is not here.
package com.alibaba.uniapi.plugin.usertrack;

public interface ITrackPlugin {
}
