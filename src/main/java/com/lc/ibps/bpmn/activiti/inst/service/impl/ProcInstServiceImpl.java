/*
 * Implements the engine-facing process instance service on top of Activiti: it starts instances,
 * reads and writes execution variables, and ends, suspends, activates and deletes instances. Most
 * methods pass straight through to RuntimeService or HistoryService. Ending an instance, reading a
 * local variable and reading a top-level variable instead run engine commands through a command
 * executor. Starting with target nodes first adjusts the start node's outgoing flow, then starts
 * through the plain start method, then restores the node. All of this happens while holding this
 * object's lock, which both start methods share.
 */
package com.lc.ibps.bpmn.activiti.inst.service.impl;

import com.lc.ibps.bpmn.activiti.cmd.GetSuperVariableCmd;
import com.lc.ibps.bpmn.activiti.def.BpmDefUtil;
import com.lc.ibps.bpmn.activiti.inst.cmd.ProcessInstanceEndCmd;
import com.lc.ibps.bpmn.activiti.util.ActivitiUtil;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;
import com.lc.ibps.bpmn.api.service.BpmDefineService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.cmd.GetExecutionVariableCmd;
import org.activiti.engine.impl.identity.Authentication;
import org.activiti.engine.impl.interceptor.CommandExecutor;
import org.activiti.engine.runtime.ProcessInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 流程实例服务默认实现类
 */
@Service
public class ProcInstServiceImpl implements NatProInstService {
    
    protected static Logger log = LoggerFactory.getLogger(ProcInstServiceImpl.class);

    @Resource
    private RuntimeService runtimeService;
    @Resource
    private HistoryService historyService;
    @Resource
    private ProcessEngine processEngine;
    
    @Resource
	private IBpmDefineReader bpmDefineReader;
    
    @Resource
	private BpmDefineService bpmDefineService;
    
	@Resource
	private TaskService taskService;
	
	/**
	 * 启动流程实例，发起节点流转到指定的目标节点
	 */
	@Override
	public synchronized String startProcInst(String processDefinitionId, String businessKey,
			Map<String, Object> variables, String userId,String... aryDestination) {
		// 获取发起节点
		String defId=bpmDefineService.getDefIdByBpmnDefId(processDefinitionId);
		// The start node is looked up by the internal definition id, which is derived from the
		// BPMN definition id passed in.
		IBpmNodeDefine bpmNodeDef=bpmDefineReader.getStartEvent(defId);
		String nodeId=bpmNodeDef.getNodeId();
		// 临时调整发起节点的跳出节点
		Map<String, Object> activityMap=BpmDefUtil.prepare(processDefinitionId, nodeId, aryDestination);
		String bpmnInstId="";
		try {
			// Calls the four-argument overload; the lock on this object is reentrant, so the
			// nested synchronized call does not block.
			bpmnInstId=startProcInst(processDefinitionId, businessKey,
					variables, userId);
		} catch (Exception ex) {
			// Any failure is rethrown unchecked, with the original exception as its cause.
			throw new RuntimeException(ex);
		}finally{
			// 还原节点设置
			BpmDefUtil.restore(activityMap);
		}		
		return bpmnInstId;
	}	
	
	
	/**
	 * 启动流程实例，返回流程实例Id
	 * 
	 */
	@Override
	public synchronized String startProcInst(String processDefinitionId, String businessKey,
			Map<String, Object> variables, String userId) {
		try {
            // Activiti keeps the authenticated user per thread so the engine can record who
            // started the instance; the finally block clears it so later work on the same thread
            // is not attributed to this user.
            Authentication.setAuthenticatedUserId(userId);
            // Writes into the caller's map, so the caller sees curUser afterwards; a null map
            // fails here and is rethrown wrapped.
            variables.put("curUser",userId);
			ProcessInstance instance = runtimeService.startProcessInstanceById(
					processDefinitionId, businessKey, variables);

			return instance.getId();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			Authentication.setAuthenticatedUserId(null);
		}
	}
	
	
	/**
	 * 根据流程实例id获取业务变量
	 * 
	 */
	@Override
	public Map<String, Object> getVariables(String processInstanceId) {
		
		// The id is passed to the engine as an execution id, so any execution's id is accepted
		// here, not only an instance id.
		return runtimeService.getVariables(processInstanceId);
	}
	

	@Override
	public Map<String, Object> getHisVariables(String processInstanceId) {
		// Builds a name-to-value map from all history variable records of the instance; an empty
		// result gives an empty map, and if several records share a name, the last one listed
		// wins.
		Map<String, Object> map = new HashMap<String, Object>();

		List<HistoricVariableInstance> list = historyService.createHistoricVariableInstanceQuery().processInstanceId(processInstanceId).list();
		HistoricVariableInstance historicVariableInstance = null;

		for (Iterator<HistoricVariableInstance> iterator = list.iterator(); iterator.hasNext();) {
			historicVariableInstance = iterator.next();
			
			map.put(historicVariableInstance.getVariableName(), historicVariableInstance.getValue());
		}

		return map;
	}
	
