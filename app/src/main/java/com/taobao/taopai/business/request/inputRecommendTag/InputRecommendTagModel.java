/*
 * Serializable result holding a list of recommended tag strings, which stays null until assigned.
 */
package com.taobao.taopai.business.request.inputRecommendTag;

import java.io.Serializable;
import java.util.ArrayList;

public class InputRecommendTagModel implements Serializable {
    public ArrayList<String> result;
}
