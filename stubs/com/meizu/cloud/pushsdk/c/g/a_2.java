// Stand-in for the Meizu push SDK's byte buffer (obfuscated a_2): the bytes handed from a body to a sink.
package com.meizu.cloud.pushsdk.c.g;

public final class a_2 {
}
