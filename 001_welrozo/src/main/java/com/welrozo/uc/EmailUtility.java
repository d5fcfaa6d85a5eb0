/*
 * Builds a multipart MIME message from a UTF-8 text part and an optional file part, sends it with
 * Transport.send, and reports the outcome as an actionInfo instead of throwing.
 */
package com.welrozo.uc;

import java.io.File;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * Sends the portal's mails through the SMTP session it is given.
 */
public class EmailUtility {
	private static final Logger logger = Logger.getLogger(EmailUtility.class);

	/**
	 * Sends body to toAddress, with cc and bcc when given (comma-separated lists), and the file at
	 * attachFilePath attached with its mime type when given.
	 */
	public static actionInfo sendCustomEmail(Session session, String toAddress, String subject, String body, String fromAddress,
			String attachFilePath, String cc, String bcc, String attachMime) {
		actionInfo result = new actionInfo();
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(fromAddress));
			// InternetAddress.parse accepts a comma-separated list. A malformed address throws,
			// and the catch turns that into status 1.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress));
			// A blank or whitespace-only cc or bcc is skipped rather than parsed.
			if (cc != null && !cc.trim().isEmpty()) {
				message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
			}
			if (bcc != null && !bcc.trim().isEmpty()) {
				message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
			}
			message.setSubject(subject, "UTF-8");
			MimeMultipart content = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			// A null body is sent as empty text, so the text part is always present.
			text.setText(body == null ? "" : body, "UTF-8");
			content.addBodyPart(text);
			if (attachFilePath != null && !attachFilePath.trim().isEmpty()) {
				MimeBodyPart attachment = new MimeBodyPart();
				attachment.attachFile(new File(attachFilePath));
				if (attachMime != null && !attachMime.trim().isEmpty()) {
					// This header replaces the type attachFile derived from the file name. The
					// name parameter is the file's base name, so "/tmp/out/fax12.tif" gives
					// name="fax12.tif".
					attachment.setHeader("Content-Type", attachMime + "; name=\"" + new File(attachFilePath).getName() + "\"");
				}
				content.addBodyPart(attachment);
			}
			message.setContent(content);
			Transport.send(message);
			// Status is 0 on success; any exception in the try block, an unreadable attachment
			// included, gives status 1 with the exception message.
			result.setStatus(0);
			result.setMessage("Mail sent successfully");
		} catch (Exception ex) {
			logger.error("Error in sendCustomEmail " + ex.getMessage(), ex);
			result.setStatus(1);
			result.setMessage(ex.getMessage());
		}
		return result;
	}
}
