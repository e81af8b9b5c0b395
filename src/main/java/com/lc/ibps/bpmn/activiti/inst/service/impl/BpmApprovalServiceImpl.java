/*
 * Writes one approval row per call, keyed by a fresh id from the injected generator.
 */
package com.lc.ibps.bpmn.activiti.inst.service.impl;

import com.lc.ibps.api.base.id.IdGenerator;
import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;
import com.lc.ibps.bpmn.api.service.BpmApprovalService;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 审批记录存于表ibps_bpm_approve
 */
@Service
public class BpmApprovalServiceImpl implements BpmApprovalService {
	@Resource
	private JdbcTemplate jdbcTemplate;
	@Resource
	private IdGenerator idGenerator;

	@Override
	public void create(IBpmTaskApproval a) {
		// The values are bound by position, so their order must match the table's column order.
		// The id comes first, followed by eleven approval fields.
		jdbcTemplate.update("insert into ibps_bpm_approve values (?,?,?,?,?,?,?,?,?,?,?,?)", idGenerator.getId(), a.getProcDefId(), a.getProcInstId(), a.getSupInstId(),
				a.getTaskKey(), a.getTaskName(), a.getAuditor(), a.getAuditorName(), a.getQualfieds(), a.getCreateTime(), a.getCompleteTime(), a.getDurMs());
	}
}
