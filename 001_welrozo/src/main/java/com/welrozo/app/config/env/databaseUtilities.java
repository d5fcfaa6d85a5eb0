/*
 * Gives the rest of the program shared JdbcTemplate objects for the user, switch, switch host,
 * switch HA, switch HA master and two billing data sources, plus one JDBC Connection per instance.
 * Spring calls setApplicationContext once when it creates the component; that call wraps the pools
 * held in dataInitializer's static fields in templates and stores them in static fields. After
 * that, any caller can use the static getters. An instance can also open one connection at a time
 * with an open* method and release it with closeConnection.
 */
package com.welrozo.app.config.env;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class databaseUtilities implements ApplicationContextAware {

    /**
     * The eight templates are static, so every user of the class sees the same ones, and each
     * setter replaces a template for all of them. jdbcUserTemplate and
     * jdbcSwitchServerHostTemplate are also public, so they can be read or reassigned without the
     * accessors.
     */
    public static JdbcTemplate jdbcUserTemplate;
    private static JdbcTemplate jdbcCoralAppsTemplate;
    private static JdbcTemplate switchServerJdbcTemplate;
    public static JdbcTemplate jdbcSwitchServerHostTemplate;
    private static JdbcTemplate jdbcSwitchTemplateHA;
    private static JdbcTemplate jdbcSwitchTemplateHAMaster;
    private static JdbcTemplate jdbcBillingV3Template;
    private static JdbcTemplate jdbcBillingTemplate;
    public static JdbcTemplate getJdbcBillingV3Template() {
        return jdbcBillingV3Template;
    }
    public static void setJdbcBillingV3Template(JdbcTemplate jdbcBillingV3Template) {
        databaseUtilities.jdbcBillingV3Template = jdbcBillingV3Template;
    }
    public static JdbcTemplate getJdbcBillingTemplate() {
        return jdbcBillingTemplate;
    }
    public static void setJdbcBillingTemplate(JdbcTemplate jdbcBillingTemplate) {
        databaseUtilities.jdbcBillingTemplate = jdbcBillingTemplate;
    }

    /**
     * Holds only the connection from the most recent open* call on this instance; each open*
     * overwrites it.
     */
    private Connection connection = null;
    private static ApplicationContext appContext = null;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * The new dataInitializer object is not kept, so only side effects of its constructor can
     * matter here.
     */
    public databaseUtilities() {
        new dataInitializer();
    }

    public static JdbcTemplate getJdbcUserTemplate() {
        return jdbcUserTemplate;
    }

    public static void setJdbcUserTemplate(JdbcTemplate jdbcUserTemplate) {
        databaseUtilities.jdbcUserTemplate = jdbcUserTemplate;
    }

    public static JdbcTemplate getJdbcCoralAppsTemplate() {
        return jdbcCoralAppsTemplate;
    }

    public static void setJdbcCoralAppsTemplate(JdbcTemplate jdbcCoralAppsTemplate) {
        databaseUtilities.jdbcCoralAppsTemplate = jdbcCoralAppsTemplate;
    }

    public static JdbcTemplate getSwitchServerJdbcTemplate() {
        return switchServerJdbcTemplate;
    }

    public static void setSwitchServerJdbcTemplate(JdbcTemplate switchServerJdbcTemplate) {
        databaseUtilities.switchServerJdbcTemplate = switchServerJdbcTemplate;
    }

    public static JdbcTemplate getJdbcSwitchServerHostTemplate() {
        return jdbcSwitchServerHostTemplate;
    }

    public static void setJdbcSwitchServerHostTemplate(JdbcTemplate jdbcSwitchServerHostTemplate) {
        databaseUtilities.jdbcSwitchServerHostTemplate = jdbcSwitchServerHostTemplate;
    }

    public static JdbcTemplate getJdbcSwitchTemplateHA() {
        return jdbcSwitchTemplateHA;
    }

    public static void setJdbcSwitchTemplateHA(JdbcTemplate jdbcSwitchTemplateHA) {
        databaseUtilities.jdbcSwitchTemplateHA = jdbcSwitchTemplateHA;
    }

    public static JdbcTemplate getJdbcSwitchTemplateHAMaster() {
        return jdbcSwitchTemplateHAMaster;
    }

    public static void setJdbcSwitchTemplateHAMaster(JdbcTemplate jdbcSwitchTemplateHAMaster) {
        databaseUtilities.jdbcSwitchTemplateHAMaster = jdbcSwitchTemplateHAMaster;
    }

    /**
     * Takes a fresh connection from the switch template's pool, as openSwitchConnection does.
     * Every open* method needs setApplicationContext to have run first, because an unset template
     * gives a NullPointerException, which is not caught. On an SQLException the trace is printed
     * and the field keeps its previous connection.
     */
    public void openConnection() {
        try {
            connection = switchServerJdbcTemplate.getDataSource().getConnection();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void openBillingConnection() {
        try {
            connection = jdbcBillingTemplate.getDataSource().getConnection();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call closeConnection before opening another connection on the same instance, because this
     * assignment replaces the reference that closeConnection would close.
     */
    public void openSwitchConnection() {
        try {

            connection = switchServerJdbcTemplate.getDataSource().getConnection();


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void openHaConnection() {
        try {

            connection = jdbcSwitchTemplateHA.getDataSource().getConnection();


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void openHaMasterConnection() {
        try {

            connection = jdbcSwitchTemplateHAMaster.getDataSource().getConnection();


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void openSwitchHostConnection() {
        try {

            connection = jdbcSwitchServerHostTemplate.getDataSource().getConnection();


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void openUserConnection() {
        try {
            connection = jdbcUserTemplate.getDataSource().getConnection();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the connection that the last open* call opened, if any.
     */
    public void closeConnection() {
        try {
            // The field is not reset to null, so getConnection returns the closed connection after
            // this.
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The templates are built here, so the static pool fields in dataInitializer must already be
     * set when Spring makes this call. Any pool that is still null is replaced by a blank one in
     * getDataSource.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

        appContext = applicationContext;

        try {


            // The templates are assigned in this order. A failure part-way leaves the earlier
            // templates set and the later ones at their previous values, which are null on first
            // start.
            jdbcUserTemplate = new JdbcTemplate(getDataSource("user"));

            // "coralapps" resolves to the switch data source, so this template and
            // switchServerJdbcTemplate share one pool.
            jdbcCoralAppsTemplate = new JdbcTemplate(getDataSource("coralapps"));
            switchServerJdbcTemplate = new JdbcTemplate(getDataSource("switch"));
            jdbcSwitchServerHostTemplate = new JdbcTemplate(getDataSource("switchhost"));
            jdbcSwitchTemplateHA = new JdbcTemplate(getDataSource("switchha"));
            jdbcSwitchTemplateHAMaster = new JdbcTemplate(getDataSource("switchmaster"));

            jdbcBillingV3Template = new JdbcTemplate(getDataSource("billingv3"));
            jdbcBillingTemplate = new JdbcTemplate(getDataSource("billing"));
        } catch (Exception ex) {
            // The failure is wrapped in an SQLException and then an IOException only so that both
            // stack traces are printed. Nothing is rethrown, so context startup goes on.
            try {

                throw new SQLException(ex.getMessage());

            } catch (SQLException e) {
                e.printStackTrace();
                try {

                    throw new IOException(ex.getMessage());

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }

    }

    /**
     * Maps a type key to the matching static pool in dataInitializer, and "coralapps" maps to the
     * same switch pool as "switch". An unknown key, or a pool that is still null, returns the new,
     * unconfigured Tomcat pool created below. For example, "switchha" with dataSourceSwitchHA null
     * gives that fresh pool. A null key makes type.equals throw a NullPointerException, which the
     * catch below handles, so the fresh pool is returned then too.
     */
    private static DataSource getDataSource(String type) {

        org.apache.tomcat.jdbc.pool.DataSource ds = new org.apache.tomcat.jdbc.pool.DataSource();
        try {


            if (type.equals("switch")) {
                if (dataInitializer.dataSourceSwitch != null) {
                    ds = dataInitializer.dataSourceSwitch;

                }
            } else if (type.equals("user")) {
                if (dataInitializer.dataSourceUsers != null) {
                    ds = dataInitializer.dataSourceUsers;

                }

            } else if (type.equals("coralapps")) {
                if (dataInitializer.dataSourceSwitch != null) {
                    ds = dataInitializer.dataSourceSwitch;
                }

            } else if (type.equals("switchhost")) {
                if (dataInitializer.dataSourceSwitchHost != null) {
                    ds = dataInitializer.dataSourceSwitchHost;
                }

            } else if (type.equals("switchha")) {
                if (dataInitializer.dataSourceSwitchHA != null) {
                    ds = dataInitializer.dataSourceSwitchHA;
                }

            }else if (type.equals("switchmaster")) {
                if (dataInitializer.dataSourceSwitchHAMaster != null) {
                    ds = dataInitializer.dataSourceSwitchHAMaster;
                }

            }else if (type.equals("billingv3")) {
                if (dataInitializer.dataSourceBillingV3 != null) {
                    ds = dataInitializer.dataSourceBillingV3;
                }

            }else if (type.equals("billing")) {
                if (dataInitializer.dataSourceBilling != null) {
                    ds = dataInitializer.dataSourceBilling;
                }

            }


        } catch (Exception ex) {
            try {

                throw new SQLException(ex.getMessage());

            } catch (SQLException e) {
                e.printStackTrace();
                try {

                    throw new IOException(ex.getMessage());

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }

        return ds;
    }

    /**
     * appContext is stored by setApplicationContext and is only exposed through these accessors.
     */
    public static ApplicationContext getAppContext() {
        return appContext;
    }

    public static void setAppContext(ApplicationContext appContext) {
        databaseUtilities.appContext = appContext;
    }


}
