/*
 * Adapts an engine activity execution to the module's execution interface, with each method
 * reading through to the wrapped execution at call time.
 */
package com.lc.ibps.bpmn.activiti.ext.factory;

import com.lc.ibps.bpmn.activiti.cmd.GetSuperVariableCmd;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;

import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;

public class BpmDelegateExecutionFactory {

	/** 包装引擎的执行对象 */
	public static BpmDelegateExecution getBpmDelegateExecution(final ActivityExecution execution) {
		return new BpmDelegateExecution() {
			@Override
			public Object getVariable(String name) {
				return execution.getVariable(name);
			}

			@Override
			public Object getSupperVariable(String name) {
				// The command runs directly in the current command context rather than going
				// through an executor, so this works only while the engine has a context active on
				// this thread.
				return new GetSuperVariableCmd(execution.getId(), name).execute(Context.getCommandContext());
			}

			@Override
			public String getBpmnDefId() {
				return execution.getProcessDefinitionId();
			}

			@Override
			public String getNodeId() {
				return execution.getCurrentActivityId();
			}

			@Override
			public String getNodeName() {
				return execution.getCurrentActivityName();
			}
		};
	}
}
