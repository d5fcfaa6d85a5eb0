/*
 * Reads this host's IPv4 addresses for eth0 and eth1 once, in the constructor, and then uses them
 * with shell commands to check and rewrite server configuration files. execute runs a command and
 * collects its standard output and error lines into a commandResult, and getIpNonlocalBind and
 * getHostNameCombination turn that result into a postInfo status. readVAR, writeSIPProfile and
 * setConfigureDB read XML or classpath templates, fill in values and write the files back to disk.
 * setConfigureDB needs both the eth1 address found at construction and the Environment that Spring
 * injects after construction.
 */
package com.welrozo.app.config.env;

import com.welrozo.app.config.classes.commandResult;
import com.welrozo.app.config.classes.postInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

@Component
public class systemInfo {
	private static final Logger logger = Logger.getLogger(systemInfo.class);
	
	/**
	 * Stays "" when the interface does not exist or no address passes the filter; setConfigureDB
	 * tests eth1 for emptiness before writing anything.
	 */
	private String eth0 = "";
	private String eth1 = "";
	/**
	 * Only the setter assigns this; nothing else in the class fills it.
	 */
	private String hostname = "";
	/**
	 * Field injection happens after the constructor runs, so env is still null inside the
	 * constructor and can only be used by later calls such as setConfigureDB.
	 */
	@Autowired
	Environment env;
	
	
	/**
	 * A SocketException from either interface lookup escapes the constructor and makes the bean
	 * fail to be created.
	 */
	public systemInfo() throws SocketException {
		String interfaceName = "eth0";
        NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
        // getByName returns null when no interface has this name, and eth0 then keeps "".
        if (networkInterface != null)
        {
	        List<InterfaceAddress> inetAddressAll = networkInterface.getInterfaceAddresses();   
	        // Each matching address overwrites the previous one, so when several match, the last
	        // one in the list is kept.
	        for (InterfaceAddress address : inetAddressAll)
	        {
	            InetAddress currentAddress;
	            currentAddress = address.getAddress();
	            // Unlike the eth1 loop, this one also tests the text of the broadcast address
	            // before accepting the address.
	            if (currentAddress instanceof Inet4Address && !currentAddress.isLoopbackAddress() && !address.getBroadcast().toString().startsWith("0"))
	            {
	            	eth0 = currentAddress.toString().replace("/", "");
	            }
	
	        }
        }

		interfaceName = "eth1";
        networkInterface = NetworkInterface.getByName(interfaceName);
        if (networkInterface != null)
        {
	        List<InterfaceAddress> inetAddressAll = networkInterface.getInterfaceAddresses();        
	        for (InterfaceAddress address : inetAddressAll)
	        {
	            InetAddress currentAddress;
	            currentAddress = address.getAddress();
	            // Any non-loopback IPv4 address is accepted here, with no broadcast test.
	            if (currentAddress instanceof Inet4Address && !currentAddress.isLoopbackAddress())
	            {
	            	eth1 = currentAddress.toString().replace("/", "");
	            }
	
	        }
        }
	}
	public String getEth0() {
		return eth0;
	}
	public void setEth0(String eth0) {
		this.eth0 = eth0;
	}
	public String getEth1() {
		return eth1;
	}
	public void setEth1(String eth1) {
		this.eth1 = eth1;
	}
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	/**
	 * The command is split on single spaces and run without a shell, so "cat /etc/sysctl.conf"
	 * becomes ["cat", "/etc/sysctl.conf"], and quoting, pipes and redirection are not interpreted.
	 * result is set to 0 for each output line and to 1 for each error line. If the command prints
	 * nothing at all, result keeps commandResult's initial value. The process exit code is never
	 * read.
	 */
	public commandResult execute(String command) {
		logger.info("Executing command : " + command);
		commandResult returnVal = new commandResult();
		 try {
			ProcessBuilder pb = new ProcessBuilder();
			pb.command(command.split(" "));
	        Process process;
			process = pb.start();
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
	        //read the output from the command
	        String s;
	        // Standard output is drained completely before standard error is read.
	        while ((s = stdInput.readLine()) != null) {
	        	returnVal.result = 0;
	        	returnVal.outputInfo.add(s);
	        	logger.info("Command Output : " + s);
	        }
	        //read any errors from the attempted command
	        BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
	        // Error lines are read last, so a single stderr line leaves result at 1 even when
	        // there was normal output as well.
	        while ((s = stdError.readLine()) != null) {
	        	returnVal.result = 1;
	        	returnVal.errorInfo.add(s);
	        	logger.error("Command Output : " + s);
	        }
	        stdInput.close();
	        stdError.close();
	        //wait for the command only once its output is read, so that a full pipe cannot block it
	        process.waitFor();
	        
		} catch (Exception e) {
			// A failure such as a missing program or an interrupt adds one "System error" entry
			// and sets result to 1. Any lines already collected stay in the result.
			returnVal.errorInfo.add("System error");
			returnVal.result = 1;
			e.printStackTrace();
			logger.error(e);
		}
		 return returnVal;
	}
	
