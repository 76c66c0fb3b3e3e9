// Stand-in for the Meizu push SDK class d.
package com.meizu.cloud.pushsdk.d.d;

public interface d {
}