	/**
	 * 设置流程实例变量.
	 */
	@Override
	public void setVariable(String executionId, String variableName,
			Object value) {
		runtimeService.setVariable(executionId, variableName, value);
	}
	

	/**
	 * 设置流程实例局部变量.
	 */
	@Override
	public void setVariableLocal(String executionId, String variableName,
			Object value) {
		runtimeService.setVariableLocal(executionId, variableName, value);

	}

	/**
	 * 设置流程实例变量.
	 */
	@Override
	public void setVariables(String executionId, Map<String, ? extends Object> variables) {

		runtimeService.setVariables(executionId, variables);
	}

	@Override
	public void setVariablesLocal(String executionId,
			Map<String, ? extends Object> variables) {

		runtimeService.setVariablesLocal(executionId, variables);

	}

	@Override
	public void removeVariable(String executionId, String variableName) {

		runtimeService.removeVariable(executionId, variableName);
	}

	@Override
	public void removeVariableLocal(String executionId, String variableName) {

		runtimeService.removeVariableLocal(executionId, variableName);
	}

	/**
	 * 移除流程实例变量.
	 */
	@Override
	public void removeVariables(String executionId,
			Collection<String> variableNames) {
		runtimeService.removeVariables(executionId, variableNames);
		
	}

	@Override
	public void removeVariablesLocal(String executionId,
			Collection<String> variableNames) {

		runtimeService.removeVariablesLocal(executionId, variableNames);

	}

	/**
	 * 判断流程实例局部变量是否存在.
	 */	
	@Override
	public boolean hasVariableLocal(String executionId,String variableName){
		return runtimeService.hasVariableLocal(executionId, variableName);
		
	}

	/**
	 * 获取流程实例局部变量.
	 */
	@Override
	public Object getVariableLocal(String executionId, String variableName) {
		// Runs the engine's variable-fetch command with the local flag set, so only the
		// execution's own variables are searched, not those of its parents.
		CommandExecutor executor = ActivitiUtil.getCommandExecutor();
		GetExecutionVariableCmd cmd=new GetExecutionVariableCmd(executionId, variableName, true);
		return executor.execute(cmd);
	}

	/**
	 * 流程实例变量是否存在（包括局部变量）.
	 */
	@Override
	public boolean hasVariable(String executionId, String variableName) {

		return runtimeService.hasVariable(executionId, variableName);
	}

    /**
     * 获取流程实例变量.
     */
    @Override
	public Object getVariable(String executionId, String variableName) {

		return runtimeService.getVariable(executionId, variableName);
	}

	/**
	 * 获取流程实例局部变量.
	 */
	@Override
	public Map<String, Object> getVariablesLocal(String executionId,
			Collection<String> variableNames) {
		
		return runtimeService.getVariablesLocal(executionId, variableNames);
	}

	/**
	 * 获取流程实例局部变量.
	 */
	@Override
	public Map<String, Object> getVariablesLocal(String executionId) {

		return runtimeService.getVariablesLocal(executionId);
	}

	/**
	 * 获取流程实例变量.
	 */
	@Override
	public Map<String, Object> getVariables(String executionId,
			Collection<String> variableNames) {

		return runtimeService.getVariables(executionId, variableNames);
	}
	

	/**
	 * 根据流程实例id结束流程.
	 */
	@Override
	public void endProcInst(String bpmnInstanceId) {
		
		// Expects the injected engine to be a ProcessEngineImpl; any other implementation fails
		// here with a ClassCastException.
		ProcessEngineImpl engine=(ProcessEngineImpl)processEngine;
		
		CommandExecutor cmdExecutor= engine.getProcessEngineConfiguration().getCommandExecutor();
		
		// The end command runs through the engine's command executor, which supplies the command
		// context the command needs.
		cmdExecutor.execute(new ProcessInstanceEndCmd(bpmnInstanceId));
	}



	/**
	 * 激活流程实例.
	 */
	@Override
	public void activateProcInstById(String bpmnInstanceId) {
		runtimeService.activateProcessInstanceById(bpmnInstanceId);

	}

	/**
	 * 挂起流程实例.
	 */
	@Override
	public void suspendProcInstById(String bpmnInstanceId) {
		runtimeService.suspendProcessInstanceById(bpmnInstanceId);

	}

	/**
	 * 删除流程实例，reason为删除原因.
	 */
	@Override
	public void delProcInst(String bpmnInstId, String reason) {
		
		runtimeService.deleteProcessInstance(bpmnInstId, reason);
	}


	/**
	 * 获取顶层流程的变量值
	 */
	@Override
	public Object getSuperVariable(String bpmnId, String varName) {
		// The lookup runs as a command so that it executes inside an engine command context, as
		// getVariableLocal does.
		CommandExecutor executor = ActivitiUtil.getCommandExecutor();
		GetSuperVariableCmd cmd=new GetSuperVariableCmd(bpmnId, varName);
		return executor.execute(cmd);
	}
}
