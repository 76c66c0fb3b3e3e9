// Stand-in for the Meizu push SDK class MessageV3.
package com.meizu.cloud.pushsdk.handler;

public class MessageV3 {
}
