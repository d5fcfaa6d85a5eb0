/*
 * Describes one column for baseBL: its name, a type code and its current value as a string.
 * baseBL.save binds code 'N' as a long and every other code as a string.
 */
package com.welrozo.bl.base;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class tableField {
    private final static Logger logger = Logger.getLogger(tableField.class);

    public tableField() {
        super();
        // Only this constructor reconfigures Log4j from the XML file, and it ignores any failure.
        Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
    }

    public static void Log4jPropertyConfigurator(String propertyName) {
        try {
            DOMConfigurator.configure(propertyName);
        } catch (Exception e) {
        }
    }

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

    private String fieldName;
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }

    /**
     * Defaults to 'C', so a column created without a type is bound as text.
     */
    private char dataType = 'C';
    public char getDataType() { return dataType; }
    public void setDataType(char dataType) { this.dataType = dataType; }

    private String value = "";
    /**
     * A null value, such as one read from an SQL NULL, is turned into "" and stored. This means
     * baseBL can call trim on it without a null check.
     */
    public String getValue() { if (value == null) {value = ""; } return value; }
    public void setValue(String value) { this.value =  value; }

    /**
     * Unlike the no-argument constructor, this one does not touch the Log4j configuration.
     */
    public tableField(String field, char type) {
        fieldName = field;
        dataType = type;
        value = "";
    }
}
