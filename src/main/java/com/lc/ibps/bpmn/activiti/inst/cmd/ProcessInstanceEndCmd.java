/*
 * An engine command that deletes a running process instance with the reason "end". It needs a
 * command context, so it should run through the engine's command executor.
 */
package com.lc.ibps.bpmn.activiti.inst.cmd;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;

/**
 * 结束流程实例
 */
public class ProcessInstanceEndCmd implements Command<Void> {
	private String processInstanceId;

	public ProcessInstanceEndCmd(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		commandContext.getExecutionEntityManager().deleteProcessInstance(processInstanceId, "end");
		return null;
	}
}
