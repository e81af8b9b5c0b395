package com.lc.ibps.bpmn.api.model.vo;

/**
 * 有资格的执行人
 */
public class QualifiedExecutor {
}