	/**
	 * Status 0 with "OK" needs result 0, which means at least one output line and no error lines,
	 * plus some line exactly equal to "net.ipv4.ip_nonlocal_bind=1". A line with spaces around "="
	 * does not match.
	 */
	public postInfo getIpNonlocalBind() {
		postInfo returnVal = new postInfo();
		commandResult result = execute("cat /etc/sysctl.conf");
		if (result.result == 0) {
			returnVal.setStatus(1);
			returnVal.setMessage("Configuration not updated. Click Update to configure");
			for(String row: result.outputInfo){
				if(row.equals("net.ipv4.ip_nonlocal_bind=1")) {
					returnVal.setStatus(0);
					returnVal.setMessage("OK");
				}
				
			}
		} else {
			returnVal.setStatus(1);
			returnVal.setMessage("Unable to check status");
		}
		return returnVal;
	}
	public void setIpNonlocalBind() {
		  try{
			  // Appends exactly the text that getIpNonlocalBind looks for, with no line break
			  // added before or after it.
			  Files.write(Paths.get("/etc/sysctl.conf"), ("net.ipv4.ip_nonlocal_bind=1").getBytes(), StandardOpenOption.APPEND);
		  } catch (IOException e) {}
		  
	}
	public void readVAR(final String fileName,final String nodeName,final String ipAddress) throws ParserConfigurationException, SAXException, IOException, TransformerException {
		 File fXmlFile = new File(fileName);
		 DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		 // do not resolve external entities
		 dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		 dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		 // setFeature throws ParserConfigurationException if the parser does not support one of
		 // these features, and the exception reaches the caller.
		 dbFactory.setExpandEntityReferences(false);
		 DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		 Document doc = dBuilder.parse(fXmlFile);
		 Element newIP = doc.createElement("X-PRE-PROCESS");
		 newIP.setAttribute("cmd", "set");
		 newIP.setAttribute("data", "local_ip_v4_" + nodeName +"="+ ipAddress);
		 doc.getDocumentElement().appendChild(newIP);
		 
		 TransformerFactory transformerFactory = TransformerFactory.newInstance();
		 Transformer transformer = transformerFactory.newTransformer();
		 DOMSource source = new DOMSource(doc);
		 // The document was fully parsed into memory first, so writing back to the same path does
		 // not read a half-written file.
		 StreamResult result = new StreamResult(new File(fileName));
		 transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		 // Sets two-space indentation through the Apache transformer's vendor-specific property
		 // key.
		 transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); 
		 transformer.transform(source, result);
	}
	
	public void setServerCodeCombination() {
	}
	
	public void setHostNameCombination() {
	}
	
	/**
	 * On success the message is the first output line of the hostname command. No output, or any
	 * error line, gives status 1.
	 */
	public postInfo getHostNameCombination() {
		postInfo returnVal = new postInfo();
		commandResult result = execute("hostname");
		if (result.result == 0) {
			if(result.outputInfo.size() > 0) {
				returnVal.setStatus(0);
				returnVal.setMessage(result.outputInfo.get(0));
			}
			else {
				returnVal.setStatus(1);
				returnVal.setMessage("Unable to retrive hostname");
			}
		} else {
			returnVal.setStatus(1);
			returnVal.setMessage("Unable to retrive hostname");
		}
		return returnVal;
	}
	
	public void setPingToHostName() {
	}
	
	public void setPingToHostNameDomain() {
	}
	
	/**
	 * Each of the three templates is read from the classpath and every "#RLUCODE" in it is
	 * replaced. freeswitchConf is joined to the file name as is, so it must end with a separator:
	 * "/etc/x/" with code "12" gives "/etc/x/sip_profiles/rlu-12-user.xml".
	 */
	private void writeSIPProfile(String rluCode,String freeswitchConf) throws IOException {
		 StringWriter writer = new StringWriter();
		 Resource res = new ClassPathResource("/templates/user.xml");
		 InputStream initialStream = res.getInputStream();
		 // IOUtils.copy from a stream to a Writer decodes the bytes with the platform default
		 // charset.
		 IOUtils.copy(initialStream, writer);
		 String userProfile = writer.toString();
		 initialStream.close();
		 writer.close();
		 // FileWriter truncates any existing file. If a later step throws, the files written
		 // before it stay on disk.
		 BufferedWriter out = new BufferedWriter(new FileWriter(freeswitchConf + "sip_profiles/rlu-" + rluCode + "-user.xml"));
		 out.write(userProfile.replace("#RLUCODE", rluCode));
		 out.close();
		 writer = new StringWriter();
		 res = new ClassPathResource("/templates/rlu.xml");
		 initialStream = res.getInputStream();
		 IOUtils.copy(initialStream, writer);
		 String rluConnect = writer.toString();
		 initialStream.close();
		 writer.close();
		 out = new BufferedWriter(new FileWriter(freeswitchConf + "sip_profiles/rlu-" + rluCode +"-connect.xml"));
		 out.write(rluConnect.replace("#RLUCODE", rluCode));
		 out.close();
		 writer = new StringWriter();
		 res = new ClassPathResource("/templates/external.xml");
		 initialStream = res.getInputStream();
		 IOUtils.copy(initialStream, writer);
		 String rluTrunk = writer.toString();
		 initialStream.close();
		 writer.close();
		 out = new BufferedWriter(new FileWriter(freeswitchConf + "sip_profiles/rlu-" + rluCode +"-trunk.xml"));
		 out.write(rluTrunk.replace("#RLUCODE", rluCode));
		 out.close();
	}
	
	/**
	 * Does nothing unless the constructor found an eth1 address. Otherwise it writes both
	 * PostgreSQL files, with "#ETH1" replaced by that address.
	 */
	public postInfo setConfigureDB() throws IOException {
		postInfo returnVal = new postInfo();
		if(!eth1.isEmpty()) {
			String resourceText = "";
			 String postgresConfig = "/etc/postgresql/9.4/main";
			 // The property is a path prefix that defaults to "", so "/srv" gives
			 // "/srv/etc/postgresql/9.4/main".
			 postgresConfig = env.getProperty("system.dbfolder", "") + postgresConfig;
			 StringWriter writer = new StringWriter();
			 Resource res = new ClassPathResource("/templates/pg_hba.config");
			 InputStream initialStream = res.getInputStream();
			 IOUtils.copy(initialStream, writer);
			 resourceText = writer.toString();
			 initialStream.close();
			 writer.close();
			 BufferedWriter out = new BufferedWriter(new FileWriter(postgresConfig + "/pg_hba.conf"));
			 out.write(resourceText.replace("#ETH1", eth1));
			 out.close();
			 writer = new StringWriter();
			 res = new ClassPathResource("/templates/postgresql.config");
			 initialStream = res.getInputStream();
			 IOUtils.copy(initialStream, writer);
			 resourceText = writer.toString();
			 initialStream.close();
			 writer.close();
			 out = new BufferedWriter(new FileWriter(postgresConfig + "/postgresql.conf"));
			 out.write(resourceText.replace("#ETH1", eth1));
			 out.close();
		}
		 // Status 0 is returned whether the files were written or skipped. IOException propagates
		 // to the caller instead of being reported in the status.
		 returnVal.setStatus(0);
		 return returnVal;
	}
}
