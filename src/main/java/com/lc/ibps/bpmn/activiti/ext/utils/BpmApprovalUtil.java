/*
 * Builds a read-only approval record for a step that runs without a human task. It reads the
 * auditor, the auditor name and the parent instance id from the execution's variables each time a
 * getter is called. The record has no task id, token, status or opinion, and its setters keep
 * nothing, so each field is whatever the getters compute.
 */
package com.lc.ibps.bpmn.activiti.ext.utils;

import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.model.vo.QualifiedExecutor;

import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class BpmApprovalUtil {
	
	
	/**
	 * The parameters are final so the anonymous class can capture them. Variable lookups wait
	 * until a getter is called, so a value changed on the execution after this call shows up in
	 * later getter calls.
	 */
	public static IBpmTaskApproval buildAutoBpmApproval(final BpmDelegateExecution delegateExecution, final String procInstId, final String taskKey, final String taskName){
		return new IBpmTaskApproval(){
			
			@Override
			public Long getDurMs() {
				return 0L;
			}

			@Override
			public String getBatch() {
				return null;
			}

			@Override
			public Date getAssignTime() {
				return null;
			}

			@Override
			public String getAuditor() {
				// Reads curUser, the variable that startProcInst in the instance service sets to
				// the starting user id.
				return (String) delegateExecution.getVariable("curUser");
			}

			@Override
			public String getTaskId() {

				return null;
			}

			@Override
			public String getTaskKey() {

				return taskKey;
			}

			@Override
			public String getTaskName() {

				return taskName;
			}

			@Override
			public String getToken() {

				return null;
			}

			@Override
			public boolean isCallSub() {
				return false;
			}

			@Override
			public String getId() {

				return null;
			}

			@Override
			public String getProcInstId() {

				return procInstId;
			}


			@Override
			public String getSupInstId() {
				return (String) delegateExecution.getSupperVariable("instanceId_");
			}

			@Override
			public String getProcDefId() {

				return delegateExecution.getBpmnDefId();
			}

			@Override
			public String getStatus() {
				return null;
			}

			@Override
			public Date getCreateTime() {		
				// Create and complete times are both taken when called, so each call returns a new
				// moment and nothing is stored.
				return new Date();
			}

			@Override
			public Date getCompleteTime() {
				return new Date();
			}

			@Override
			public String getOpinion() {
				return null;
			}

			@Override
			public String getQualfieds() {
				// Wraps the current user as a one-element JSON array; for example, curUser u1
				// gives [{"id":"u1","type":"user"}].
				String curUser = (String) delegateExecution.getVariable("curUser");
				JSONArray qualfieds=new JSONArray();
				JSONObject qualfied=new JSONObject();
				qualfied.accumulate("id", curUser);
				qualfied.accumulate("type", "user");
				qualfieds.add(qualfied);
				return qualfieds.toString();
			}
			@Override
			public List<QualifiedExecutor> getQualifiedExecutor() {				
				return null;
			}

			@Override
			public String getAuditorName() {
				return (String) delegateExecution.getVariable("curUserName");
			}

			@Override
			public void setQualifiedExecutor(List<QualifiedExecutor> qualifiedExecutor) {
				
			}

			@Override
			public void setQualfieds(String qualfieds) {
				
			}

			@Override
			public void setAuditorName(String auditorName) {
				
			}
			
		};
	}
}
