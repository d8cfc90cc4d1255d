/*
 * Reads one job row twice from a MySQL database and prints it both times, first through a plain
 * JDBC ResultSet and then after loading the result into a Table.
 */
package br.com.draritra.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TesteFoo {
    public static void main(String[] args){
        Connection conn = null;
        try{
            String uname = "root";
            String password = System.getProperty("db.password", "<DB_PASSWORD>");
            // The host and password come from the db.host and db.password system properties and
            // fall back to built-in defaults when these are unset.
            String connenctionString = "jdbc:mysql://" + System.getProperty("db.host", "203.0.113.10") + "/appdb?autoReconnect=true";
            // Loading the driver class registers it with DriverManager, which getConnection below
            // relies on.
            Class.forName("org.gjt.mm.mysql.Driver").newInstance();
            conn = DriverManager.getConnection(connenctionString, uname, password);
            
            
            String query = "select status, data_status from jobs where id=4301";
            PreparedStatement pstmt = conn.prepareStatement(query);
            
                ResultSet rs = pstmt.executeQuery();
                
                if (rs.next()){
                    System.out.println("status = " + rs.getString(1) + " data = " + rs.getTimestamp(2));
                }
                
                rs.close();
                
                // The first ResultSet was already read and closed, so the query runs again to hand
                // populate an unread cursor.
                rs = pstmt.executeQuery();
                
                Table tbRef = new Table();
                tbRef.populate(rs);
                
                System.out.println(" Table: status = " + tbRef.getString(1) + " data = " + tbRef.getDate(2));
                
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
