/*
 * Answers definition queries directly from the Activiti repository. The definition id is returned
 * as the engine reports it. The start node is the definition's initial activity, wrapped as a node
 * definition that reads its id lazily.
 */
package com.lc.ibps.bpmn.activiti.def.service.impl;

import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.service.BpmDefineService;

import javax.annotation.Resource;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.springframework.stereotype.Service;

/**
 * 从引擎仓库读取已部署的流程定义，定义id即Activiti流程定义id
 */
@Service
public class BpmDefineServiceImpl implements BpmDefineService, IBpmDefineReader {
	@Resource
	private RepositoryService repositoryService;

	@Override
	public String getDefIdByBpmnDefId(String bpmnDefId) {
		return repositoryService.getProcessDefinition(bpmnDefId).getId();
	}

	@Override
	public IBpmNodeDefine getStartEvent(String defId) {
		// The cast to the entity class is needed because getInitial is not on the public
		// definition interface.
		final ActivityImpl start = ((ProcessDefinitionEntity) repositoryService.getProcessDefinition(defId)).getInitial();
		return new IBpmNodeDefine() {
			@Override
			public String getNodeId() {
				return start.getId();
			}
		};
	}
}
