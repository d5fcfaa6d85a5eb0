/*
 * Describes a user's own profile as a baseBL mapping onto uc.m_customeraccount, keyed by
 * profileid, with one tableField per column. The constructor sets the connection, schema, table
 * and key, builds thirteen tableField objects and adds each to getFields(). getUserData then
 * passes a profile id to baseBL.getData. The field set matches personalPhoneBook, except that
 * profilePicUrl takes the place of uuid and profileId maps to profileid instead of createdby.
 */
package com.welrozo.bl.user;

import com.welrozo.bl.base.baseBL;
import com.welrozo.bl.base.tableField;

import java.sql.Connection;

public class personalProfile extends baseBL {

	private tableField profileId;
	private tableField profilePicUrl;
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
	
	/**
	 * fullName reads firstname, homeAddress reads addressone and officeAddress reads addresstwo.
	 * extension alone is typed 'N'; the rest are 'C'.
	 */
	public personalProfile(Connection dbConnection)
	{
		setDbConnection(dbConnection);
		setSchema("uc");
		setTableName("m_customeraccount");
		setKeyField("profileid");
		
		profileId 	     = new tableField("profileid",	 'C');
		profilePicUrl 	 = new tableField("profilepicurl",'C');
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
		
		// Registration order differs from declaration order, with officePhone added before
		// extension. The setters below change only the field references and leave this list as
		// built.
		getFields().add(profileId);
		getFields().add(profilePicUrl);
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
	 * The argument is passed to getData as is. For this table, the key field set in the
	 * constructor is profileid, the same column the profileId field maps to.
	 */
	public void getUserData(String profileId) {
		getData(profileId);
	}
	
	public tableField getProfileId() {
		return profileId;
	}

	/**
	 * Replaces only this reference; the tableField registered in the constructor stays in
	 * getFields().
	 */
	public void setProfileId(tableField profileId) {
		this.profileId = profileId;
	}

	public tableField getProfilePicUrl() {
		return profilePicUrl;
	}

	/**
	 * Like every setter here, this does not update the list of registered fields.
	 */
	public void setProfilePicUrl(tableField profilePicUrl) {
		this.profilePicUrl = profilePicUrl;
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
}
