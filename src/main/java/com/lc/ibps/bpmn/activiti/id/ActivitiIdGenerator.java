/*
 * Adapts the application's id generator to the Activiti engine's id interface by handing each
 * getNextId to the injected generator, which must be set first.
 */
package com.lc.ibps.bpmn.activiti.id;

import org.activiti.engine.impl.cfg.IdGenerator;

/**
* activiti id generator
*/
public class ActivitiIdGenerator implements IdGenerator{

	private com.lc.ibps.api.base.id.IdGenerator idGenerator=null;

	public void setIdGenerator(com.lc.ibps.api.base.id.IdGenerator idGenerator) {
		this.idGenerator = idGenerator;
	}

	@Override
	public String getNextId() {
		return  idGenerator.getId();
	}

	
}
