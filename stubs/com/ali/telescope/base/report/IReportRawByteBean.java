// Stand-in for the telescope performance SDK interface IReportRawByteBean: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.base.report;

public interface IReportRawByteBean {
    long getTime();

    short getType();

    byte[] getBody();
}
