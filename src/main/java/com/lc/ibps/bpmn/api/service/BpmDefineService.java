/*
 * Resolves the module's definition id from an engine definition id.
 */
package com.lc.ibps.bpmn.api.service;

public interface BpmDefineService {
	String getDefIdByBpmnDefId(String bpmnDefId);
}
