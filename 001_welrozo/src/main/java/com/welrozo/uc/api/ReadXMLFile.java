/*
 * Parses a conference listing given as an XML string into a list of conference member objects.
 * ReadXMLFileList builds a DOM parser with external entity resolution turned off and takes the
 * name attribute of the first element under the conferences root as the conference name. It then
 * maps each member element whose type attribute contains caller into a conferenceMember by copying
 * child element texts. The conference name is kept in an instance field, so it carries over
 * between calls on the same object.
 */
package com.welrozo.uc.api;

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
	 * Set from the conference element's name attribute during a parse and copied into every
	 * member; it keeps the previous call's value if the new element has no such attribute.
	 */
	String _ConferenceID;

	public ReadXMLFile(){
		// Configures log4j from a fixed file path each time an instance is made.
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}

	/**
	 * Any exception while loading the log4j file is swallowed, so a missing file leaves logging as
	 * it was.
	 */
	public static void Log4jPropertyConfigurator(String propertyName){
		try{
			DOMConfigurator.configure(propertyName);
		}
		catch (Exception e){
		}
	}

	/**
	 * Returns the full stack trace text of ex, or the message of whatever exception occurs while
	 * printing it.
	 */
	public static String Log4jPrintStackTrace(Exception ex){
		String _ret = "";
		try{
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			_ret = sw.toString();
		}
		catch (Exception e){
			_ret = e.getMessage();
		}
		return _ret;
	}

	public ArrayList<conferenceMember> ReadXMLFileList(String xmlFile){
		ArrayList<conferenceMember> returnValue = new ArrayList<conferenceMember>();

		// An empty string skips parsing and yields an empty list; null throws NullPointerException
		// because this check is outside the try.
		if(!xmlFile.isEmpty()){
			try {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				// Do not resolve external entities from the incoming XML
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbFactory.setXIncludeAware(false);
				dbFactory.setExpandEntityReferences(false);
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				// Every newline is removed before parsing, so text content that spanned lines is
				// joined with no separator.
				InputSource is = new InputSource(new StringReader(xmlFile.replaceAll("\n", "")));
				Document doc = dBuilder.parse(is);

				//Normalize XML Structure
				doc.getDocumentElement().normalize();

				//Here comes the root node
				NodeList rootElmntLst = doc.getElementsByTagName("conferences");
				// Only the first conferences element is used; if none exists, rootElement is null
				// and the next line throws, which the outer catch logs.
				Element rootElement = (Element)rootElmntLst.item(0);

				NodeList innerElmntLst = rootElement.getChildNodes();

				Element innerElement=null;
				// Takes the first element child, skipping text and comment nodes; if there is
				// none, innerElement stays null and reading its attributes throws.
				for (int i = 0; i< innerElmntLst.getLength(); i++)
				{
				    if (innerElmntLst.item(i) instanceof Element) {
				    	innerElement = (Element)innerElmntLst.item(i);
				    	break;
				    }

				}

				NamedNodeMap innerElmnt_attr=innerElement.getAttributes();
				for (int i = 0; i < innerElmnt_attr.getLength(); i++) {
					Node attr = innerElmnt_attr.item(i);
					// Any attribute whose name contains name in any letter case matches, and a
					// later match overwrites an earlier one.
					if(attr.getNodeName().toLowerCase().trim().contains("name")){
						_ConferenceID=attr.getNodeValue();
					}
				}


				//Get member list
				NodeList nList = doc.getElementsByTagName("member");

				//Now iterate every single member node
				for (int temp = 0; temp < nList.getLength(); temp++) {
					// The member list comes from the whole document, so members under every
					// conference element are read, yet all get the single conference name found
					// above.
					Node nNode = nList.item(temp);

					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) nNode;

						String _type=eElement.getAttribute("type");
						// Only members whose type attribute contains caller, ignoring case and
						// surrounding spaces, are kept; others are skipped.
						if(_type.toLowerCase().trim().contains("caller")){

							conferenceMember _conferenceMember = new conferenceMember(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
									, null, null, null, null, null, null, null, null, null, null, false, 0, null);

							//Store values.
							_conferenceMember.setId(eElement.getElementsByTagName("").item(0).getTextContent());

							// A flag is true only when the text is exactly true, so True or yes
							// give false; each of these children must exist, since a missing one
							// makes item(0) null and the exception ends the whole parse.
							_conferenceMember.setCan_hear(eElement.getElementsByTagName("can_hear").item(0).getTextContent().contentEquals("true"));

							_conferenceMember.setCan_speak(eElement.getElementsByTagName("can_speak").item(0).getTextContent().contentEquals("true"));

							_conferenceMember.setMute_detect(eElement.getElementsByTagName("mute_detect").item(0).getTextContent().contentEquals("true"));

							_conferenceMember.setTalking(eElement.getElementsByTagName("talking").item(0).getTextContent().contentEquals("true"));

							_conferenceMember.setHas_video(eElement.getElementsByTagName("has_video").item(0).getTextContent().contentEquals("true"));

							_conferenceMember.setIs_moderator(eElement.getElementsByTagName("is_moderator").item(0).getTextContent().contentEquals("true"));

							_conferenceMember.setEnd_conference(eElement.getElementsByTagName("end_conference").item(0).getTextContent().contentEquals("true"));

							_conferenceMember.setIs_ghost(eElement.getElementsByTagName("is_ghost").item(0).getTextContent().contentEquals("true"));

							_conferenceMember.setUuid(eElement.getElementsByTagName("uuid").item(0).getTextContent());
							// Spaces encoded as %20 in the caller name are turned back into
							// spaces; other percent escapes stay as they are.
							_conferenceMember.setCaller_id_name((eElement.getElementsByTagName("caller_id_name").item(0).getTextContent()).replaceAll("\\%20", " "));
							_conferenceMember.setCaller_id_number(eElement.getElementsByTagName("caller_id_number").item(0).getTextContent());
							_conferenceMember.setJoin_time(eElement.getElementsByTagName("join_time").item(0).getTextContent());
							_conferenceMember.setLast_talking(eElement.getElementsByTagName("last_talking").item(0).getTextContent());
							_conferenceMember.setEnergy(eElement.getElementsByTagName("energy").item(0).getTextContent());
							_conferenceMember.setVolume_in(eElement.getElementsByTagName("volume_in").item(0).getTextContent());
							_conferenceMember.setVolume_out(eElement.getElementsByTagName("volume_out").item(0).getTextContent());
							_conferenceMember.setOutput_volume(eElement.getElementsByTagName("output-volume").item(0).getTextContent());

							
							// The two input volume values are optional: each is set only when
							// present, and a failure here is logged without dropping the member.
							try{
								if(eElement.getElementsByTagName("input-volume")!=null && eElement.getElementsByTagName("input-volume").item(0)!=null && eElement.getElementsByTagName("input-volume").item(0).getTextContent()!=null){
									_conferenceMember.setInput_volume(eElement.getElementsByTagName("input-volume").item(0).getTextContent());
								}
								
								if(eElement.getElementsByTagName("auto-adjusted-input-volume")!=null && eElement.getElementsByTagName("auto-adjusted-input-volume").item(0)!=null && eElement.getElementsByTagName("auto-adjusted-input-volume").item(0).getTextContent()!=null){
									_conferenceMember.setAuto_adjusted_input_volume(eElement.getElementsByTagName("auto-adjusted-input-volume").item(0).getTextContent());
								}
							}
							catch (Exception ex){
								logger.error("Error " + ex.getMessage(), ex);
							}

							_conferenceMember.setConferencename(_ConferenceID);

							//Adding the member.
							returnValue.add(_conferenceMember);
						}
					}
				}

				return returnValue;
			}
			catch (Exception e){
				// Only the message is logged; members added before the failure stay in the list
				// returned below.
				logger.error("ERROR :" + e.getMessage());
			}
		}
		return returnValue;
	}
}
