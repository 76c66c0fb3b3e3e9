// Stand-in for the IM SDK class GifModel (com.alibaba.mobileim.kit.gifseach.model.GifModel), with the members that the app calls.
package com.alibaba.mobileim.kit.gifseach.model;

public class GifModel {
}
