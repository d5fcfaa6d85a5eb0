/*
 * Builds the CoralMeetSystemConfig Spring bean from coralmeet.* properties, the local eth0 IPv4
 * address, and a conference-room license count read from a dialplan web page through a shell
 * pipeline. meetConfig starts from zero and empty defaults and looks up the address with
 * getserverip. Only when an address is found does it copy the domain and auto-enable values and
 * ask getConferenceRoomLicense for the count. An exception leaves the room limit at 0 instead of
 * failing bean creation.
 */
package com.welrozo.app.config.env;

import com.welrozo.coral.meet.CoralMeetSystemConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

/**
 * Bridge to convert Application properties to
 * CoralMeetSystemConfig object
 *
 */
@Configuration
public class CoralMeetInitializer {
	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(CoralMeetInitializer.class);

	@Autowired
	Environment env;

	@Bean
	public CoralMeetSystemConfig meetConfig() {
		logger.info("============ CoralMeetSystemConfig ================");
		String configPrefix = "coralmeet.";
		CoralMeetSystemConfig returnValue = new CoralMeetSystemConfig();
		// The room limit stays 0 unless a positive license count is parsed.
		returnValue.setMaximumconferenceroom(0L);
		returnValue.setProsodydomain("");
		returnValue.setAutoenableuser(0);
		try {
			String serverdomain = env.getProperty(configPrefix + "prosodydomain", "");
			logger.info("====== prosodydomain ====== : " + serverdomain);

			// A non-numeric value throws here, before anything is copied into the bean, so every
			// default is kept.
			int autoenableuser = Integer.parseInt(env.getProperty(configPrefix + "autoenableuser", "0"));
			logger.info("====== autoenableuser ====== : " + autoenableuser);

			String serverip = getserverip();
			logger.info("====== server ip ====== : " + serverip);
			if (!serverip.isEmpty()) {
				returnValue.setProsodydomain(serverdomain);
				returnValue.setAutoenableuser(autoenableuser);
				String license = getConferenceRoomLicense(serverip, 8080, "Conference Room");
				logger.info("====== license ====== : " + license);
				if (!license.isEmpty()) {
					// Output such as "25" gives a limit of 25. Output with extra text fails
					// parseLong, and the catch resets the limit to 0. A count of 0 or less keeps
					// the default.
					long licenseavailable = Long.parseLong(license);
					if (licenseavailable > 0) {
						returnValue.setMaximumconferenceroom(licenseavailable);
						logger.info("====== Available Room License ====== : " + licenseavailable);
					}
				}
			}
		} catch (Exception ex) {
			returnValue.setMaximumconferenceroom(0L);
			logger.error("Error in meetConfig : " + ex.getMessage(), ex);
		}

		return returnValue;
	}

	/**
	 * Returns the eth0 IPv4 address as text, or an empty string if the interface is missing, no
	 * address passes the filter, or the lookup throws. When several addresses pass, the last one
	 * wins.
	 */
	public String getserverip() {
		String eth0 = "";
		try {
			String interfaceName = "eth0";
			NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
			if (networkInterface != null) {
				List<InterfaceAddress> inetAddressAll = networkInterface.getInterfaceAddresses();
				for (InterfaceAddress address : inetAddressAll) {
					InetAddress currentAddress = address.getAddress();
					if (currentAddress instanceof Inet4Address && !currentAddress.isLoopbackAddress()
							&& !address.getBroadcast().toString().startsWith("0")) {
						eth0 = currentAddress.toString().replace("/", "");
					}
				}
			}

		} catch (Exception ex) {
			logger.error("Error at getserverip : ", ex);
		}
		logger.info("====== Server IP ====== : " + eth0);
		return eth0;
	}

	/**
	 * Uses w3m to dump the dialplan page at ip:port and keeps the lines that contain type. From
	 * each it takes the text after the first colon, then the first space-separated field. The
	 * output lines are joined and trimmed. It returns "0" only when an exception comes before the
	 * output is stored; empty output gives "", which meetConfig skips.
	 */
	private static String getConferenceRoomLicense(String p_vertualIp, int port, String type) {
		String _ret = "0";
		try {
			String str = "";
			String pstr = "";
			String[] finalcommand;
			String cmd = "";
			try {
				cmd = "w3m -dump http://" + p_vertualIp + ":" + port + "/dialplan | grep '" + type
						+ "'| awk -F: '{print $2}'| awk -F\" \" '{ print $1}'";
				finalcommand = readfullcommmand(cmd);
				logger.info(finalcommand[0] + " - " + finalcommand[1] + " - " + finalcommand[2]);
				Process p = Runtime.getRuntime().exec(finalcommand);
				p.waitFor();
				BufferedReader outbuf = new BufferedReader(new InputStreamReader(p.getInputStream()));
				while ((str = outbuf.readLine()) != null) {
					pstr += str;
				}
				pstr = pstr.trim();
				_ret = pstr;
			} catch (IOException ex) {
				logger.error("Error in getConferenceRoomLicense : " + ex.getMessage(), ex);
			} catch (InterruptedException ex) {
				logger.error("Error in getConferenceRoomLicense : " + ex.getMessage(), ex);
			}
		} catch (Exception ex) {
			logger.error("Error in getConferenceRoomLicense : " + ex.getMessage(), ex);
		}
		return _ret;
	}

	/**
	 * Wrapping the text in bash -c lets the shell, not Runtime.exec, handle the pipes and quotes.
	 */
	private static String[] readfullcommmand(String cmd) {
		String[] returnValue = new String[] { "/bin/bash", "-c", cmd };
		return returnValue;
	}

}
