// Stand-in for the Meizu push SDK's multipart request body (obfuscated h): a request body made of parts.
package com.meizu.cloud.pushsdk.c.c;

public abstract class h extends l {
}
