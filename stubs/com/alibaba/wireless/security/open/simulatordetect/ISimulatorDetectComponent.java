// Stand-in for the Security Guard SDK interface ISimulatorDetectComponent: whether the app runs on an emulator.
package com.alibaba.wireless.security.open.simulatordetect;

public interface ISimulatorDetectComponent {
    boolean isSimulator() throws com.alibaba.wireless.security.open.SecException;
}
