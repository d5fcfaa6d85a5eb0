/*
 * Maps one database row onto a list of tableField columns. Callers set the connection, schema,
 * table name and key field, and add columns through getFields. getData then loads the matching row
 * into the columns' values. save writes the columns back, as an update when the last fetch found a
 * row and as an insert otherwise. The object keeps the last key and the found flag between calls,
 * so getData must come before save for an update to happen.
 */
package com.welrozo.bl.base;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class baseBL {
  private final static Logger logger = Logger.getLogger(baseBL.class);

  public baseBL() {
    super();
    // Log4j is reconfigured from this XML file on every construction, and a failure is silently
    // ignored.
    Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
  }

  public static void Log4jPropertyConfigurator(String propertyName) {
    try {
      DOMConfigurator.configure(propertyName);
    } catch (Exception e) {
    }
  }

  /**
   * Returns the full stack trace as text, or just the exception message if rendering the trace
   * itself fails.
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

  private Connection dbConnection;
  public Connection getDbConnection() { return dbConnection; }
  public void setDbConnection(Connection connection) { dbConnection =  connection; }

  private String tableName;
  public String getTableName() { return tableName; }
  public void setTableName(String tableName) { this.tableName = tableName; }

  private String schema;
  public String getSchema() { return schema; }
  public void setSchema(String schema) { this.schema = schema; }

  private String keyField = "id";
  public String getKeyField() { return keyField; }
  public void setKeyField(String keyField) { this.keyField = keyField; }

  private List<tableField> fields = new ArrayList<>();
  public List<tableField> getFields() { return fields; }

  /**
   * Together these record the last key used and whether a row was found. save depends on them to
   * choose update or insert and to bind the key.
   */
  boolean _isKeyNumeric = true;
  String _strKeyValue = "";
  long _longKeyValue = 0;
  boolean _hasData = false;

  public void getData(String keyValue) {
    // Single quotes are stripped, so "O'Brien" is looked up as "OBrien". A null key throws
    // NullPointerException here.
    _strKeyValue = keyValue.replace("'","");
    _isKeyNumeric = false;
    fetchData();
  }

  public void getData(long keyValue) {
    _longKeyValue = keyValue;
    _isKeyNumeric = true;
    fetchData();
  }

  private void fetchData() {
    // Schema, table and key names are concatenated into the SQL, and only the key value is bound
    // as a parameter.
    final String sql = "select * from " + schema + "." + tableName + " where " + keyField + " = ?";

    PreparedStatement query = null;
    ResultSet data = null;
    _hasData = false;

    try {
      query = dbConnection.prepareStatement(sql);
      if (_isKeyNumeric) {
        query.setLong(1, _longKeyValue);
      }
      else {
        query.setString(1, _strKeyValue);
      }
      data = query.executeQuery();
      // With several matching rows, fields end up holding the last row's values. _hasData is reset
      // on each fetch, so save updates only when the last fetch found a row.
      while (data.next()) {
        _hasData = true;
        for (int i = 0; i < fields.size(); i++) {
          tableField column = fields.get(i);      // Get column information
          // Each column is read by its fieldName. A name that is not in the result set raises an
          // SQLException, which becomes the RuntimeException below.
          column.setValue(data.getString(column.getFieldName()));
        }
      }
    } catch (SQLException e) {
      e.printStackTrace();
      logger.error(e.getMessage());
      throw new RuntimeException(e);
    } finally {
      try {
        if (data != null) {
          data.close();
        }
        if (query != null) {
          query.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
        logger.error(e.getMessage());
      }
    }
  }

public void save() throws SQLException {

  // Inserts when the last fetch found no row; otherwise updates using the last fetched key.
  boolean isUpdate = _hasData;
  StringBuilder saveFields = new StringBuilder();
  StringBuilder saveValues = new StringBuilder();
  String sql = "";

  if (isUpdate) {
    saveFields.append("updatedon=current_timestamp");
  }
  else {
    saveFields.append("createdon");
    saveValues.append("current_timestamp");
  }
  // With columns name (C) and age (N), key id, schema s and table t, this builds "update s.t set
  // updatedon=current_timestamp ,name=? ,age=? where id = ?". For an insert it builds "insert into
  // s.t(createdon ,name ,age) values (current_timestamp ,?,?)". The table must therefore have the
  // updatedon and createdon columns.
  for (int i = 0; i < fields.size(); i++) {
    tableField column = fields.get(i);      // Get column information
    if (isUpdate) {
      saveFields.append(" ," + column.getFieldName() + "=?");
    }
    else {
      saveFields.append(" ," + column.getFieldName());
      saveValues.append(" ,?");
    }
  }
  if (isUpdate) {
    saveFields.append(" where " + keyField + " = ?");
    sql = "update " + schema + "." + tableName + " set " + saveFields;
  }
  else {
    sql = "insert into " + schema + "." + tableName + "(" + saveFields + ") values (" + saveValues + ")";
  }
  PreparedStatement query = null;
  try {
    query = dbConnection.prepareStatement(sql);
    for (int i = 0; i < fields.size(); i++) {
      tableField column = fields.get(i);
      // Parameter i+1 matches column i because the timestamp is a literal, not a placeholder. A
      // non-numeric value such as "abc" throws NumberFormatException, which propagates unchanged
      // instead of going through the catch below.
      if (column.getDataType() == 'N') {
        // An empty value is bound as 0; "42" parses as 42 and "-5" as -5.
        query.setLong(i + 1, column.getValue().trim().isEmpty() ? 0 : Long.parseLong(column.getValue().trim()));
      }
      else {
        // Text values are trimmed, so " ab " is stored as "ab".
        query.setString(i + 1, column.getValue().trim());
      }
    }
    if (isUpdate) {
      if (_isKeyNumeric) {
        // The key goes after all column parameters, which is index 3 in the two-column example
        // above.
        query.setLong(fields.size() + 1, _longKeyValue);
      }
      else {
        query.setString(fields.size() + 1, _strKeyValue);
      }
    }
    query.execute();
    query.close();
  } catch (SQLException e) {
    // The SQLException is logged and rethrown.
    if (query != null) {
      query.close();
    }
    e.printStackTrace();
    logger.error(e.getMessage());
    throw e;
  }
}

  /**
   * Only the column list is cleared. The key and the found flag stay, so a later save still
   * follows the last fetch.
   */
  public void cleanData(){
    fields.clear();
  }

}
