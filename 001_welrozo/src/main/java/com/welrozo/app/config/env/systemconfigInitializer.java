/*
 * Builds the SystemConfig bean from two files. The UC version comes from the CLUSTER section of an
 * INI file, and the server code comes from the servercode key of a properties file. Any failure is
 * logged, and the defaults 2 and "" stay in place for whatever was not read.
 */
package com.welrozo.app.config.env;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.ini4j.Ini;
import org.ini4j.IniPreferences;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class systemconfigInitializer {
    Logger logger = LoggerFactory.getLogger(systemconfigInitializer.class);
    private static String clusterConfiguration = "/etc/default/coral";
    private static Ini ini;
    Properties env;

    @Bean
    public SystemConfig SystemConfig() {
        int UCVersion = 2;
        String serverCode = "";

        SystemConfig returnvalue = new SystemConfig();
        env = new Properties();
        InputStream input = null;
        String callServerManagerConf = "/etc/coraltelecom/callserver.manager.conf";

        try
        {


            logger.info(String.format("Reading configuration from %s", clusterConfiguration));
            ini = new Ini(new File(clusterConfiguration));
            Preferences configuration = new IniPreferences(ini);
            // A missing UC_VERSION falls back to "2". A value of "3" gives 3, and a non-numeric
            // value throws NumberFormatException.
            UCVersion = Integer.parseInt(configuration.node("CLUSTER").get("UC_VERSION", "2"));
            input = new FileInputStream(callServerManagerConf);
            env.load(input);
            serverCode = env.getProperty("servercode", "");
            logger.info("SystemConfig() UC_VERSION, serverCode : " + UCVersion + ", " + serverCode);

        } catch (Exception ex) {
            // Values read before the failure survive. A bad UC_VERSION leaves version 2 and an
            // empty server code, because the properties file is never reached. A missing
            // properties file keeps the version that was already parsed.
            logger.error("Error at systemconfigInitializer:SystemConfig()", ex);
        }

        returnvalue.setUcVersion(UCVersion);
        returnvalue.setServerCode(serverCode);
        return returnvalue;
    }

}
