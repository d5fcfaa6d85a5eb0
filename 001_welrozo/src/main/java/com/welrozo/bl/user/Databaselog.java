/*
 * Reads the rows of the database backup log table into a list of objects of this same class, one
 * per row, newest id first. The class is both row holder and loader: getDatabaselog creates fresh
 * instances and fills their string fields, while the other methods are plain accessors.
 */
package com.welrozo.bl.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class Databaselog {
	private String createdby;
	private String backupid;
	private String id;
	private String databackuptype;
	private String status;
	private String createdon;
	private String endtime;
	private String duration;
	private String size;
	
	
/**
 * Runs the query on the caller's connection and closes only the statement and result set, so the
 * connection stays open for the caller. It never returns null: a SQLException is printed and the
 * rows read before it are returned, which may be an empty list.
 */
public ArrayList<Databaselog> getDatabaselog(Connection dbConnection){
		
		String sql = "";
		ArrayList<Databaselog> databaselog = new ArrayList<Databaselog>();
		Databaselog entry=null;
		// The :: casts to timestamp(0) drop fractional seconds, and duration is computed by the
		// database as end minus start; when endtime is NULL the difference is NULL and getString
		// gives null.
		sql = "SELECT id,createdby,backupid,databackuptype,status,"
				+ "createdon::timestamp(0),size,"
				+ "(endtime::timestamp(0) - createdon::timestamp(0)) as duration from uc.t_ucdatabaselog order by id desc";
		ResultSet userData=null; 
		PreparedStatement query=null;
		try {
			query = dbConnection.prepareStatement(sql);
			userData = query.executeQuery();
			// Every column is read as a string, whatever its SQL type.
			while (userData.next()) {
				entry = new Databaselog();
				entry.setId(userData.getString("id"));
				entry.setCreatedby(userData.getString("createdby"));
				entry.setBackupid(userData.getString("backupid"));
				entry.setDatabackuptype(userData.getString("databackuptype"));
				entry.setStatus(userData.getString("status"));
				entry.setCreatedon(userData.getString("createdon"));
				entry.setSize(userData.getString("size"));
				entry.setDuration(userData.getString("duration"));
				databaselog.add(entry);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try {
				if (userData != null) userData.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return databaselog;
	}
	
	public String getCreatedon() {
		return createdon;
	}
	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}
	public String getCreatedby() {
		return createdby;
	}
	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}
	public String getDatabackuptype() {
		return databackuptype;
	}
	public void setDatabackuptype(String databackuptype) {
		this.databackuptype = databackuptype;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBackupid() {
		return backupid;
	}
	public void setBackupid(String backupid) {
		this.backupid = backupid;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
