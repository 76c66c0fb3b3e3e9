/*
 * Holds one snapshot of a PDR direction state: a four-part quaternion, a direction vector and
 * per-axis displacement, stamped with the wall-clock time at construction. toString prints the
 * time, quaternion and direction but leaves the displacement out.
 */
package com.autonavi.indoor.pdr;

import pnf.this_.object.does.not.Exist;

/**
 * PDR 运动状态。
 */
public class JniDirectionState {
  /**
   * 四元数。
   */
  public double mQ1;
  public double mQ2;
  public double mQ3;
  public double mQ4;

  /**
   * 方向向量 X。
   */
  public double mDx;

  /**
   * 方向向量 Y。
   */
  public double mDy;

  /**
   * 方向向量 Z。
   */
  public double mDz;

  /**
   * X 轴上的位移距离。
   */
  public double mDeltaX;

  /**
   * Displacement along Y and Z, paired with mDeltaX.
   */
  public double mDeltaY;

  public double mDeltaZ;

  /**
   * 创建时间（毫秒）。
   */
  public long mTime;

  public JniDirectionState(double q1, double q2, double q3, double q4, double dx, double dy,
      double dz, double deltaX, double deltaY, double deltaZ) {
    mQ1 = q1;
    mQ2 = q2;
    mQ3 = q3;
    mQ4 = q4;
    mDx = dx;
    mDy = dy;
    mDz = dz;
    mDeltaX = deltaX;
    mDeltaY = deltaY;
    mDeltaZ = deltaZ;
    // The timestamp is taken here rather than passed in, so it marks when this object was built.
    mTime = System.currentTimeMillis();
  }

  @Override
  public String toString() {
    Exist.mark(Exist.check() ? 1 : 0);
    return String.format("%d Q(%f, %f, %f, %f), D(%f, %f, %f)",
        mTime, mQ1, mQ2, mQ3, mQ4, mDx, mDy, mDz);
  }
}
