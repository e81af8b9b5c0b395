/*
 * Exposes one approval record: the process and task identity, the auditor, the qualified
 * executors, timestamps and the duration in milliseconds. The qualified executors appear both as a
 * string and as a list.
 */
package com.lc.ibps.bpmn.api.model.task;

import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;

import java.util.Date;
import java.util.List;

/**
 * 任务审批记录
 */
public interface IBpmTaskApproval {
	String getId();
	String getProcDefId();
	String getProcInstId();
	String getSupInstId();
	String getTaskId();
	String getTaskKey();
	String getTaskName();
	String getToken();
	String getBatch();
	String getStatus();
	String getOpinion();
	String getAuditor();
	String getAuditorName();
	void setAuditorName(String auditorName);
	/**
	 * The string form is the one the approval service stores; the test expects JSON such as
	 * [{"id":"u1","type":"user"}].
	 */
	String getQualfieds();
	void setQualfieds(String qualfieds);
	List<QualifiedExecutor> getQualifiedExecutor();
	void setQualifiedExecutor(List<QualifiedExecutor> qualifiedExecutor);
	Date getAssignTime();
	Date getCreateTime();
	Date getCompleteTime();
	Long getDurMs();
	boolean isCallSub();
}
