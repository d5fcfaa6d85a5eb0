/*
 * Counts a user's unnotified notifications per notification type and returns one userNotification
 * per type. getNotification runs a grouped left-join count on the main connection and, when a
 * second connection is given, reruns the count for each type there and adds the two totals. Each
 * result object carries the type code and count as Strings.
 */
package com.welrozo.bl.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class userNotification
{
	private String notificationtype;
	private String count;

	public userNotification(String notificationtype, String count)
	{
		this.notificationtype = notificationtype;
		this.count = count;
	}
	public ArrayList<userNotification> getNotification(Connection dbConnection,String userId,Connection haConnection)
	{
		ArrayList<userNotification> notificationData = new ArrayList<userNotification>();
		// The left join keeps every type even when the user has none, giving a count of 0; a null
		// ismessagenotified counts as not notified.
		String sql = "Select A.code,Count(b.*) rcnt " +
					 "From uc.m_notificationtype a " +
					 "left join uc.t_notification b on a.id = b.messagetype::int " +
					 "and loginid = ? " +
					 "and coalesce(b.ismessagenotified,'f') = 'f' " +
					 "Group by a.code,b.loginid";
		
		String hasql = "Select A.code,Count(b.*) rcnt " +
				 "From uc.m_notificationtype a " +
				 "left join uc.t_notification b on a.id = b.messagetype::int " +
				 "and loginid = ? " +
				 "and coalesce(b.ismessagenotified,'f') = 'f' " +
				 "where a.code = ? " +
				 "Group by a.code,b.loginid";
		ResultSet userData = null;
		ResultSet hauserData = null;
		PreparedStatement query = null;
		PreparedStatement haquery = null;
		try
		{
			query = dbConnection.prepareStatement(sql);
			query.setString(1, userId);
			userData = query.executeQuery();
			while(userData.next())
			{
				userNotification notification = new userNotification(null, null);
				String _code = userData.getString("code");
				// With a second connection, each type is counted there too and summed: 3 on the
				// main side and 2 on the second gives "5". If that query returns no row, the
				// object is still added with null type and count.
				if(haConnection != null)
				{
					haquery = haConnection.prepareStatement(hasql);
					haquery.setString(1, userId);
					haquery.setString(2, _code);
					hauserData = haquery.executeQuery();
					while (hauserData.next()) {
						notification.setNotificationtype(_code);
						Integer _count = Integer.parseInt(userData.getString("rcnt")) + Integer.parseInt(hauserData.getString("rcnt"));
						notification.setCount(_count.toString());
					}
					hauserData.close();
					haquery.close();
				}
				else
				{
					notification.setNotificationtype(userData.getString("code"));
					notification.setCount(userData.getString("rcnt"));
				}
				notificationData.add(notification);
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			// On a database error this instance's own fields are set to empty strings, and the
			// list built so far, possibly partial, is returned.
			this.setNotificationtype("");
			this.setCount("");
		}
		finally
		{
			try
			{
				if (userData != null) userData.close();
				if (query != null) query.close();
				if (haquery != null) haquery.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
		return notificationData;
	}
	
	//Getters And Setters
	public String getNotificationtype() {
		return notificationtype;
	}
	public void setNotificationtype(String notificationtype) {
		this.notificationtype = notificationtype;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}

	
}
