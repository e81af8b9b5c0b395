/*
 * Read-only view of a running execution: its variables, definition id and current node.
 */
package com.lc.ibps.bpmn.api.model.delegate;

public interface BpmDelegateExecution {
	Object getVariable(String name);

	/** 顶层流程的变量 */
	Object getSupperVariable(String name);

	String getBpmnDefId();

	String getNodeId();

	String getNodeName();
}
