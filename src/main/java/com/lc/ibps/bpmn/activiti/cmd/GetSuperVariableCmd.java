/*
 * An engine command that goes from an execution to its process instance and keeps climbing through
 * each super execution's instance. It then reads the named variable from the topmost instance
 * reached.
 */
package com.lc.ibps.bpmn.activiti.cmd;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;

/**
 * 沿调用活动向上找到顶层流程实例，取其变量
 */
public class GetSuperVariableCmd implements Command<Object> {
	private String executionId;
	private String varName;

	public GetSuperVariableCmd(String executionId, String varName) {
		this.executionId = executionId;
		this.varName = varName;
	}

	@Override
	public Object execute(CommandContext commandContext) {
		ExecutionEntity instance = commandContext.getExecutionEntityManager().findExecutionById(executionId).getProcessInstance();
		// The loop stops at an instance without a super execution, so a top-level instance reads
		// its own variable.
		while (instance.getSuperExecution() != null) {
			instance = instance.getSuperExecution().getProcessInstance();
		}
		return instance.getVariable(varName);
	}
}
