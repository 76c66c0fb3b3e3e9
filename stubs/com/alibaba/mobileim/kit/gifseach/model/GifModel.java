// Stand-in for the IM SDK class GifModel (com.alibaba.mobileim.kit.gifseach.model.GifModel): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.kit.gifseach.model;

public class GifModel {
}
