/*
 * Rewires one activity's outgoing transitions in a deployed definition fetched from the repository
 * service, then puts them back. prepare saves, for each affected list, the live list and a copy,
 * then redirects the node. restore refills every live list from its copy, so each prepare must be
 * followed by restore.
 */
package com.lc.ibps.bpmn.activiti.def;

import com.lc.ibps.base.core.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ActivitiObjectNotFoundException;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * 临时调整缓存中已部署流程定义的节点跳转
 */
public class BpmDefUtil {

	/**
	 * 将节点nodeId的跳出改为流向目标节点（多个目标并行），返回还原所需的原跳转
	 */
	public static Map<String, Object> prepare(String processDefinitionId, String nodeId, String... destinations) {
		ProcessDefinitionEntity def = (ProcessDefinitionEntity) AppUtil.getBean(RepositoryService.class).getProcessDefinition(processDefinitionId);
		ActivityImpl node = def.findActivity(nodeId);
		// Every destination is checked before anything changes, so an unknown id throws with the
		// definition untouched.
		for (String destination : destinations) {
			if (def.findActivity(destination) == null) {
				throw new ActivitiObjectNotFoundException(destination);
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		List<PvmTransition> out = node.getOutgoingTransitions();
		// The ":out" suffix keeps this key apart from destination keys; for node start and
		// destinations task1 and task2 the keys are start:out, task1 and task2.
		map.put(nodeId + ":out", new Object[] { out, new ArrayList<PvmTransition>(out) });
		out.clear();
		for (String destination : destinations) {
			ActivityImpl dest = def.findActivity(destination);
			// The incoming snapshot is taken before the new transition is attached, so restore
			// drops it again; putIfAbsent keeps the first snapshot when a destination repeats.
			map.putIfAbsent(destination, new Object[] { dest.getIncomingTransitions(), new ArrayList<PvmTransition>(dest.getIncomingTransitions()) });
			node.createOutgoingTransition().setDestination(dest);
		}
		return map;
	}

	/** 还原prepare调整前的跳转 */
	@SuppressWarnings("unchecked")
	public static void restore(Map<String, Object> map) {
		for (Object value : map.values()) {
			List<PvmTransition> transitions = (List<PvmTransition>) ((Object[]) value)[0];
			transitions.clear();
			transitions.addAll((List<PvmTransition>) ((Object[]) value)[1]);
		}
	}
}
