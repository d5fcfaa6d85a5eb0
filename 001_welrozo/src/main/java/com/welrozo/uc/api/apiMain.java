package com.welrozo.uc.api;

import com.welrozo.app.config.env.databaseUtilities;
import com.welrozo.bl.user.userAccount;
import com.welrozo.uc.actionInfo;

import org.apache.log4j.Logger;

/**
 * Hands call-server CLI commands on: each is queued in pbx.t_cliservercommandslog, which the call
 * server's side reads and runs.
 */
public class apiMain {
	private static final Logger logger = Logger.getLogger(apiMain.class);
	private boolean external;

	public apiMain(boolean external) {
		this.external = external;
	}

	/**
	 * Queues the encrypted command for the server with that code, for its remote user unit when
	 * RSU is "rsu". The output file name names the call server's answer.
	 */
	public actionInfo ExecuteCliCommandExternal(String loggedinuser, String outputfilename, String clicommand, String servercode,
			String RSU, String extension, String protocol) {
		databaseUtilities db = new databaseUtilities();
		db.openSwitchConnection();
		try {
			logger.info("Queueing " + (external ? "external " : "") + protocol + " command " + outputfilename + " for " + extension);
			return new userAccount(db.getConnection(), loggedinuser, extension).dbinsert(loggedinuser, outputfilename, clicommand, servercode, RSU);
		} finally {
			db.closeConnection();
		}
	}
}
