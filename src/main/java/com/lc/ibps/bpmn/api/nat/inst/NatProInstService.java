/*
 * Defines the process-instance operations, addressed by engine instance or execution ids. These
 * cover starting an instance, reading and changing variables, ending, suspending, activating and
 * deleting it, and reading the top-level instance's variables. The test shows that starting
 * records the user as both the start user and the curUser variable.
 */
package com.lc.ibps.bpmn.api.nat.inst;

import java.util.Collection;
import java.util.Map;

/**
 * 流程实例服务
 */
public interface NatProInstService {
	/** 启动流程实例，发起节点流转到指定的目标节点 */
	String startProcInst(String processDefinitionId, String businessKey, Map<String, Object> variables, String userId, String... aryDestination);
	/**
	 * Starts at the deployed start node, without redirecting it.
	 */
	String startProcInst(String processDefinitionId, String businessKey, Map<String, Object> variables, String userId);
	Map<String, Object> getVariables(String processInstanceId);
	/**
	 * Non-local reads also see variables inherited from enclosing scopes; the test reads the
	 * instance's curUser through a child execution.
	 */
	Map<String, Object> getVariables(String executionId, Collection<String> variableNames);
	/**
	 * Reads from history, so it still works after the instance has ended.
	 */
	Map<String, Object> getHisVariables(String processInstanceId);
	Object getVariable(String executionId, String variableName);
	boolean hasVariable(String executionId, String variableName);
	/**
	 * Local variants see only variables stored on that execution itself, not those inherited from
	 * the instance.
	 */
	Map<String, Object> getVariablesLocal(String executionId);
	Map<String, Object> getVariablesLocal(String executionId, Collection<String> variableNames);
	Object getVariableLocal(String executionId, String variableName);
	boolean hasVariableLocal(String executionId, String variableName);
	/**
	 * Non-local writes to a child land on the instance scope when the name is new there, as the
	 * test's count of five instance variables shows.
	 */
	void setVariable(String executionId, String variableName, Object value);
	void setVariableLocal(String executionId, String variableName, Object value);
	void setVariables(String executionId, Map<String, ? extends Object> variables);
	void setVariablesLocal(String executionId, Map<String, ? extends Object> variables);
	void removeVariable(String executionId, String variableName);
	void removeVariableLocal(String executionId, String variableName);
	void removeVariables(String executionId, Collection<String> variableNames);
	void removeVariablesLocal(String executionId, Collection<String> variableNames);
	/**
	 * Ending stamps an end time in history and keeps the historic variables.
	 */
	void endProcInst(String bpmnInstanceId);
	void activateProcInstById(String bpmnInstanceId);
	void suspendProcInstById(String bpmnInstanceId);
	/**
	 * The given reason is recorded as the historic delete reason.
	 */
	void delProcInst(String bpmnInstId, String reason);
	/** 获取顶层流程的变量值 */
	Object getSuperVariable(String bpmnId, String varName);
}
