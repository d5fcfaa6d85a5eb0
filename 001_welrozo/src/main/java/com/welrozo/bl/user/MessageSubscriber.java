/*
 * Pulls a batch of Base64-encoded text messages from an ActiveMQ queue, decodes each one, binds
 * the JSON to UcMessage with Jackson and hands it to daoOperations.UpdateUcNotification. Each
 * subscribeMessage call opens its own connection, session and consumer, then closes consumer,
 * session and connection in that order once the batch ends. The logger is static and shared by all
 * instances, and the second constructor reconfigures log4j for the whole process.
 */
package com.welrozo.bl.user;

import com.welrozo.uc.actionInfo;
import com.welrozo.uc.daoOperations;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.apache.tomcat.util.codec.binary.Base64;

public class MessageSubscriber extends Thread implements ExceptionListener {
	
	private static Logger logger = Logger.getLogger(MessageSubscriber.class);
	
	public MessageSubscriber() {
	}
	
	/**
	 * Builds a config path from a fixed directory plus the given name and ".xml"; an empty name
	 * passes an empty path to DOMConfigurator. A null name throws inside the try and is only
	 * logged.
	 */
	public MessageSubscriber(String p_log4jFileName) {
		String _filePath = "";
		try {			
			if (!p_log4jFileName.isEmpty()) {
				_filePath = "/etc/coraltelecom/" + p_log4jFileName + ".xml";
			}
			DOMConfigurator.configure(_filePath);			
		} catch (Exception ex) {
			createSystemLogs("MessagePublisher", "Error in MessagePublisher() : , Error : => " + ex.getMessage(), true);
		}
	}
	
