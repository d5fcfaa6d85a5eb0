/*
 * Builds the application's database connection pools in two ways. The constructor reads the
 * external app.config file into its own Properties. On the first instance it then fills eight
 * public static Tomcat JDBC pools, each from its own key prefix with hard-coded fallbacks, for
 * code that reads those statics directly. Separately, the dsUsers and dsSwitch @Bean methods build
 * two more pools from the Spring Environment, register them in the context with dsUsers as the
 * primary DataSource, and also publish them in static fields. Every pool gets the same validation,
 * eviction and abandonment settings.
 */
package com.welrozo.app.config.env;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.tomcat.jdbc.pool.DataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;

@Configuration
public class dataInitializer {

	/**
	 * Filled from app.config in the constructor; stays empty if the file cannot be opened, so
	 * every getProperty call below then returns its default.
	 */
	Properties env = new Properties();
	private static final Logger logger = Logger.getLogger(dataInitializer.class);
	/**
	 * Shared by all instances of this class; null until the first constructor run, after which the
	 * guard stops this class from building them again.
	 */
	public static DataSource dataSourceUsers, dataSourceSwitch, dataSourceCoralApps, dataSourceSwitchHost, dataSourceSwitchHA, dataSourceSwitchHAMaster,
	dataSourceBillingV3;
	public static DataSource dataSourceBilling;
	
