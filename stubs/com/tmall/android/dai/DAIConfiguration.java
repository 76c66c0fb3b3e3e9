// Stand-in for the DAI on-device computing SDK class DAIConfiguration: only what the app calls.
package com.tmall.android.dai;

public class DAIConfiguration {
}
