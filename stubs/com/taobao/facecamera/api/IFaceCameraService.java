// Stand-in for the outside interface IFaceCameraService (com.taobao.facecamera.api, not served): the members that the app calls, with plain default answers.
package com.taobao.facecamera.api;

public interface IFaceCameraService {

}
