/*
 * Parses a conference-list XML string into conferenceMember objects, keeping only members whose
 * type contains caller. ReadXMLFileList first stores the name-like attribute of the first
 * conference in _ConferenceID. It then walks every member element, copies its child values through
 * setters, and labels each member with its enclosing conference. A failure ends the walk and
 * returns the members already collected. Each new instance configures log4j from a fixed file
 * path.
 */
package com.welrozo.web.app.conference;

import com.welrozo.bl.user.conferenceMember;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ReadXMLFile {

	private static final Logger logger = Logger.getLogger(ReadXMLFile.class);
	/**
	 * This value persists between calls on the same instance and only serves as the label for
	 * members whose grandparent node is not an element.
	 */
	String _ConferenceID;

	public ReadXMLFile() {
		// Runs on every construction, so each new instance reconfigures logging from this file.
		Log4jPropertyConfigurator("/etc/coraltelecom/Conferencelog4j.xml");
	}

	public static void Log4jPropertyConfigurator(String propertyName) {
		try {
			// Any exception thrown here is swallowed without logging, so a bad path fails
			// silently.
			DOMConfigurator.configure(propertyName);
		} catch (Exception e) {

		}
	}

	/**
	 * Renders the full stack trace into a string; if that rendering itself throws, the message of
	 * the second exception is returned instead.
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

	public ArrayList<conferenceMember> ReadXMLFileList(String xmlFile) {
		ArrayList<conferenceMember> returnValue = new ArrayList<conferenceMember>();

		// Empty input returns an empty list. A null argument throws here, outside the try, so the
		// exception reaches the caller.
		if (!xmlFile.isEmpty()) {
			try {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				// reject DOCTYPE declarations so external entities cannot be resolved
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				dbFactory.setXIncludeAware(false);
				dbFactory.setExpandEntityReferences(false);
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				// Newlines are removed before parsing, so a multi-line text value arrives with its
				// lines joined.
				InputSource is = new InputSource(new StringReader(xmlFile.replaceAll("\n", "")));

				Document doc = dBuilder.parse(is);
				doc.getDocumentElement().normalize();

				NodeList rootElmntLst = doc.getElementsByTagName("conferences");
				// If there is no conferences element, or it has no element child, a null
				// dereference below lands in the outer catch and the empty list is returned.
				Element rootElement = (Element) rootElmntLst.item(0);
				NodeList innerElmntLst = rootElement.getChildNodes();
				Element innerElement = null;
				for (int i = 0; i < innerElmntLst.getLength(); i++) {
					if (innerElmntLst.item(i) instanceof Element) {
						innerElement = (Element) innerElmntLst.item(i);
						break;
					}
				}
				NamedNodeMap innerElmnt_attr = innerElement.getAttributes();
				for (int i = 0; i < innerElmnt_attr.getLength(); i++) {
					Node attr = innerElmnt_attr.item(i);
					// Any attribute whose lowercased name contains name matches, and when several
					// do, the last one in the map wins.
					if (attr.getNodeName().toLowerCase().trim().contains("name")) {
						_ConferenceID = attr.getNodeValue();
					}

				}

				// Searches the whole document, not just the first conference; every member is
				// labelled with the name of the conference that holds it.
				NodeList nList = doc.getElementsByTagName("member");
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Node nNode = nList.item(temp);
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;
						String _type = eElement.getAttribute("type");
						// This is a substring test after lowercasing, so Caller, or any type
						// containing caller, counts.
						if (_type.toLowerCase().trim().contains("caller")) {
							conferenceMember _conferenceMember = new conferenceMember(null, null, null, null, null,
									null, null, null, null, null, null, null, null, null, null, null, null, null, null,
									null, null, null, null, null, null, null, false, 0, null);
							// Each required child is read with item(0). If one is absent, the
							// lookup gives null and the outer catch ends the loop, so only the
							// members already added are returned.
							_conferenceMember.setId(eElement.getElementsByTagName("id").item(0).getTextContent());
							// Only the exact text true gives true; True, TRUE or padded text all
							// read as false.
							boolean _can_hear = eElement.getElementsByTagName("can_hear").item(0).getTextContent()
									.contentEquals("true");
							_conferenceMember.setCan_hear(_can_hear);
							boolean _can_speak = eElement.getElementsByTagName("can_speak").item(0).getTextContent()
									.contentEquals("true");
							_conferenceMember.setCan_speak(_can_speak);
							boolean _mute_detect = eElement.getElementsByTagName("mute_detect").item(0)
									.getTextContent().contentEquals("true");
							_conferenceMember.setMute_detect(_mute_detect);
							boolean _talking = eElement.getElementsByTagName("talking").item(0).getTextContent()
									.contentEquals("true");
							_conferenceMember.setTalking(_talking);
							boolean _has_video = eElement.getElementsByTagName("has_video").item(0).getTextContent()
									.contentEquals("true");
							_conferenceMember.setHas_video(_has_video);
							boolean _is_moderator = eElement.getElementsByTagName("is_moderator").item(0)
									.getTextContent().contentEquals("true");
							_conferenceMember.setIs_moderator(_is_moderator);
							boolean _end_conference = eElement.getElementsByTagName("end_conference").item(0)
									.getTextContent().contentEquals("true");
							_conferenceMember.setEnd_conference(_end_conference);
							boolean _is_ghost = eElement.getElementsByTagName("is_ghost").item(0).getTextContent()
									.contentEquals("true");
							_conferenceMember.setIs_ghost(_is_ghost);
							_conferenceMember.setUuid(eElement.getElementsByTagName("uuid").item(0).getTextContent());
							// Only %20 becomes a space, so Front%20Desk reads as Front Desk while
							// other percent escapes stay as written.
							_conferenceMember.setCaller_id_name(eElement.getElementsByTagName("caller_id_name").item(0)
									.getTextContent().replaceAll("\\%20", " "));
							_conferenceMember.setCaller_id_number(
									eElement.getElementsByTagName("caller_id_number").item(0).getTextContent());
							_conferenceMember.setJoin_time(
									eElement.getElementsByTagName("join_time").item(0).getTextContent());
							_conferenceMember.setLast_talking(
									eElement.getElementsByTagName("last_talking").item(0).getTextContent());
							_conferenceMember
									.setEnergy(eElement.getElementsByTagName("energy").item(0).getTextContent());
							_conferenceMember.setVolume_in(
									eElement.getElementsByTagName("volume_in").item(0).getTextContent());
							_conferenceMember.setVolume_out(
									eElement.getElementsByTagName("volume_out").item(0).getTextContent());
							_conferenceMember.setOutput_volume(eElement.getElementsByTagName("output-volume").item(0)
									.getTextContent());
							// These two children are optional. When one is absent its setter is
							// skipped, and any error here is logged without dropping the member.
							try {
								if (eElement.getElementsByTagName("input-volume") != null
										&& eElement.getElementsByTagName("input-volume").item(0) != null
										&& eElement.getElementsByTagName("input-volume").item(0)
												.getTextContent() != null) {
									_conferenceMember.setInput_volume(eElement.getElementsByTagName("input-volume")
											.item(0).getTextContent());
								}
								
								if (eElement.getElementsByTagName("auto-adjusted-input-volume") != null
										&& eElement.getElementsByTagName("auto-adjusted-input-volume").item(0) != null
										&& eElement.getElementsByTagName("auto-adjusted-input-volume").item(0)
												.getTextContent() != null) {
									_conferenceMember.setAuto_adjusted_input_volume(
											eElement.getElementsByTagName("auto-adjusted-input-volume").item(0)
													.getTextContent());
								}
							} catch (Exception ex) {
								logger.error("Error " + ex.getMessage(), ex);
							}

							Node _conference = nNode.getParentNode().getParentNode(); // conference/members/member
							// getAttribute returns an empty string when the enclosing element has
							// no name attribute. _ConferenceID is used only when the grandparent
							// is not an element, for example a member placed directly under the
							// root.
							_conferenceMember.setConferencename(_conference instanceof Element ? ((Element) _conference).getAttribute("name") : _ConferenceID);
							returnValue.add(_conferenceMember);

						}
					}
				}

			} catch (Exception e) {
				// Only the message is logged, not the stack trace, and execution falls through to
				// return the members gathered so far.
				logger.error("ERROR :" + e.getMessage());
			}
		}
		return returnValue;
	}
}
