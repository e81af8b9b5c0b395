/*
 * Logs an automatic task's execution as one row holding a new key, the definition id, the instance
 * id, the node id and name, and the current time.
 */
package com.lc.ibps.bpmn.activiti.inst.service.impl;

import com.lc.ibps.api.base.id.IdGenerator;
import com.lc.ibps.bpmn.api.model.delegate.BpmDelegateExecution;
import com.lc.ibps.bpmn.api.service.BpmExecService;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 流程执行记录存于表ibps_bpm_exec
 */
@Service
public class BpmExecServiceImpl implements BpmExecService {
	@Resource
	private JdbcTemplate jdbcTemplate;
	@Resource
	private IdGenerator idGenerator;

	@Override
	public void pushAutoTask(BpmDelegateExecution execution) {
		// The instance id is the process variable instanceId_, not the engine id. The values bind
		// by position in column order.
		jdbcTemplate.update("insert into ibps_bpm_exec values (?,?,?,?,?,?)", idGenerator.getId(), execution.getBpmnDefId(), execution.getVariable("instanceId_"),
				execution.getNodeId(), execution.getNodeName(), new Date());
	}
}
