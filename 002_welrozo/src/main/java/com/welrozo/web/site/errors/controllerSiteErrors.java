/*
 * Maps error codes in the path to view names under site/errors.
 */
package com.welrozo.web.site.errors;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Serves the error pages that errorPageInitializer registers.
 */
@Controller
@RequestMapping("/site/errors")
public class controllerSiteErrors {
	/**
	 * The regex admits only 403 or 404, so /site/errors/500 matches no handler here; a 404 request
	 * renders the view site/errors/404.
	 */
	@RequestMapping(value = { "/{code:403|404}" })
	public String error(@PathVariable("code") String code) {
		return "site/errors/" + code;
	}
}
