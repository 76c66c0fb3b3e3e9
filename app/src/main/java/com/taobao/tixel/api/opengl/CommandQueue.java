/*
 * Empty, deprecated abstract class that declares no members.
 */
package com.taobao.tixel.api.opengl;

@Deprecated
abstract public class CommandQueue {
}
