package com.welrozo.uc;

import org.apache.log4j.Logger;

/**
 * Sends conference invitations as WhatsApp messages. No WhatsApp gateway is configured for this
 * program, so a message is only logged and is not delivered.
 */
public class WhatsappSender {
	private static final Logger logger = Logger.getLogger(WhatsappSender.class);

	public static void sendMessage(String number, String text) {
		logger.warn("No WhatsApp gateway configured; message to " + number + " not sent: " + text);
	}
}
