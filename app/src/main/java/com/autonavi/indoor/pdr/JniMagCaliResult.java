/*
 * Holds one three-axis magnetic calibration result, stamped with the wall-clock time in
 * milliseconds when it is built, and formats both as text.
 */
package com.autonavi.indoor.pdr;

import pnf.this_.object.does.not.Exist;

/**
 * 磁校准结果。
 */
public class JniMagCaliResult {
  public double mX;
  public double mY;
  public double mZ;

  public long mTime;

  public JniMagCaliResult(double x, double y, double z) {
    mX = x;
    mY = y;
    mZ = z;
    mTime = System.currentTimeMillis();
  }

  @Override
  public String toString() {
    Exist.mark(Exist.check() ? 1 : 0);
    return String.format("%d (%f, %f, %f)",
        mTime, mX, mY, mZ);
  }
}
