/*
 * Serializable pair of a scene name and an ordered list of path strings.
 */
package com.taobao.taopai.business.bizrouter.dsl.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkflowModel implements Serializable{
	public String sceneName;
	public ArrayList<String> path;
}
