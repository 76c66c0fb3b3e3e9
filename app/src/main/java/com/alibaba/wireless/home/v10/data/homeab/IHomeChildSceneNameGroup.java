/*
 * Contract for scene-name groups: each one supplies a scene name string.
 */
package com.alibaba.wireless.home.v10.data.homeab;

public interface IHomeChildSceneNameGroup {
    String sceneName();
}
