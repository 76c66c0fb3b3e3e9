/*
 * Shared constants and static helpers for sticker descriptions: aspect modes with their bit masks,
 * body-part sticker types with their string names, the sprite-sheet class range, file suffix
 * tests, and trigger actions with their names. The helpers convert in both directions between
 * names and int codes, each falling back to an unknown or none value. Interface fields are
 * implicitly public static final.
 */
package com.taobao.taopai.stage.content;

public interface Sticker1 {
  int ASPECT_MODE_9_16 = 0;
  int ASPECT_MODE_1_1 = 1;
  int ASPECT_MODE_3_4 = 2;
  int ASPECT_MODE_16_9 = 3;
  int ASPECT_MODE_FULL = 4;
  int ASPECT_MODE_NONE = 32;

  /**
   * Bit values are 2, 4, 8 and 16 for 1:1, 3:4, 16:9 and full; no bit constant is declared for
   * 9:16.
   */
  int ASPECT_MODE_BIT_1_1 = (1 << ASPECT_MODE_1_1);
  int ASPECT_MODE_BIT_3_4 = (1 << ASPECT_MODE_3_4);
  int ASPECT_MODE_BIT_16_9 = (1 << ASPECT_MODE_16_9);
  int ASPECT_MODE_BIT_FULL = (1 << ASPECT_MODE_FULL);

  float ASPECT_RATIO_9_16 = 0.5625f;
  float ASPECT_RATIO_1_1 = 1.0f;
  float ASPECT_RATIO_3_4 = 0.0f;
  float ASPECT_RATIO_16_9 = 1.7777778f;
  float ASPECT_RATIO_9_20_UNUSED = 0.45f;
  float ASPECT_RATIO_20_9_UNUSED = 2.2222223f;
  float ASPECT_RATIO_FULL = 0.1f;

  /**
   * The ratio is width over height, tested in this order: 1920x1080 gives 1.78 and returns 16:9;
   * 1200x1000 gives 1.2 and returns 3:4; 1080x1080 gives exactly 1.0, fails the > 1.0 test and
   * returns 9:16, as does 1080x1920 at 0.5625; 100x1000 gives 0.1 and returns FULL. A zero height
   * with positive width gives infinity and returns NONE, while 0x0 gives NaN, fails every
   * comparison and returns FULL.
   */
  static int getAspectMode(final int vw, final int vh) {
    final float aspectRatio = ((float) vw) / ((float) vh);
    if (aspectRatio > 2.0f) {
      return ASPECT_MODE_NONE;
    } else if (aspectRatio > 1.3888888f) {
      return ASPECT_MODE_16_9;
    } else if (aspectRatio > 1.5f) {
      return ASPECT_MODE_1_1;
    } else if (aspectRatio > 1.0f) {
      return ASPECT_MODE_3_4;
    } else if (aspectRatio > 0.225f) {
      return ASPECT_MODE_9_16;
    } else {
      return ASPECT_MODE_FULL;
    }
  }

  int STICKER_TYPE_UNKNOWN = -1;
  int STICKER_TYPE_FOREHEAD = 0;
  int STICKER_TYPE_EYE = 1;
  int STICKER_TYPE_NOSE = 2;
  int STICKER_TYPE_EAR = 3;
  int STICKER_TYPE_MOUTH = 4;
  int STICKER_TYPE_CHIN = 5;
  int STICKER_TYPE_SHOULDER = 6;
  int STICKER_TYPE_FRAME = 16;
  int STICKER_TYPE_FOREGROUND = 17;
  int STICKER_TYPE_FACE_3D = 32;
  int STICKER_TYPE_FACE = 49;

  String TYPE_NAME_FOREHEAD = "head";
  String TYPE_NAME_EYE = "eye";
  String TYPE_NAME_NOSE = "nose";
  String TYPE_NAME_EAR = "ear";
  String TYPE_NAME_MOUTH = "mouth";
  String TYPE_NAME_CHIN = "chin";
  String TYPE_NAME_SHOULDER = "shoulder";
  String TYPE_NAME_FRAME = "frame";
  String TYPE_NAME_FOREGROUND = "foreground";
  String TYPE_NAME_FACE_3D = "3D";
  String TYPE_NAME_FACE = "face";

  /**
   * Matches by case-sensitive prefix in the order below, so "eye_left" gives EYE and "face3D"
   * gives FACE; the first prefix that fits wins. Null or an unmatched name returns UNKNOWN.
   */
  public static int getTypeByName(String typeName) {
    if (typeName == null) {
      return STICKER_TYPE_UNKNOWN;
    }

    if (typeName.startsWith(TYPE_NAME_FOREHEAD)) {
      return STICKER_TYPE_FOREHEAD;
    } else if (typeName.startsWith(TYPE_NAME_EYE)) {
      return STICKER_TYPE_EYE;
    } else if (typeName.startsWith(TYPE_NAME_NOSE)) {
      return STICKER_TYPE_NOSE;
    } else if (typeName.startsWith(TYPE_NAME_EAR)) {
      return STICKER_TYPE_EAR;
    } else if (typeName.startsWith(TYPE_NAME_MOUTH)) {
      return STICKER_TYPE_MOUTH;
    } else if (typeName.startsWith(TYPE_NAME_CHIN)) {
      return STICKER_TYPE_CHIN;
    } else if (typeName.startsWith(TYPE_NAME_SHOULDER)) {
      return STICKER_TYPE_SHOULDER;
    } else if (typeName.startsWith(TYPE_NAME_FRAME)) {
      return STICKER_TYPE_FRAME;
    } else if (typeName.startsWith(TYPE_NAME_FOREGROUND)) {
      return STICKER_TYPE_FOREGROUND;
    } else if (typeName.startsWith(TYPE_NAME_FACE_3D)) {
      return STICKER_TYPE_FACE_3D;
    } else if (typeName.startsWith(TYPE_NAME_FACE)) {
      return STICKER_TYPE_FACE;
    } else {
      return STICKER_TYPE_UNKNOWN;
    }
  }

