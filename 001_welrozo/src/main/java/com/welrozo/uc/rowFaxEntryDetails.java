/*
 * A mutable bean of seven string properties describing one fax upload. Nothing here checks or
 * derives any field: fullfilepath is not built from filelocation and filename, and fileid and
 * filetype are set on their own. Every field reads null until set.
 */
package com.welrozo.uc;

/**
 * A fax to send, as uploaded: who sends it where and where its file lies.
 */
public class rowFaxEntryDetails {
	private String fromuser;
	private String touser;
	private String filename;
	private String filelocation;
	private String fullfilepath;
	private String filetype;
	private String fileid;

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilelocation() {
		return filelocation;
	}

	public void setFilelocation(String filelocation) {
		this.filelocation = filelocation;
	}

	public String getFullfilepath() {
		return fullfilepath;
	}

	public void setFullfilepath(String fullfilepath) {
		this.fullfilepath = fullfilepath;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
}
