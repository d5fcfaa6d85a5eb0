/*
 * Describes one personal phone book entry as a baseBL mapping onto uc.m_ownphonebook, keyed by
 * uuid, with one tableField per column. The constructor sets the connection, schema, table and
 * key, creates thirteen tableField objects and registers each in getFields(). getUserData then
 * loads data through baseBL.getData. The getters return the same tableField objects that were
 * registered, and the setters swap only the references held in this class.
 */
package com.welrozo.bl.user;

import com.welrozo.bl.base.baseBL;
import com.welrozo.bl.base.tableField;

import java.sql.Connection;

public class personalPhoneBook extends baseBL  {

	private tableField profileId;
	private tableField fullName;
	private tableField homeAddress;
	private tableField company;
	private tableField designation;
	private tableField officeAddress;
	private tableField extension;
	private tableField officePhone;
	private tableField mobile;
	private tableField fax;
	private tableField emailId;
	private tableField homephone;
	private tableField uuid;
	
	/**
	 * Several property names differ from their columns: profileId maps to createdby, fullName to
	 * firstname, homeAddress to addressone and officeAddress to addresstwo. extension is the only
	 * field typed 'N'; all the others are 'C'.
	 */
	public personalPhoneBook(Connection dbConnection)
	{
		setDbConnection(dbConnection);
		setSchema("uc");
		setTableName("m_ownphonebook");
		setKeyField("uuid");
		
		profileId 	     = new tableField("createdby", 	 'C');
		uuid 			 = new tableField("uuid",	     'C');
		fullName 		 = new tableField("firstname",   'C');
		homeAddress 	 = new tableField("addressone",  'C');
		company 		 = new tableField("company", 	 'C');
		designation 	 = new tableField("designation", 'C');
		officeAddress    = new tableField("addresstwo", 'C');
		officePhone 	 = new tableField("phoneoffice", 'C');
		extension 		 = new tableField("extension",   'N');
		mobile 			 = new tableField("mobilenumber",'C');
		fax 			 = new tableField("faxnumber",   'C');
		emailId			 = new tableField("emailid",     'C');
		homephone		 = new tableField("phonehome",   'C');
		
		// Fields are registered in a different order from their declaration, with officePhone
		// added ahead of extension. The setters below never touch this list, so a field replaced
		// later stays registered and its replacement is not added.
		getFields().add(profileId);
		getFields().add(uuid);
		getFields().add(fullName);
		getFields().add(homeAddress);
		getFields().add(company);
		getFields().add(designation);
		getFields().add(officeAddress);
		getFields().add(officePhone);
		getFields().add(extension);
		getFields().add(mobile);
		getFields().add(fax);
		getFields().add(emailId);
		getFields().add(homephone);
	}
	
	/**
	 * The argument is handed to getData unchanged. The key field set for this table is uuid, while
	 * the parameter is named profileId and the profileId field reads the createdby column.
	 */
	public void getUserData(String profileId) {
		getData(profileId);
	}
	
	public tableField getProfileId() {
		return profileId;
	}

	/**
	 * Swaps only the field object held here; the one added to getFields() in the constructor is
	 * left in place.
	 */
	public void setProfileId(tableField profileId) {
		this.profileId = profileId;
	}

	public tableField getFullName() {
		return fullName;
	}

	public void setFullName(tableField fullName) {
		this.fullName = fullName;
	}

	public tableField getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(tableField homeAddress) {
		this.homeAddress = homeAddress;
	}

	public tableField getCompany() {
		return company;
	}

	public void setCompany(tableField company) {
		this.company = company;
	}

	public tableField getDesignation() {
		return designation;
	}

	public void setDesignation(tableField designation) {
		this.designation = designation;
	}

	public tableField getOfficeAddress() {
		return officeAddress;
	}

	public void setOfficeAddress(tableField officeAddress) {
		this.officeAddress = officeAddress;
	}

	public tableField getExtension() {
		return extension;
	}

	public void setExtension(tableField extension) {
		this.extension = extension;
	}

	public tableField getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(tableField officePhone) {
		this.officePhone = officePhone;
	}

	public tableField getMobile() {
		return mobile;
	}

	public void setMobile(tableField mobile) {
		this.mobile = mobile;
	}

	public tableField getFax() {
		return fax;
	}

	public void setFax(tableField fax) {
		this.fax = fax;
	}

	public tableField getEmailId() {
		return emailId;
	}

	public void setEmailId(tableField emailId) {
		this.emailId = emailId;
	}

	public tableField getHomephone() {
		return homephone;
	}

	public void setHomephone(tableField homephone) {
		this.homephone = homephone;
	}

	public tableField getUuid() {
		return uuid;
	}

	public void setUuid(tableField uuid) {
		this.uuid = uuid;
	}
}
