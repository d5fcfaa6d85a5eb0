/*
 * Binds a baseBL record to table uc.t_braodcastsmessagedetails keyed on uuid, registers five
 * columns all with type code 'C', and lets a caller load one row by its uuid value.
 */
package com.welrozo.bl.user;

import com.welrozo.bl.base.baseBL;
import com.welrozo.bl.base.tableField;

import java.sql.Connection;

public class saveBroadCastsMessage extends baseBL {
	private tableField broadcasttype;
	private tableField sourceuser;
	private tableField destinationuser;
	private tableField message;
	private tableField uuid;
			
	public saveBroadCastsMessage(Connection dbConnection) {
		setDbConnection(dbConnection);
		setSchema("uc"); 
		setTableName("t_braodcastsmessagedetails"); 
		// The key name set here matches the uuid column registered below; renaming one without the
		// other leaves the key naming a column that is not in the field list.
		setKeyField("uuid");
		
		// Each column object is built from its database column name and a type code; these are the
		// objects handed to getFields() below.
		broadcasttype = new tableField("broadcasttype",'C');
		sourceuser = new tableField("sourceuser",'C');
		destinationuser = new tableField("destinationuser",'C');
		message = new tableField("message",'C');
		uuid = new tableField("uuid",'C');
		 
		
		getFields().add(broadcasttype);
		getFields().add(sourceuser);
		getFields().add(destinationuser);
		getFields().add(message);
		getFields().add(uuid);
	}
	
	/**
	 * Passes the uuid unchanged to the inherited getData; nothing here checks it for null or
	 * empty.
	 */
	public void getMessageData(String uuid) {
		getData(uuid);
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

	public tableField getUuid() {
		return uuid;
	}

	public void setUuid(tableField uuid) {
		this.uuid = uuid;
	}

	public tableField getBroadcasttype() {
		return broadcasttype;
	}

	public void setBroadcasttype(tableField broadcasttype) {
		this.broadcasttype = broadcasttype;
	}

	public tableField getMessage() {
		return message;
	}

	public void setMessage(tableField message) {
		this.message = message;
	}
}
