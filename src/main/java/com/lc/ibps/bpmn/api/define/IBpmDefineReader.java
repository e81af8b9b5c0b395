/*
 * Reads definition details: gives the start node for a definition id.
 */
package com.lc.ibps.bpmn.api.define;

import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;

public interface IBpmDefineReader {
	IBpmNodeDefine getStartEvent(String defId);
}
