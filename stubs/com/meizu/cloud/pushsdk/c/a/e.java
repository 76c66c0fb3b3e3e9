// Stand-in for the Meizu push SDK's network response kinds (obfuscated e): the one the app
// checks for, a raw OkHttp response.
package com.meizu.cloud.pushsdk.c.a;

public enum e {
    OK_HTTP_RESPONSE
}
