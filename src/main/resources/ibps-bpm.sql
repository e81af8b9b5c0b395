create table ibps_bpm_approve (id varchar(64) primary key, proc_def_id varchar(64), proc_inst_id varchar(64), sup_inst_id varchar(64), task_key varchar(64),
	task_name varchar(255), auditor varchar(64), auditor_name varchar(255), qualfieds varchar(2000), create_time timestamp, complete_time timestamp, dur_ms bigint);
create table ibps_bpm_exec (id varchar(64) primary key, proc_def_id varchar(64), proc_inst_id varchar(64), node_id varchar(64), node_name varchar(255), create_time timestamp);
