/*
 * Maps the /theme paths to fixed view names with no model data: /theme and /theme/index both
 * render pages/index, while icons, buttons, avatar and forms each render the pages view of the
 * same name.
 */
package com.welrozo.uc;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class theme {
	@RequestMapping(value = "/theme")
	public String themeRoot(ModelMap model) {
		return "pages/index";
	}

	@RequestMapping(value = "/theme/index")
	public String themeIndex(ModelMap model) {
		return "pages/index";
	}
	@RequestMapping(value = "/theme/icons")
	public String themeIcons(ModelMap model) {
		return "pages/icons";
	}
	@RequestMapping(value = "/theme/buttons")
	public String themeButtons(ModelMap model) {
		return "pages/buttons";
	}
	@RequestMapping(value = "/theme/avatar")
	public String themeAvatar(ModelMap model) {
		return "pages/avatar";
	}

	@RequestMapping(value = "/theme/forms")
	public String themeForms(ModelMap model) {
		return "pages/forms";
	}
}
