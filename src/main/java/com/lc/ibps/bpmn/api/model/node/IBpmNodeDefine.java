/*
 * Describes a process node by its identifier alone, nothing more.
 */
package com.lc.ibps.bpmn.api.model.node;

public interface IBpmNodeDefine {
	String getNodeId();
}
