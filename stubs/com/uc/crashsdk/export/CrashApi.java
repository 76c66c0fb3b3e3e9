// Stand-in for the outside class com.uc.crashsdk.export.CrashApi.
package com.uc.crashsdk.export;

public class CrashApi {
}
