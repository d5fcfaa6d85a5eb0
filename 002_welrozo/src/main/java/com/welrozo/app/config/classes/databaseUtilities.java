/*
 * Hands out JdbcTemplate objects for the user and switch data sources that dataInitializer holds
 * in static fields.
 */
package com.welrozo.app.config.classes;

import com.welrozo.app.config.env.dataInitializer;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component("conferenceDatabaseUtilities")
public class databaseUtilities {
    private DataSource dsUsers;
    private DataSource dsSwitch;

    /**
     * Reads the static data sources once, when this bean is built, so a later reassignment in
     * dataInitializer is not seen here.
     */
    public databaseUtilities(){
        dsUsers=dataInitializer.dsUsers;
        dsSwitch=dataInitializer.dsSwitch;
    }

    /**
     * Each call builds a new template over the same data source.
     */
    public JdbcTemplate getUserJdbcTemplate(){
       return new JdbcTemplate(dsUsers);
    }
    public JdbcTemplate getSwitchJdbcTemplate(){
        return  new JdbcTemplate(dsSwitch);
    }

}
