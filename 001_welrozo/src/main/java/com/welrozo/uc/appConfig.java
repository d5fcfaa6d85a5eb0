/*
 * Holds configuration values as plain strings, with one getter and one setter per field and no
 * logic, validation or defaults. Every field is null until its setter is called. Numeric and
 * on/off settings such as ports and flags are also strings, so each caller must parse them. The
 * fields fall into groups: the same four connection parts repeated under the plain, ha, hamaster
 * and auth prefixes, XMPP and SIP settings, storage locations, and service URLs.
 */
package com.welrozo.uc;

//Business entity to hold the values from the config file

public class appConfig {
	/**
	 * The unprefixed driver, URL, user and password form one set of JDBC connection settings; the
	 * same four parts appear below under three other prefixes.
	 */
	private String jdbcDriver;
	private String jdbcUrl;
	private String jdbcUser;
	private String jdbcPassword;
	/**
	 * The port and SSL setting are text, so a reader must convert the port, for example with
	 * Integer.parseInt, which throws NumberFormatException on a non-numeric value.
	 */
	private String xmppServer;
	private String xmppPort;
	private String xmppBind;
	private String xmppSSL;
	/**
	 * Server, protocol and port are kept as three separate strings; nothing here joins them into
	 * one address.
	 */
	private String sipServer;
	private String sipProtocol;
	private String sipPort;
	/**
	 * Both storage locations are held exactly as given, with no check on existence and no
	 * separator added.
	 */
	private String locAvatar;	
	private String locUploadedFiles;
	/**
	 * Endpoints are stored verbatim; this class neither checks URL syntax nor relates one URL to
	 * another.
	 */
	private String vmUrl;
	private String clickToCallUrl;
	private String faxUrl;
	private String confUrl;
	private String chatRoomUrl;
	/**
	 * Kept next to the chat room URL as an opaque string whose format is left to whoever sets and
	 * reads it.
	 */
	private String chatRoomAuthorization;
	private String sendFaxUrl;
	private String conferenceListUrl;
	private String conferenceActionUrl;
	/**
	 * On/off settings stored as strings, so each reader decides what counts as true;
	 * Boolean.parseBoolean, for instance, treats anything other than a case-insensitive "true" as
	 * false.
	 */
	private String hideSipPhone;
	private String hideXmppChat;
	/**
	 * A single string flag; the fields after it repeat the connection settings and two of the URLs
	 * under the ha prefix.
	 */
	private String ha;
	private String hajdbcDriver;
	private String hajdbcUrl;
	private String hajdbcUser;
	private String hajdbcPassword;
	private String havmUrl;
	private String hafaxUrl;
	/**
	 * Third set of the four connection parts, under the hamaster prefix.
	 */
	private String hamasterjdbcDriver;
	private String hamasterjdbcUrl;
	private String hamasterjdbcUser;
	private String hamasterjdbcPassword;
	/**
	 * Fourth set of the four connection parts, under the auth prefix.
	 */
	private String authjdbcDriver;
	private String authjdbcUrl;
	private String authjdbcUser;
	private String authjdbcPassword;
	/**
	 * Like the hide flags, a string whose on/off meaning is left to the reader.
	 */
	private String disableiceserver;
	/**
	 * A path kept as text, with no check that it exists.
	 */
	private String uploadfaxpath;
	