  /**
   * Inverse of getTypeByName for the eleven known codes; any other code, UNKNOWN included, returns
   * the caller's fallback, which may be null.
   */
  public static String getTypeName(final int typeI, final String fallback) {
    switch (typeI) {
      case Sticker1.STICKER_TYPE_FOREHEAD: {
        return Sticker1.TYPE_NAME_FOREHEAD;
      }
      case Sticker1.STICKER_TYPE_EYE: {
        return Sticker1.TYPE_NAME_EYE;
      }
      case Sticker1.STICKER_TYPE_NOSE: {
        return Sticker1.TYPE_NAME_NOSE;
      }
      case Sticker1.STICKER_TYPE_EAR: {
        return Sticker1.TYPE_NAME_EAR;
      }
      case Sticker1.STICKER_TYPE_MOUTH: {
        return Sticker1.TYPE_NAME_MOUTH;
      }
      case Sticker1.STICKER_TYPE_CHIN: {
        return Sticker1.TYPE_NAME_CHIN;
      }
      case Sticker1.STICKER_TYPE_SHOULDER: {
        return Sticker1.TYPE_NAME_SHOULDER;
      }
      case Sticker1.STICKER_TYPE_FRAME: {
        return Sticker1.TYPE_NAME_FRAME;
      }
      case Sticker1.STICKER_TYPE_FOREGROUND: {
        return Sticker1.TYPE_NAME_FOREGROUND;
      }
      case Sticker1.STICKER_TYPE_FACE_3D: {
        return Sticker1.TYPE_NAME_FACE_3D;
      }
      case Sticker1.STICKER_TYPE_FACE: {
        return Sticker1.TYPE_NAME_FACE;
      }
      default: {
        return fallback;
      }
    }
  }

  int STICKER_CLASS_SPRITE_SHEET_MIN = 0;
  int STICKER_CLASS_SPRITE_SHEET_MAX = 31;

  static boolean isSpriteSheetAnimation(int classI) {
    // Class codes 0 through 31 inclusive are sprite-sheet animations; negative codes and codes
    // from 32 up are not.
    return ((classI >= STICKER_CLASS_SPRITE_SHEET_MIN) && (classI <= STICKER_CLASS_SPRITE_SHEET_MAX));
  }

  static boolean isSpriteSheetIndexPath(final String path) {
    // Case-sensitive suffix test, so ".JSON" does not match; a null path throws
    // NullPointerException.
    return path.endsWith(".json");
  }

  static boolean isImagePath(final String path) {
    // Only lower-case ".png" and ".jpg" count; ".jpeg" does not.
    return path.endsWith(".png") || path.endsWith(".jpg");
  }

  int ACTION_MOUTH_OPEN = 0;
  int ACTION_EYEBROW_RAISE = 1;
  int ACTION_EYE_WINK = 2;
  int ACTION_HEAD_NOD = 3;
  int ACTION_NONE = -1;

  String ACTION_NAME_MOUTH_OPEN = "openmouth";
  String ACTION_NAME_EYEBROW_RAISE = "eyebrow";
  String ACTION_NAME_EYE_WINK = "blink";
  String ACTION_NAME_HEAD_NOD = "nod";
  String ACTION_NAME_NONE = "";

  /**
   * Exact, case-sensitive match; the null check is needed because a switch on a null String throws
   * NullPointerException. An empty or unknown name gives ACTION_NONE.
   */
  static int getActionValue(final String srcAction) {
    if (srcAction == null) {
      return ACTION_NONE;
    }

    switch (srcAction) {
      case ACTION_NAME_MOUTH_OPEN:
        return ACTION_MOUTH_OPEN;
      case ACTION_NAME_EYEBROW_RAISE:
        return ACTION_EYEBROW_RAISE;
      case ACTION_NAME_EYE_WINK:
        return ACTION_EYE_WINK;
      case ACTION_NAME_HEAD_NOD:
        return ACTION_HEAD_NOD;
      default:
        return ACTION_NONE;
    }
  }

  /**
   * Any code outside 0..3, including ACTION_NONE, maps to the empty name.
   */
  static String getActionName(final int action) {
    switch (action) {
      case ACTION_MOUTH_OPEN:
        return ACTION_NAME_MOUTH_OPEN;
      case ACTION_EYEBROW_RAISE:
        return ACTION_NAME_EYEBROW_RAISE;
      case ACTION_EYE_WINK:
        return ACTION_NAME_EYE_WINK;
      case ACTION_HEAD_NOD:
        return ACTION_NAME_HEAD_NOD;
      default:
        return ACTION_NAME_NONE;
    }
  }

  int FILTER_ID_NONE = -1;
}
