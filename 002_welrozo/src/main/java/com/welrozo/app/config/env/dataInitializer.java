package com.welrozo.app.config.env;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;

@Configuration
public class dataInitializer {
    private static final org.apache.log4j.Logger logger
            = org.apache.log4j.Logger.getLogger(dataInitializer.class);
    /**
     * These static copies are assigned in the bean methods and read by the databaseUtilities
     * constructor.
     */
    public static DataSource dsUsers;
    public static DataSource dsSwitch;
    @Autowired
    Environment env;

    /**
     * Marked primary, so unqualified DataSource injection receives the users pool.
     */
    @Primary
    @Bean(name = "dsUsers")
    @Qualifier(value = "dsUsers")
    public DataSource dsUsers(){
        String dbType="users.";
        logger.info("Connecting users db to "+env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/users?ApplicationName=conference"));
        org.apache.tomcat.jdbc.pool.DataSource ds   = new org.apache.tomcat.jdbc.pool.DataSource();
        ds.setDriverClassName(env.getProperty(dbType + "jdbc.driver", "org.postgresql.Driver"));
        // "?ApplicationName=conference" is always appended here, so the configured users URL must
        // carry no query string.
        ds.setUrl(env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/users")+"?ApplicationName=conference");
        ds.setUsername(env.getProperty(dbType + "jdbc.user", "postgres"));
        ds.setPassword(env.getProperty(dbType + "jdbc.password", ""));
        // Non-numeric pool settings throw at startup. The defaults are 1 initial connection and 2
        // maximum.
        ds.setInitialSize(Integer.parseInt(env.getProperty(dbType+"jdbc.pool.initial", "1")));
        ds.setMaxActive(Integer.parseInt(env.getProperty(dbType+"jdbc.pool.max", "2")));
        ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType+"jdbc.pool.maxidle", "2")));
        ds.setMinIdle(Integer.parseInt(env.getProperty(dbType+"jdbc.pool.minidle", "1")));
        // Connections are checked with "select 1" on borrow and while idle, at most once per 30
        // seconds each.
        ds.setTestWhileIdle(true);
        ds.setTestOnBorrow(true);
        ds.setTestOnReturn(false);
        ds.setValidationQuery("select 1");
        ds.setValidationInterval(30000);
        // The evictor runs every 5 seconds and closes connections idle for more than 30 seconds.
        ds.setTimeBetweenEvictionRunsMillis(5000);
        // Connections held longer than 600 seconds are reclaimed.
        ds.setRemoveAbandoned(true);
        ds.setRemoveAbandonedTimeout(600);
        ds.setMinEvictableIdleTimeMillis(30000);
        ds.setJmxEnabled(true);
        dsUsers=ds;
        return ds;
    }

    @Bean(name = "dsSwitch")
    @Qualifier(value = "dsSwitch")
    public DataSource dsSwitch(){
        String dbType="switch.";
        logger.info("Connecting Switch db to "+env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch?ApplicationName=conference"));
        org.apache.tomcat.jdbc.pool.DataSource ds   = new org.apache.tomcat.jdbc.pool.DataSource();
        ds.setDriverClassName(env.getProperty(dbType + "jdbc.driver", "org.postgresql.Driver"));
        // Unlike the users URL, this one is used as configured, with no suffix appended.
        ds.setUrl(env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch?ApplicationName=conference"));
        ds.setUsername(env.getProperty(dbType + "jdbc.user", "postgres"));
        ds.setPassword(env.getProperty(dbType + "jdbc.password", ""));
        ds.setInitialSize(Integer.parseInt(env.getProperty(dbType+"jdbc.pool.initial", "1")));
        ds.setMaxActive(Integer.parseInt(env.getProperty(dbType+"jdbc.pool.max", "2")));
        ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType+"jdbc.pool.maxidle", "2")));
        ds.setMinIdle(Integer.parseInt(env.getProperty(dbType+"jdbc.pool.minidle", "1")));
        ds.setTestWhileIdle(true);
        ds.setTestOnBorrow(true);
        ds.setTestOnReturn(false);
        ds.setValidationQuery("select 1");
        ds.setValidationInterval(30000);
        ds.setTimeBetweenEvictionRunsMillis(5000);
        ds.setRemoveAbandoned(true);
        ds.setRemoveAbandonedTimeout(600);
        ds.setMinEvictableIdleTimeMillis(30000);
        ds.setJmxEnabled(true);
        dsSwitch=ds;
        return dsSwitch;
    }
}
