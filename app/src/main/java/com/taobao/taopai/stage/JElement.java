package com.taobao.taopai.stage;

/**
 * The base of the stage's plain Java elements (sticker, colour filter, skin beautifier, face
 * shaper): they hold the parameters that the Java render layers read and have no native part.
 */
public abstract class JElement {
}