	/**
	 * Returns the full stack trace as text for logging; if rendering it fails, the message of that
	 * second exception is returned instead.
	 */
	public static String Log4jPrintStackTrace(Exception ex) {
		String _ret = "";
		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			_ret = sw.toString();
		} catch (Exception e) {
			_ret = e.getMessage();
		}
		return _ret;
	}
	
	private static void createSystemLogs(String method, String message, boolean iserror) {
			if (iserror) {
				logger.error("Error in[" + method + "] => " + message);
			} else {
				logger.info("Info Message : [" + method + "] => " + message);
			}
	}
	
	/**
	 * Reads up to p_readMessageBatch messages, waiting at most p_waitTime milliseconds for each. A
	 * timeout ends the batch early, and a wait time of 0 blocks until a message arrives. Only text
	 * messages are handled, and only when p_requestingClass is "UC" in any case. Status 0 means
	 * success and 1 means error. The returned message holds the last raw text read, or the error
	 * text if the connection could not be created. An empty URL or queue name returns status 0
	 * without connecting.
	 */
	public actionInfo subscribeMessage(String p_serverurl, String p_queueName, String p_requestingClass, long p_waitTime, long p_readMessageBatch) {
		int _counter = 0;
		Message message = null;
		Connection connection = null;
		Session session = null;
		Destination destination = null;
		MessageConsumer consumer = null;
		
		createSystemLogs("subscribMessage", "Entered into function subscribMessage with Wait Time : " + p_waitTime, false);
		
		actionInfo _actionInfo = new actionInfo();				
		_actionInfo.setStatus(0);
		
		
		String text = "";
		boolean noerror = false;
		
		// p_serverurl and p_queueName must be non-null, because isEmpty runs before any try block.
		if (!p_serverurl.isEmpty() && !p_queueName.isEmpty()) {
		
			try {				
						createSystemLogs("subscribMessage", "Entered into While Loop : " + p_serverurl + ", Queue Name => " + p_queueName, false);
						ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(p_serverurl);
						connection = connectionFactory.createConnection();
						try {
							connection.start();
							
							connection.setExceptionListener(this);
							// Non-transacted with AUTO_ACKNOWLEDGE, so each message is
							// acknowledged as receive returns it; a message whose processing fails
							// is not put back on the queue.
							session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
							destination = session.createQueue(p_queueName);
							consumer = session.createConsumer(destination);
							
								// The first receive happens before the loop, so an empty queue
								// gives status 0 and an empty message after one wait.
								message = consumer.receive(p_waitTime);
								noerror = true;
								
								// With p_readMessageBatch 3 and five queued messages the body runs
								// three times; a batch size of 0 or less skips the body entirely.
								while (message != null && noerror && _counter < p_readMessageBatch) {
									
									_counter++;
									
									createSystemLogs("subscribMessage", "Got AMQ Message, Parsing Messages, Read Message Batch Set To : " + p_readMessageBatch + ", " + p_serverurl + ", Queue : " + p_queueName, false);
									
									try {
										// Messages of other types still count toward the batch but
										// leave text unchanged.
										if (message instanceof TextMessage) {
											TextMessage textMessage = (TextMessage) message;
											text = textMessage.getText();
											
											String _decodeMessage = decodeMessage(text);
											
											// A null p_requestingClass throws here and lands in
											// the outer catch below, which sets status 1 and stops
											// the batch.
											if (!_decodeMessage.isEmpty() && p_requestingClass.equalsIgnoreCase("UC")) {
												try {
													ObjectMapper mapper = new ObjectMapper();
													
													logger.debug(MessageFormat.format("Received uc message.", _decodeMessage));
													
													// By default Jackson fails on JSON fields that
													// UcMessage lacks; such failures and any from the
													// DAO call are caught just below and only logged, so
													// the batch goes on and the status is left
													// unchanged.
													UcMessage objUC = mapper.readValue(_decodeMessage, UcMessage.class);	
													
													if (objUC != null) {
														
														daoOperations objDao = new daoOperations();
														
														objDao.UpdateUcNotification(objUC);

													}

												} catch (Exception ex) {

													logger.error(MessageFormat.format("Error in processing uc message. Error {0}.", ex.getLocalizedMessage()), ex);

												}
												
											}
											
											
										}
										
									} catch (Exception ex) {
										// Errors outside the JSON handling, such as getText
										// failing, mark the call as failed, and clearing noerror
										// ends the loop at its next check.
										_actionInfo.setStatus(1);
										noerror = false;
										
										createSystemLogs("subscribMessage", "Error in Parsing AMQ Message : " + p_serverurl + ", Error : => " + ex.getMessage(), true);
										logger.error(Log4jPrintStackTrace(ex));
										
									}
									
									message = consumer.receive(p_waitTime);
								}
								
								// Resources close in reverse order of creation, each in its own
								// try so one failing close does not skip the others.
								try {
									if (consumer != null)
										consumer.close();
								} catch (Exception ex) {
								
									createSystemLogs("subscribMessage", "Error in closing consumer : " + p_serverurl + ", Error : => " + ex.getMessage(), true);
									logger.error(Log4jPrintStackTrace(ex));
									
								}
								try {
									if (session != null)
										session.close();
								} catch (Exception ex) {	
								
									createSystemLogs("subscribMessage", "Error in closing session : " + p_serverurl + ", Error : => " + ex.getMessage(), true);
									logger.error(Log4jPrintStackTrace(ex));
									
								}
								try {
									if (connection != null)
										connection.close();
								} catch (Exception ex) {
								
									createSystemLogs("subscribMessage", "Error in closing connection : " + p_serverurl + ", Error : => " + ex.getMessage(), true);
									logger.error(Log4jPrintStackTrace(ex));
									
								}
								
								// The stored text is the last raw, still-encoded payload, or empty
								// if no text message arrived.
								_actionInfo.setMessage(text);
								
								createSystemLogs("subscribMessage", "loop end", false);
							
						} catch (Exception ex) {
							_actionInfo.setStatus(1);
							
							createSystemLogs("subscribMessage", "Error in Starting AMQ Connection : " + p_serverurl +  ", Error : => " + ex.getMessage(), true);
							logger.error(Log4jPrintStackTrace(ex));
							
						} finally {
							
							createSystemLogs("subscribMessage", "in finally block", false);
							
						}							
				
			} catch (Exception ex) {
				// Reached when the factory or createConnection fails; only this path puts the
				// error text into the result.
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				
				createSystemLogs("subscribMessage", "Error in subscribMessage : " + p_serverurl + ", Error : => " + ex.getMessage(), true);
				logger.error(Log4jPrintStackTrace(ex));
				
			}
			
			createSystemLogs("subscribMessage", "Ended in While Loop : " + p_serverurl + ", Queue Name => " + p_queueName, false);
		}
		
		return _actionInfo;
	}

	
		
	
	/**
	 * Registered on the connection in subscribeMessage. Connection-level errors that reach here are
	 * dropped without logging.
	 */
	public void onException(JMSException exception) {
	}
	
	/**
	 * Decodes with Tomcat's Base64 and builds the string with the platform default charset; if
	 * decoding throws, the input is returned unchanged.
	 */
	private String decodeMessage(String p_message) {

		String _ret = "";

		try {
			byte[] valueDecoded = Base64.decodeBase64(p_message);
			_ret = new String(valueDecoded);

		} catch (Exception ex) {
			_ret = p_message;

			createSystemLogs("encodeMessage", "Error in encodeMessage : , Error : => " + ex.getMessage(), true);
			logger.error(Log4jPrintStackTrace(ex));

		}
		return _ret;
	}

	
}
