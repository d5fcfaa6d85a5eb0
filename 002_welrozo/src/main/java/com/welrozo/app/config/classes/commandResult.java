package com.welrozo.app.config.classes;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit code and output lines of a shell command.
 */
public class commandResult {
	public int result = 0;
	public List<String> outputInfo = new ArrayList<String>();
	public List<String> errorInfo = new ArrayList<String>();
}
