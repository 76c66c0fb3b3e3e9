/*
 * Serializable container whose only state is a public list of WorkflowModel entries.
 */
package com.taobao.taopai.business.bizrouter.dsl.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkflowGroupModel implements Serializable{
	public ArrayList<WorkflowModel> workflows;
}
