/*
 * Gets the engine's command executor from the engine held by Spring, so custom commands can run
 * inside the engine.
 */
package com.lc.ibps.bpmn.activiti.util;

import com.lc.ibps.base.core.util.AppUtil;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.interceptor.CommandExecutor;

public class ActivitiUtil {

	/** 流程引擎的命令执行器 */
	public static CommandExecutor getCommandExecutor() {
		// The cast requires the ProcessEngine bean to be the engine's implementation class.
		return ((ProcessEngineImpl) AppUtil.getBean(ProcessEngine.class)).getProcessEngineConfiguration().getCommandExecutor();
	}
}
