/*
 * Keeps four strings per HTTP session (extensions, rlucode, virtualip and ethip) with plain
 * getters and setters; being session-scoped, each session gets its own instance, so values set in
 * one session are not seen by another.
 */
package com.welrozo.uc;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

@Component
@Scope(value = WebApplicationContext.SCOPE_SESSION)
public class rowRluDetails {
	private String extensions;
	private String rlucode;
	private String virtualip;
	private String ethip;

	public String getExtensions() {
		return extensions;
	}

	public void setExtensions(String extensions) {
		this.extensions = extensions;
	}

	public String getRlucode() {
		return rlucode;
	}

	public void setRlucode(String rlucode) {
		this.rlucode = rlucode;
	}

	public String getVirtualip() {
		return virtualip;
	}

	public void setVirtualip(String virtualip) {
		this.virtualip = virtualip;
	}

	public String getEthip() {
		return ethip;
	}

	public void setEthip(String ethip) {
		this.ethip = ethip;
	}


}
