/*
 * Binds a baseBL record to table uc.t_vmtransferdetails keyed on uuid, registers keyvalue with
 * type code 'N' and four other columns with 'C', and lets a caller load one row by its uuid value.
 */
package com.welrozo.bl.user;

import com.welrozo.bl.base.baseBL;
import com.welrozo.bl.base.tableField;

import java.sql.Connection;

public class saveVMTransferDetails extends baseBL {
	private tableField keyvalue;
	private tableField sourceuser;
	private tableField destinationuser;
	private tableField remarks;
	private tableField uuid;
	
	public saveVMTransferDetails(Connection dbConnection) {
		setDbConnection(dbConnection);
		setSchema("uc"); 
		setTableName("t_vmtransferdetails"); 
		setKeyField("uuid");
		
		// keyvalue alone uses type code 'N'; sourceuser, destinationuser, remarks and uuid use
		// 'C'.
		keyvalue = new tableField("keyvalue",'N');
		sourceuser = new tableField("sourceuser",'C');
		destinationuser = new tableField("destinationuser",'C');
		remarks = new tableField("remarks",'C');
		uuid = new tableField("uuid",'C');
		 
		
		// uuid has to remain registered here because setKeyField above names it as the key column.
		getFields().add(keyvalue);
		getFields().add(sourceuser);
		getFields().add(destinationuser);
		getFields().add(remarks);
		getFields().add(uuid);
	}
	
	/**
	 * Hands the uuid straight to the inherited getData without checking it for null or empty.
	 */
	public void getVMData(String uuid) {
		getData(uuid);
	}

	public tableField getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(tableField keyvalue) {
		this.keyvalue = keyvalue;
	}

	public tableField getSourceuser() {
		return sourceuser;
	}

	public void setSourceuser(tableField sourceuser) {
		this.sourceuser = sourceuser;
	}

	public tableField getDestinationuser() {
		return destinationuser;
	}

	public void setDestinationuser(tableField destinationuser) {
		this.destinationuser = destinationuser;
	}

	public tableField getRemarks() {
		return remarks;
	}

	public void setRemarks(tableField remarks) {
		this.remarks = remarks;
	}

	public tableField getUuid() {
		return uuid;
	}

	public void setUuid(tableField uuid) {
		this.uuid = uuid;
	}
	
}
