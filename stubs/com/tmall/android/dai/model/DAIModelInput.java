// Stand-in for the DAI on-device computing SDK class DAIModelInput: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelInput {
}
