/*
 * Runs an automatic service step. It fires the auto-task plugin event, stores an approval record
 * for the step and pushes the step as an auto task, then leaves the activity along its outgoing
 * flows. Any exception from those steps is logged as a warning and swallowed, so the process moves
 * on even when they fail.
 */
package org.activiti.camel.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.activiti.ext.factory.BpmDelegateExecutionFactory;
import com.lc.ibps.bpmn.activiti.ext.utils.BpmApprovalUtil;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.plugin.cmd.ExecutionCommand;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;
import com.lc.ibps.bpmn.api.service.BpmExecService;

import org.activiti.engine.impl.bpmn.behavior.AbstractBpmnActivityBehavior;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CamelBehaviorDefaultImpl extends AbstractBpmnActivityBehavior {
	private static final long serialVersionUID = 989605061673598811L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());// 日志

	public void execute(ActivityExecution execution) {
		try {
			// 获取自定义执行对象
			BpmDelegateExecution delegateExecution = BpmDelegateExecutionFactory.getBpmDelegateExecution(execution);
			ExecutionCommand executionCommand = (ExecutionCommand) AppUtil.getBean("pluginExecutionCommand");
			// The plugin event is skipped when the bean lookup yields null.
			if (null != executionCommand) {
				executionCommand.execute(EventType.AUTO_TASK_EVENT, delegateExecution);
			}

			BpmApprovalService approvalService = AppUtil.getBean(BpmApprovalService.class);
			BpmExecService execService = AppUtil.getBean(BpmExecService.class);

			String instId = (String) execution.getVariable("instanceId_");
			// The approval takes the instanceId_ variable as its process instance id, and the
			// current node's id and name as its task key and task name.
			IBpmTaskApproval bpmApprove=BpmApprovalUtil.buildAutoBpmApproval(delegateExecution, instId, delegateExecution.getNodeId(), delegateExecution.getNodeName());
			approvalService.create(bpmApprove);
			execService.pushAutoTask(delegateExecution);
		} catch (Exception ignore) {
			logger.warn("Message send fairue", ignore);
		}

		this.leave(execution);
	}
}
