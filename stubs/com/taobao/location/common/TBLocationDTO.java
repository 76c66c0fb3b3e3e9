// Stand-in for the outside class TBLocationDTO (com.taobao.location.common, not served): the members that the app calls, with plain default answers.
package com.taobao.location.common;

public class TBLocationDTO {
    public TBLocationDTO() {
    }

    public Integer accuracy;

    public String cityCode;

    public boolean isNavSuccess;

    public String latitude;

    public String longitude;
}
