/*
 * Returns "" for input that passes, and otherwise the trimmed input, plus a length note when the
 * length is the problem, ending in "\n". Callers can join the results for several fields into one
 * message. The checks run in order and the first match wins.
 */
package com.welrozo.app.config.security;

import org.apache.log4j.Logger;

public class ValidateUserInput {
	private static final Logger logger = Logger.getLogger(ValidateUserInput.class);
	public static String ValidateSimpleText(String input) {
		String _ret = "";
		// input must not be null, because isEmpty is called before the try.
		if(input.isEmpty()) {
			return "";
		}
		try {
			input = input.trim();
			if(!input.isEmpty()) {
				if(input.startsWith("=")) {
					_ret = input;
				} else if(input.startsWith("<")) {
					_ret = input;
				} else if(input.endsWith(">")) {
					_ret = input;
				} else if(input.contains("@")) {
					_ret = input;
				} else if(input.length() > 255) {
					_ret = input + "(Length can not be more than 255 character)";
				}
			}
			if(!_ret.isEmpty()) {
				_ret += "\n";
			}
		} catch (Exception ex) {
			logger.error("Error in Validating User Input Data " + input + " -> " + ex.getMessage(), ex);
			return "";
		}
		return _ret;
	}
	/**
	 * Same flow as ValidateSimpleText but with no "@" test and a limit of 100 characters.
	 */
	public static String ValidateEmail(String input) {
		
		String _ret = "";
		if(input.isEmpty()) {
			return "";
		}
		try {
			input = input.trim();
			if(!input.isEmpty()) {
				if(input.startsWith("=")) {
					_ret = input;
				} else if(input.startsWith("<")) {
					_ret = input;
				} else if(input.endsWith(">")) {
					_ret = input;
				}  else if(input.length() > 100) {
					_ret = input + "(Length can not be more than 100 character)";
				}
			}
			if(!_ret.isEmpty()) {
				_ret += "\n";
			}
		} catch (Exception ex) {
			logger.error("Error in Validating User Input Data " + input + " -> " + ex.getMessage(), ex);
			return "";
		}
		return _ret;
	}
}
