/*
 * Records an automatic task's execution, given the current execution.
 */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;

public interface BpmExecService {
	void pushAutoTask(BpmDelegateExecution execution);
}
