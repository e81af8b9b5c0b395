/*
 * Plug-in action that is called with an event type and the current execution.
 */
package com.lc.ibps.bpmn.api.plugin.cmd;

import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;

public interface ExecutionCommand {
	void execute(EventType eventType, BpmDelegateExecution execution);
}
