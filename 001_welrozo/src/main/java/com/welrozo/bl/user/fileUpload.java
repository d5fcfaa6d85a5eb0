/*
 * Maps the uc.t_fileuploads table, keyed by fileid, onto the inherited baseBL machinery. The
 * constructor hands the connection, schema, table and key to the base class and registers six
 * tableField columns in its field list. getfileData then passes a file id to the inherited
 * getData. The getters expose the same tableField objects held in that list.
 */
package com.welrozo.bl.user;

import com.welrozo.bl.base.baseBL;
import com.welrozo.bl.base.tableField;

import java.sql.Connection;

public class fileUpload extends baseBL {
	
	
	
	private tableField profileId;
	private tableField touser;
	private tableField filename;
	private tableField filelocation;
	private tableField filetype;
	private tableField fileid;
	
	public fileUpload(Connection dbConnection) {
		
		setDbConnection(dbConnection);
		setSchema("uc");
		setTableName("t_fileuploads");
		setKeyField("fileid");
		
		
		// The Java field profileId is bound to the column fromuser, and every column is created
		// with type code 'C'.
		profileId = new tableField("fromuser",'C');
		touser = new tableField("touser",'C');
		filename = new tableField("filename",'C');
		filelocation = new tableField("filelocation",'C');
		filetype = new tableField("filetype",'C');
		fileid = new tableField("fileid",'C');
		
		
		
		getFields().add(profileId);
		getFields().add(touser);
		getFields().add(filename);
		getFields().add(filelocation);
		getFields().add(filetype);
		getFields().add(fileid);
		
	}
	
	public void getfileData(String fileid)
	{
		getData(fileid);
	}

	public tableField getProfileId() {
		return profileId;
	}

	/**
	 * Replacing a field here changes only this reference. The list filled by the constructor still
	 * holds the original object, and this applies to every setter below.
	 */
	public void setProfileId(tableField profileId) {
		this.profileId = profileId;
	}

	public tableField getTouser() {
		return touser;
	}

	public void setTouser(tableField touser) {
		this.touser = touser;
	}

	public tableField getFilename() {
		return filename;
	}

	public void setFilename(tableField filename) {
		this.filename = filename;
	}

	public tableField getFilelocation() {
		return filelocation;
	}

	public void setFilelocation(tableField filelocation) {
		this.filelocation = filelocation;
	}

	public tableField getFiletype() {
		return filetype;
	}

	public void setFiletype(tableField filetype) {
		this.filetype = filetype;
	}

	public tableField getFileid() {
		return fileid;
	}

	public void setFileid(tableField fileid) {
		this.fileid = fileid;
	}

}
