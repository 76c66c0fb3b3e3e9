/*
 * Thin wrappers around native face-rig routines that check arguments on the Java side, then pass
 * each ByteBuffer together with its current position, so native code addresses the bytes from that
 * position onward. getBone reads 16-float matrices out of the buffer given as the last argument of
 * createFaceRig1. The other wrappers hand a float point array or a byte buffer directly to their
 * native counterparts.
 */
package com.taobao.taopai.stage.content;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class SkeletonInterop {
  public static final int FACE_RIG1_BONE_COUNT = 16;
  // in bytes
  public static final int FACE_RIG1_DATA_SIZE = 1024;

  public static final int BU114_POINT_COUNT = 114;
  public static final int ST106_POINT_COUNT = 106;
  public static final int ST106_ARRAY_LENGTH = ST106_POINT_COUNT * 2;
  /**
   * 106 points times 2 floats times 4 bytes gives 848 bytes.
   */
  public static final int ST106_BYTE_SIZE = ST106_POINT_COUNT * 2 * 4;

  /**
   * A 4x4 float matrix: 16 floats times 4 bytes is 64 bytes.
   */
  public static final int MAT4_SIZE = 16 * 4;

  public static final int FACE_RIG1_FOREHEAD = 0;
  public static final int FACE_RIG1_EYE = 1;
  public static final int FACE_RIG1_NOSE = 2;
  public static final int FACE_RIG1_EAR = 3;
  public static final int FACE_RIG1_MOUTH = 4;
  public static final int FACE_RIG1_CHIN = 5;
  public static final int FACE_RIG1_SHOULDER = 6;

  public SkeletonInterop() {
  }

  public static void createFaceRig1(ByteBuffer face0, ByteBuffer points, int vertexSize, int vertexCount, boolean frontCamera, ByteBuffer face1) {
    if (vertexCount <= 0) {
      throw new IllegalArgumentException();
    }
    // Requires room for every vertex stride but the last, plus a 1024-byte block: with vertexSize
    // 24 and vertexCount 106 that is 24 * 105 + 1024 = 3544 bytes past the current position.
    if (points.remaining() < (vertexSize * (vertexCount - 1) + FACE_RIG1_DATA_SIZE)) {
      throw new BufferOverflowException();
    }
    // Buffer positions are passed as offsets and none of the three buffers has its position
    // changed here.
    nCreateFaceRig1(face0, face0.position(), points, points.position(), vertexSize, vertexCount, frontCamera, face1, face1.position());
  }

  public static void getBone(ByteBuffer face1, int index, float[] matrix) {
    // The view starts at face1's current position and keeps face1's byte order; index 1 reads
    // floats 16..31. get fills matrix.length floats and throws BufferUnderflowException if fewer
    // remain.
    final FloatBuffer bones = face1.asFloatBuffer();
    // position is counted in floats, 16 floats per matrix
    bones.position(index * 16);
    bones.get(matrix);
  }

  public static void mirrorFace(float[] points) {
    // Requires at least 212 floats, that is 106 x,y pairs.
    if (points.length < ST106_ARRAY_LENGTH) {
      throw new IndexOutOfBoundsException();
    }
    nMirrorFace(points);
  }

  public static void fromST106ToBU114(ByteBuffer buffer, int count) {
    // No size check is made here; count is passed to native code unchanged.
    nST106ToBU114(buffer, count);
  }

  private static native void nCreateFaceRig1(ByteBuffer face0, int face0Offset, ByteBuffer points, int pointsOffset, int vertexSize, int vertexCount, boolean frontCamera, ByteBuffer face1, int face1Offset);

  private static native void nTransformFace(ByteBuffer face1, int vertexSize, int vertexCount, boolean frontCamera, ByteBuffer output, int outputOffset);

  private static native void nMirrorFace(float[] points);

  private static native void nST106ToBU114(ByteBuffer buffer, int vertexCount);
}
