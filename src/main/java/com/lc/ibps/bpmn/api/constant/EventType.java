/*
 * Lists the event kinds handed to execution commands; currently only automatic tasks.
 */
package com.lc.ibps.bpmn.api.constant;

public enum EventType {
	AUTO_TASK_EVENT
}
