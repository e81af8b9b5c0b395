/*
 * Integration tests that boot the Spring context from ibps-context.xml once, deploy the auto
 * definition and drive the instance service against the engine and the JDBC tables. Static fields
 * initialise in order, so the context exists before the services are fetched and autoId is
 * deployed. Helpers start instances carrying instanceId_ and curUserName, list open task keys in
 * sorted order, and fetch history and single executions. The tests share definitions and tables,
 * and each uses its own instanceId_ to keep its rows apart.
 */
package com.lc.ibps.bpmn.activiti.inst.service.impl;

import static java.util.Arrays.asList;
import static java.util.Collections.*;
import static org.junit.Assert.*;

import com.lc.ibps.bpmn.api.nat.inst.NatProInstService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.activiti.engine.*;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.impl.identity.Authentication;
import org.activiti.engine.task.Task;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class ProcInstServiceImplTest {
	private static ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("ibps-context.xml");
	private static NatProInstService service = context.getBean(NatProInstService.class);
	private static RuntimeService runtimeService = context.getBean(RuntimeService.class);
	private static JdbcTemplate jdbcTemplate = context.getBean(JdbcTemplate.class);
	private static String autoId = deploy("auto");

	private static String deploy(String key) {
		RepositoryService repositoryService = context.getBean(RepositoryService.class);
		// Every call redeploys this same resource whatever the key, so the key must be defined in
		// it; latestVersion picks the newest of the repeated deployments.
		repositoryService.createDeployment().addClasspathResource("auto.bpmn20.xml").deploy();
		return repositoryService.createProcessDefinitionQuery().processDefinitionKey(key).latestVersion().singleResult().getId();
	}

	private static String start(String instanceId, String... destinations) {
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("instanceId_", instanceId);
		variables.put("curUserName", "张三");
		// With no destinations, the overload without varargs is called, so both start signatures
		// get exercised.
		return destinations.length == 0 ? service.startProcInst(autoId, "bk", variables, "u1") : service.startProcInst(autoId, "bk", variables, "u1", destinations);
	}

	private static List<String> taskKeys(String procInstId) {
		// Sorting by definition key makes the list comparisons independent of task creation order.
		return context.getBean(TaskService.class).createTaskQuery().processInstanceId(procInstId).orderByTaskDefinitionKey().asc().list().stream().map(Task::getTaskDefinitionKey).collect(Collectors.toList());
	}

	private static HistoricProcessInstance history(String procInstId) {
		return context.getBean(HistoryService.class).createHistoricProcessInstanceQuery().processInstanceId(procInstId).singleResult();
	}

	private static String execution(String procInstId, String nodeId) {
		// singleResult throws if more than one execution sits on the node.
		return runtimeService.createExecutionQuery().processInstanceId(procInstId).activityId(nodeId).singleResult().getId();
	}

	@Test
	public void startRecordsStartingUserWithIdsFromIdGenerator() {
		String id = start("I1");
		// 32 hex characters match the UUID generator's output, so instance ids come from it.
		assertTrue(id.matches("[0-9a-f]{32}"));
		assertEquals("u1", service.getVariable(id, "curUser"));
		assertEquals("u1", history(id).getStartUserId());
		// The start must clear the authenticated user afterwards, so no identity leaks into later
		// calls on this thread.
		assertNull(Authentication.getAuthenticatedUserId());
	}

	@Test
	public void startAtChosenNodesThenAsDeployed() {
		// Two destinations give two parallel tasks. The following plain start reaching only task1
		// shows that the definition was restored.
		assertEquals(asList("task1", "task2"), taskKeys(start("I2", "task1", "task2")));
		assertEquals(asList("task1"), taskKeys(start("I2")));
		// Twenty concurrent redirected starts must still leave the definition as deployed for the
		// next plain start.
		nCopies(20, "task2").parallelStream().forEach(d -> start("I2", d));
		assertEquals(asList("task1"), taskKeys(start("I2")));
	}

	@Test
	public void unknownDestinationOrDefinitionIsRefused() {
		try {
			// One unknown destination must refuse the whole start, even though task2 exists.
			start("I3", "task2", "nope");
			fail();
		} catch (ActivitiObjectNotFoundException expected) {
		}
		try {
			// An unknown definition id is refused in the same way, before any destination is
			// considered.
			service.startProcInst("nope", "bk", null, "u1", "task1");
			fail();
		} catch (ActivitiObjectNotFoundException expected) {
		}
		// After both refusals the definition still runs to task1 as deployed.
		assertEquals(asList("task1"), taskKeys(start("I3")));
	}

	@Test
	public void readAndChangeVariablesOfInstanceAndChildExecution() {
		String id = start("I4", "task1", "task2");
		String child = execution(id, "task1");
		assertEquals("I4", service.getVariables(id).get("instanceId_"));
		assertEquals(singletonMap("curUser", "u1"), service.getVariables(child, asList("curUser")));
		assertTrue(service.hasVariable(child, "curUser") && !service.hasVariableLocal(child, "curUser"));
		// curUser lives on the instance, so the child sees it through inheritance but has no local
		// copy.
		assertEquals(asList("u1", null), asList(service.getVariable(child, "curUser"), service.getVariableLocal(child, "curUser")));
		assertEquals("u1", service.getVariableLocal(id, "curUser"));
		assertEquals(singletonMap("curUser", "u1"), service.getVariablesLocal(id, asList("curUser")));
		service.setVariable(child, "a", 1);
		service.setVariables(child, singletonMap("b", 2));
		service.setVariableLocal(child, "c", 3);
		service.setVariablesLocal(child, singletonMap("d", 4));
		// c and d are local to the child, giving 2. a and b go up to the instance, which already
		// holds instanceId_, curUserName and curUser, giving 5.
		assertEquals(asList(2, 5), asList(service.getVariablesLocal(child).size(), service.getVariablesLocal(id).size()));
		service.removeVariable(child, "a");
		service.removeVariables(child, asList("b"));
		service.removeVariableLocal(child, "c");
		service.removeVariablesLocal(child, asList("d"));
		// After the four removals the child has 0 variables and the instance has its original 3.
		assertEquals(asList(0, 3), asList(service.getVariablesLocal(child).size(), service.getVariables(id).size()));
	}

	@Test
	public void endProcInstKeepsHistoricVariables() {
		String id = start("I5");
		service.endProcInst(id);
		// No runtime executions are left, but history still has the end time and the variables.
		assertEquals(0, runtimeService.createExecutionQuery().processInstanceId(id).count());
		assertNotNull(history(id).getEndTime());
		assertEquals("I5", service.getHisVariables(id).get("instanceId_"));
	}

	@Test
	public void suspendActivateAndDelete() {
		String id = start("I6");
		service.suspendProcInstById(id);
		// Suspension is checked through the runtime query, not through the service.
		assertTrue(runtimeService.createProcessInstanceQuery().suspended().processInstanceId(id).count() == 1);
		service.activateProcInstById(id);
		assertTrue(runtimeService.createProcessInstanceQuery().active().processInstanceId(id).count() == 1);
		service.delProcInst(id, "撤销");
		assertEquals(0, runtimeService.createExecutionQuery().processInstanceId(id).count());
		// The delete reason passed in is the one history reports.
		assertEquals("撤销", history(id).getDeleteReason());
	}

	@Test
	public void autoTaskStoresApprovalAndExecution() {
		// The automatic task at node camel runs during start, before the instance waits at task1.
		assertEquals(asList("task1"), taskKeys(start("I7")));
		// queryForMap keeps the select's column order. sup_inst_id holds I7 because the auditor
		// data and the top-level instanceId_ are taken from the variables, and auditor_name comes
		// from curUserName.
		assertEquals(asList(autoId, "I7", "camel", "自动任务", "u1", "张三", "[{\"id\":\"u1\",\"type\":\"user\"}]"), asList(jdbcTemplate.queryForMap(
				"select proc_def_id, sup_inst_id, task_key, task_name, auditor, auditor_name, qualfieds from ibps_bpm_approve where proc_inst_id='I7'").values().toArray()));
		assertEquals(asList(autoId, "camel", "自动任务"), asList(jdbcTemplate.queryForMap("select proc_def_id, node_id, node_name from ibps_bpm_exec where proc_inst_id='I7'").values().toArray()));
	}

	@Test
	public void superVariableFromCallActivity() {
		// The parent definition's call activity starts a child instance during this start.
		String id = service.startProcInst(deploy("parent"), "bk", new HashMap<String, Object>(singletonMap("instanceId_", "P1")), "u1");
		String child = runtimeService.createProcessInstanceQuery().superProcessInstanceId(id).singleResult().getId();
		// From the child's task1 execution, the lookup climbs to the parent and reads its
		// instanceId_.
		assertEquals("P1", service.getSuperVariable(execution(child, "task1"), "instanceId_"));
		// The child's approval row has no proc_inst_id but carries the parent's instanceId_;
		// queryForObject also requires exactly one such row.
		assertEquals("P1", jdbcTemplate.queryForObject("select sup_inst_id from ibps_bpm_approve where proc_inst_id is null", String.class));
	}
}
