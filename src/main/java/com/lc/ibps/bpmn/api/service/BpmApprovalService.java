/*
 * Stores one task approval record for each call to create.
 */
package com.lc.ibps.bpmn.api.service;

import com.lc.ibps.bpmn.api.model.task.IBpmTaskApproval;

public interface BpmApprovalService {
	void create(IBpmTaskApproval approval);
}
