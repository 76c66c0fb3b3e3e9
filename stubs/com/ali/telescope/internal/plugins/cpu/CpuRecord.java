// Stand-in for the telescope (app performance monitor) SDK class com.ali.telescope.internal.plugins.cpu.CpuRecord: one
// CPU sample: when it was taken, and the share of the CPU (percent) that this process and the whole system used since
// the sample before.
package com.ali.telescope.internal.plugins.cpu;

public class CpuRecord {
    public long timeStamp;
    public short myPidCpuPercent;
    public short sysTotalCpuPercent;
}