	/**
	 * env must be loaded first because every create method reads its keys from it; any exception
	 * while opening or reading the file is logged with its stack trace and construction carries on
	 * with whatever was loaded.
	 */
	public dataInitializer(){
		InputStream input = null;
		String fileName = "/etc/coraltelecom/app.config";
		try {

			input =new FileInputStream(fileName);
			env.load(input);

		} catch (Exception ex) {
			logger.error("error in Environment Variable Loading "+ ex.getMessage(),ex);
		} finally {
			// closeQuietly also accepts the null stream left behind when FileInputStream itself
			// threw.
			IOUtils.closeQuietly(input);
		}
		// the pools are shared statics and are created only once
		if(dataSourceSwitch==null){
			// Only dataSourceSwitch is tested, and the creation order does not matter because each
			// method reads env alone, never another pool.
			createDataSourceUser();
			createDataSourceCoralapps();
			createDataSourceSwitch();
			createDataSourceSwitchHost();
			createDataSourceSwitchHA();
			createDataSourceSwitchHAMaster();
			createDataSourceBillingV3();
			createDataSourceBilling();
		}
		
	}
	/**
	 * Users pool from the authjdbc.* keys; with no file it connects to the local users database as
	 * postgres with an empty password, 1 initial and at most 2 active connections.
	 */
	private void createDataSourceUser(){
		String dbType="";
		logger.info("Connecting users db to "+ env.getProperty(dbType + "authjdbc.url", "jdbc:postgresql://127.0.0.1:5432/users"));
		 DataSource ds = new DataSource();
		 ds.setDriverClassName(env.getProperty(dbType + "authjdbc.driver", "org.postgresql.Driver"));
		 // An ApplicationName query parameter is appended to whatever URL is configured, so
		 // authjdbc.url must carry no query string of its own.
		 ds.setUrl(env.getProperty(dbType + "authjdbc.url","jdbc:postgresql://127.0.0.1:5432/users") + "?ApplicationName=CloudUC");
		 ds.setUsername(env.getProperty(dbType + "authjdbc.user", "postgres"));
		 ds.setPassword(env.getProperty(dbType + "authjdbc.password", ""));
		 // Pool sizes go through Integer.parseInt, so a blank or non-numeric value throws
		 // NumberFormatException out of the constructor and the bean is not created.
		 ds.setInitialSize(Integer.parseInt(env.getProperty(dbType + "authjdbc.pool.initial", "1")));
		 ds.setMaxActive(Integer.parseInt(env.getProperty(dbType + "authjdbc.pool.max", "2")));
		 ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType + "authjdbc.pool.maxidle", "2")));
		 ds.setMinIdle(Integer.parseInt(env.getProperty(dbType + "authjdbc.pool.minidle", "1")));
		 // Connections are checked with select 1 when borrowed and while idle, but one validated
		 // within the last 30000 ms is not checked again.
		 ds.setTestWhileIdle(true);
		 ds.setTestOnBorrow(true);
		 ds.setTestOnReturn(false);
		 ds.setValidationQuery("select 1");
		 ds.setValidationInterval(30000);
		 // Every 5000 ms the evictor tests idle connections and closes those idle for 30000 ms or
		 // more, keeping at least minIdle open.
		 ds.setTimeBetweenEvictionRunsMillis(5000);
		 // A borrowed connection not returned within 600 seconds counts as abandoned and is
		 // reclaimed by the pool.
		 ds.setRemoveAbandoned(true);
		 ds.setRemoveAbandonedTimeout(600);
		 ds.setMinEvictableIdleTimeMillis(30000);
		 ds.setJmxEnabled(true);
		 dataSourceUsers = ds;
	}
	/**
	 * Switch pool from the unprefixed jdbc.* keys, defaulting to up to 10 active and 5 idle
	 * connections; the same keys also supply everything but the URL of the billing pool.
	 */
	private void createDataSourceSwitch(){
		String dbType="";
		logger.info("Connecting Switch db to "+ env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch"));
		 DataSource ds = new DataSource();
		 ds.setDriverClassName(env.getProperty(dbType + "jdbc.driver", "org.postgresql.Driver"));
		 
		 ds.setUrl(env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch") + "?ApplicationName=CloudUC");
		 ds.setUsername(env.getProperty(dbType + "jdbc.user", "postgres"));
		 ds.setPassword(env.getProperty(dbType + "jdbc.password", ""));
		
		 ds.setInitialSize(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.initial", "1")));
		 ds.setMaxActive(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.max", "10")));
		 ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.maxidle", "5")));
		 ds.setMinIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.minidle", "1")));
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
		 dataSourceSwitch = ds;
	}
	/**
	 * CoralApps pool from coralapps.jdbc.* keys; nothing falls back to the plain jdbc.* keys, so
	 * each setting must be given under this prefix or its default applies.
	 */
	private void createDataSourceCoralapps(){
		String dbType="coralapps.";
		logger.info("Connecting CoralApps db to "+ env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/coralapps"));
		 DataSource ds = new DataSource();
		 ds.setDriverClassName(env.getProperty(dbType + "jdbc.driver", "org.postgresql.Driver"));
		 ds.setUrl(env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/coralapps") + "?ApplicationName=CloudUC");
		 ds.setUsername(env.getProperty(dbType + "jdbc.user", "postgres"));
		 ds.setPassword(env.getProperty(dbType + "jdbc.password", ""));
		 ds.setInitialSize(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.initial", "1")));
		 ds.setMaxActive(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.max", "2")));
		 ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.maxidle", "2")));
		 ds.setMinIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.minidle", "1")));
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
		 dataSourceCoralApps = ds;
	}
	private void createDataSourceSwitchHost(){
		String dbType="host.";
		// With no host.jdbc.url the host pool reuses the plain jdbc.url, so a file setting only
		// jdbc.url makes both the switch and host pools connect there; user, password and sizes
		// are not inherited.
		String localSwitchDBUrl = env.getProperty("jdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch");
		logger.info("Connecting Switch Host db to "+ env.getProperty(dbType + "jdbc.url", localSwitchDBUrl ));
		 DataSource ds = new DataSource();
		 ds.setDriverClassName(env.getProperty(dbType + "jdbc.driver", "org.postgresql.Driver"));
		 ds.setUrl(env.getProperty(dbType + "jdbc.url", localSwitchDBUrl ) +"?ApplicationName=CloudUC");
		 ds.setUsername(env.getProperty(dbType + "jdbc.user", "postgres"));
		 ds.setPassword(env.getProperty(dbType + "jdbc.password", ""));
		 
		 ds.setInitialSize(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.initial", "1")));
		 ds.setMaxActive(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.max", "10")));
		 ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.maxidle", "2")));
		 ds.setMinIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.minidle", "1")));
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
		 dataSourceSwitchHost = ds;
	}
	/**
	 * HA pool from the hajdbc.* keys, defaulting to the same local switch database as the other
	 * switch pools, with up to 5 active connections.
	 */
	private void createDataSourceSwitchHA(){
		String dbType="";
		logger.info("Connecting Switch HA db to "+ env.getProperty(dbType + "hajdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch"));
		 DataSource ds = new DataSource();
		 ds.setDriverClassName(env.getProperty(dbType + "hajdbc.driver", "org.postgresql.Driver"));
		 ds.setUrl(env.getProperty(dbType + "hajdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch") +"?ApplicationName=CloudUC");
		 ds.setUsername(env.getProperty(dbType + "hajdbc.user", "postgres"));
		 ds.setPassword(env.getProperty(dbType + "hajdbc.password", ""));
		 
		 ds.setInitialSize(Integer.parseInt(env.getProperty(dbType + "hajdbc.pool.initial", "1")));
		 ds.setMaxActive(Integer.parseInt(env.getProperty(dbType + "hajdbc.pool.max", "5")));
		 ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType + "hajdbc.pool.maxidle", "5")));
		 ds.setMinIdle(Integer.parseInt(env.getProperty(dbType + "hajdbc.pool.minidle", "1")));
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
		 dataSourceSwitchHA = ds;
	}
	/**
	 * HA master pool from hamasterjdbc.* keys; its defaults match the HA pool, so the two differ
	 * only where app.config sets them.
	 */
	private void createDataSourceSwitchHAMaster(){
		String dbType="";
		logger.info("Connecting Switch HA Master db to "+ env.getProperty(dbType + "hamasterjdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch"));
		 DataSource ds = new DataSource();
		 ds.setDriverClassName(env.getProperty(dbType + "hamasterjdbc.driver", "org.postgresql.Driver"));
		 ds.setUrl(env.getProperty(dbType + "hamasterjdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch") +"?ApplicationName=CloudUC");
		 ds.setUsername(env.getProperty(dbType + "hamasterjdbc.user", "postgres"));
		 ds.setPassword(env.getProperty(dbType + "hamasterjdbc.password", ""));
		 
		 ds.setInitialSize(Integer.parseInt(env.getProperty(dbType + "hamasterjdbc.pool.initial", "1")));
		 ds.setMaxActive(Integer.parseInt(env.getProperty(dbType + "hamasterjdbc.pool.max", "5")));
		 ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType + "hamasterjdbc.pool.maxidle", "5")));
		 ds.setMinIdle(Integer.parseInt(env.getProperty(dbType + "hamasterjdbc.pool.minidle", "1")));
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
		 dataSourceSwitchHAMaster = ds;
	}
	
	/**
	 * BillingV3 pool from billingv3.jdbc.* keys; its fallback URL names the billing database,
	 * whereas createDataSourceBilling falls back to the switch database.
	 */
	private void createDataSourceBillingV3(){
		String dbType="billingv3.";
		logger.info("Connecting billing db to "+ env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/billing"));
		 DataSource ds = new DataSource();
		 ds.setDriverClassName(env.getProperty(dbType + "jdbc.driver", "org.postgresql.Driver"));
		 ds.setUrl(env.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/billing")  +"?ApplicationName=CloudUC");
		 ds.setUsername(env.getProperty(dbType + "jdbc.user", "postgres"));
		 ds.setPassword(env.getProperty(dbType + "jdbc.password", ""));
		 ds.setInitialSize(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.initial", "1")));
		 ds.setMaxActive(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.max", "2")));
		 ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.maxidle", "2")));
		 ds.setMinIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.minidle", "1")));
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
		 dataSourceBillingV3 = ds;
	}	
	private void createDataSourceBilling(){
		String dbType="";
		logger.info("Connecting to Billing "+ env.getProperty(dbType + "billing.jdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch"));
		 DataSource ds = new DataSource();
		 // Only the URL comes from billing.jdbc.url; driver, user, password and pool sizes are
		 // read from the plain jdbc.* keys, so changing them also changes the switch pool.
		 ds.setDriverClassName(env.getProperty(dbType + "jdbc.driver", "org.postgresql.Driver"));
		 ds.setUrl(env.getProperty(dbType + "billing.jdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch") +"?ApplicationName=CloudUC");
		 ds.setUsername(env.getProperty(dbType + "jdbc.user", "postgres"));
		 ds.setPassword(env.getProperty(dbType + "jdbc.password", ""));
		 
		 ds.setInitialSize(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.initial", "1")));
		 ds.setMaxActive(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.max", "10")));
		 ds.setMaxIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.maxidle", "5")));
		 ds.setMinIdle(Integer.parseInt(env.getProperty(dbType + "jdbc.pool.minidle", "1")));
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
		 dataSourceBilling = ds;
	}
    public static javax.sql.DataSource dsUsers;
    public static javax.sql.DataSource dsSwitch;
    @Autowired
    Environment environment;

    @Primary
    @Bean(name = "dsUsers")
    @Qualifier(value = "dsUsers")
    public javax.sql.DataSource dsUsers(){
        String dbType="users.";
        // The logged default already shows the ApplicationName suffix, while the URL actually used
        // appends that suffix to the configured value, so users.jdbc.url must have no query string
        // of its own.
        logger.info("Connecting users db to "+environment.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/users?ApplicationName=conference"));
        org.apache.tomcat.jdbc.pool.DataSource ds   = new org.apache.tomcat.jdbc.pool.DataSource();
        ds.setDriverClassName(environment.getProperty(dbType + "jdbc.driver", "org.postgresql.Driver"));
        ds.setUrl(environment.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/users")+"?ApplicationName=conference");
        ds.setUsername(environment.getProperty(dbType + "jdbc.user", "postgres"));
        ds.setPassword(environment.getProperty(dbType + "jdbc.password", ""));
        ds.setInitialSize(Integer.parseInt(environment.getProperty(dbType+"jdbc.pool.initial", "1")));
        ds.setMaxActive(Integer.parseInt(environment.getProperty(dbType+"jdbc.pool.max", "2")));
        ds.setMaxIdle(Integer.parseInt(environment.getProperty(dbType+"jdbc.pool.maxidle", "2")));
        ds.setMinIdle(Integer.parseInt(environment.getProperty(dbType+"jdbc.pool.minidle", "1")));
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
        dsUsers=ds;
        return ds;
    }

    /**
     * Context pool chosen by the dsSwitch qualifier; it is built from switch.jdbc.* and is a
     * separate pool from the static dataSourceSwitch built from jdbc.*.
     */
    @Bean(name = "dsSwitch")
    @Qualifier(value = "dsSwitch")
    public javax.sql.DataSource dsSwitch(){
        String dbType="switch.";
        logger.info("Connecting Switch db to "+environment.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch?ApplicationName=conference"));
        org.apache.tomcat.jdbc.pool.DataSource ds   = new org.apache.tomcat.jdbc.pool.DataSource();
        ds.setDriverClassName(environment.getProperty(dbType + "jdbc.driver", "org.postgresql.Driver"));
        // Nothing is appended here: the default URL already carries its ApplicationName, and a
        // configured switch.jdbc.url is used exactly as given.
        ds.setUrl(environment.getProperty(dbType + "jdbc.url", "jdbc:postgresql://127.0.0.1:5432/switch?ApplicationName=conference"));
        ds.setUsername(environment.getProperty(dbType + "jdbc.user", "postgres"));
        ds.setPassword(environment.getProperty(dbType + "jdbc.password", ""));
        ds.setInitialSize(Integer.parseInt(environment.getProperty(dbType+"jdbc.pool.initial", "1")));
        ds.setMaxActive(Integer.parseInt(environment.getProperty(dbType+"jdbc.pool.max", "2")));
        ds.setMaxIdle(Integer.parseInt(environment.getProperty(dbType+"jdbc.pool.maxidle", "2")));
        ds.setMinIdle(Integer.parseInt(environment.getProperty(dbType+"jdbc.pool.minidle", "1")));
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
        // Returns the instance just stored in the static field, so the context and static readers
        // share one pool.
        return dsSwitch;
    }
}