	/**
	 * Accessors are declared in a different order from the fields; each one only returns or
	 * replaces its own field.
	 */
	public String getSipServer() {
		return sipServer;
	}
	public void setSipServer(String sipServer) {
		this.sipServer = sipServer;
	}
	public String getSipProtocol() {
		return sipProtocol;
	}
	public void setSipProtocol(String sipProtocol) {
		this.sipProtocol = sipProtocol;
	}
	public String getSipPort() {
		return sipPort;
	}
	public void setSipPort(String sipPort) {
		this.sipPort = sipPort;
	}
	public String getJdbcDriver() {
		return jdbcDriver;
	}
	public void setJdbcDriver(String jdbcDriver) {
		this.jdbcDriver = jdbcDriver;
	}
	public String getJdbcUrl() {
		return jdbcUrl;
	}
	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}
	public String getJdbcUser() {
		return jdbcUser;
	}
	public void setJdbcUser(String jdbcUser) {
		this.jdbcUser = jdbcUser;
	}
	/**
	 * Returns the same String object that was set, with no masking or transformation.
	 */
	public String getJdbcPassword() {
		return jdbcPassword;
	}
	public void setJdbcPassword(String jdbcPassword) {
		this.jdbcPassword = jdbcPassword;
	}
	public String getXmppServer() {
		return xmppServer;
	}
	public void setXmppServer(String xmppServer) {
		this.xmppServer = xmppServer;
	}
	public String getXmppPort() {
		return xmppPort;
	}
	public void setXmppPort(String xmppPort) {
		this.xmppPort = xmppPort;
	}
	public String getXmppBind() {
		return xmppBind;
	}
	public void setXmppBind(String xmppBind) {
		this.xmppBind = xmppBind;
	}
	public String getLocAvatar() {
		return locAvatar;
	}
	public void setLocAvatar(String locAvatar) {
		this.locAvatar = locAvatar;
	}
	public String getLocUploadedFiles() {
		return locUploadedFiles;
	}
	public void setLocUploadedFiles(String locUploadedFiles) {
		this.locUploadedFiles = locUploadedFiles;
	}
	public String getXmppSSL() {
		return xmppSSL;
	}
	public void setXmppSSL(String xmppSSL) {
		this.xmppSSL = xmppSSL;
	}
	public String getVmUrl() {
		return vmUrl;
	}
	public void setVmUrl(String vmUrl) {
		this.vmUrl = vmUrl;
	}
	public String getClickToCallUrl() {
		return clickToCallUrl;
	}
	public void setClickToCallUrl(String clickToCallUrl) {
		this.clickToCallUrl = clickToCallUrl;
	}
	public String getFaxUrl() {
		return faxUrl;
	}
	public void setFaxUrl(String faxUrl) {
		this.faxUrl = faxUrl;
	}
	public String getConfUrl() {
		return confUrl;
	}
	public void setConfUrl(String confUrl) {
		this.confUrl = confUrl;
	}
	public String getChatRoomUrl() {
		return chatRoomUrl;
	}
	public void setChatRoomUrl(String chatRoomUrl) {
		this.chatRoomUrl = chatRoomUrl;
	}
	public String getChatRoomAuthorization() {
		return chatRoomAuthorization;
	}
	public void setChatRoomAuthorization(String chatRoomAuthorization) {
		this.chatRoomAuthorization = chatRoomAuthorization;
	}
	public String getSendFaxUrl() {
		return sendFaxUrl;
	}
	public void setSendFaxUrl(String sendFaxUrl) {
		this.sendFaxUrl = sendFaxUrl;
	}
	/**
	 * @return the conferenceListUrl
	 */
	public String getConferenceListUrl() {
		return conferenceListUrl;
	}
	/**
	 * @param conferenceListUrl the conferenceListUrl to set
	 */
	public void setConferenceListUrl(String conferenceListUrl) {
		this.conferenceListUrl = conferenceListUrl;
	}
	/**
	 * @return the conferenceActionUrl
	 */
	public String getConferenceActionUrl() {
		return conferenceActionUrl;
	}
	/**
	 * @param conferenceActionUrl the conferenceActionUrl to set
	 */
	public void setConferenceActionUrl(String conferenceActionUrl) {
		this.conferenceActionUrl = conferenceActionUrl;
	}
	public String getHideSipPhone() {
		return hideSipPhone;
	}
	public void setHideSipPhone(String hideSipPhone) {
		this.hideSipPhone = hideSipPhone;
	}
	public String getHideXmppChat() {
		return hideXmppChat;
	}
	public void setHideXmppChat(String hideXmppChat) {
		this.hideXmppChat = hideXmppChat;
	}
	/**
	 * Returns null until setHa is called, so a comparison should put the literal first or check
	 * for null before calling a method on the result.
	 */
	public String getHa() {
		return ha;
	}
	public void setHa(String ha) {
		this.ha = ha;
	}
	public String getHajdbcDriver() {
		return hajdbcDriver;
	}
	public void setHajdbcDriver(String hajdbcDriver) {
		this.hajdbcDriver = hajdbcDriver;
	}
	public String getHajdbcUrl() {
		return hajdbcUrl;
	}
	public void setHajdbcUrl(String hajdbcUrl) {
		this.hajdbcUrl = hajdbcUrl;
	}
	public String getHajdbcUser() {
		return hajdbcUser;
	}
	public void setHajdbcUser(String hajdbcUser) {
		this.hajdbcUser = hajdbcUser;
	}
	public String getHajdbcPassword() {
		return hajdbcPassword;
	}
	public void setHajdbcPassword(String hajdbcPassword) {
		this.hajdbcPassword = hajdbcPassword;
	}
	public String getHavmUrl() {
		return havmUrl;
	}
	public void setHavmUrl(String havmUrl) {
		this.havmUrl = havmUrl;
	}
	public String getHafaxUrl() {
		return hafaxUrl;
	}
	public void setHafaxUrl(String hafaxUrl) {
		this.hafaxUrl = hafaxUrl;
	}
	public String getHamasterjdbcDriver() {
		return hamasterjdbcDriver;
	}
	public void setHamasterjdbcDriver(String hamasterjdbcDriver) {
		this.hamasterjdbcDriver = hamasterjdbcDriver;
	}
	public String getHamasterjdbcUrl() {
		return hamasterjdbcUrl;
	}
	public void setHamasterjdbcUrl(String hamasterjdbcUrl) {
		this.hamasterjdbcUrl = hamasterjdbcUrl;
	}
	public String getHamasterjdbcUser() {
		return hamasterjdbcUser;
	}
	public void setHamasterjdbcUser(String hamasterjdbcUser) {
		this.hamasterjdbcUser = hamasterjdbcUser;
	}
	public String getHamasterjdbcPassword() {
		return hamasterjdbcPassword;
	}
	public void setHamasterjdbcPassword(String hamasterjdbcPassword) {
		this.hamasterjdbcPassword = hamasterjdbcPassword;
	}
	public String getUploadfaxpath() {
		return uploadfaxpath;
	}
	public void setUploadfaxpath(String uploadfaxpath) {
		this.uploadfaxpath = uploadfaxpath;
	}
	public String getDisableiceserver() {
		return disableiceserver;
	}
	public void setDisableiceserver(String disableiceserver) {
		this.disableiceserver = disableiceserver;
	}
	public String getAuthjdbcDriver() {
		return authjdbcDriver;
	}
	public void setAuthjdbcDriver(String authjdbcDriver) {
		this.authjdbcDriver = authjdbcDriver;
	}
	public String getAuthjdbcUrl() {
		return authjdbcUrl;
	}
	public void setAuthjdbcUrl(String authjdbcUrl) {
		this.authjdbcUrl = authjdbcUrl;
	}
	public String getAuthjdbcUser() {
		return authjdbcUser;
	}
	public void setAuthjdbcUser(String authjdbcUser) {
		this.authjdbcUser = authjdbcUser;
	}
	public String getAuthjdbcPassword() {
		return authjdbcPassword;
	}
	public void setAuthjdbcPassword(String authjdbcPassword) {
		this.authjdbcPassword = authjdbcPassword;
	}
}
