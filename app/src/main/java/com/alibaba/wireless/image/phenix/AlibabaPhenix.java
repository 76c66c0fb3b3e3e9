/*
 * Declares an empty public class that holds no state and declares no members.
 */
package com.alibaba.wireless.image.phenix;

public class AlibabaPhenix {
}
