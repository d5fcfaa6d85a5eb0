/*
 * Lists backup files in a folder by running ls through bash and turns each output line into a size
 * and file name pair, optionally keeping only names that contain a given text. The class is both
 * the lister and the row type. Its constructor reconfigures log4j from a relative file name, so
 * every instance reruns that configuration, including each row built while listing.
 */
package com.welrozo.bl.user;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class RestoreDatabase { 
	private final static Logger logger=Logger.getLogger(RestoreDatabase.class);
	private String backupfile;
	private String size;
	
	public RestoreDatabase(){
		Log4jPropertyConfigurator("uclog4j.xml");
	}
	
	/**
	 * Any exception from configuring is swallowed without logging.
	 */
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
	
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getBackupfile() {
		return backupfile;
	}
	public void setBackupfile(String backupfile) {
		this.backupfile = backupfile;
	}
	/**
	 * An empty folder falls back to the default below, but a null folder throws before the try.
	 * The result is never null; on any exception the files collected so far are returned.
	 */
	public ArrayList<RestoreDatabase> databaserestore(String p_targetfolder, String p_filetype) {
		String[] parts = null;
		String size_Of_File = null;
		if (p_targetfolder.isEmpty()) {
			p_targetfolder = "/home/backup";  //Default Backup Folder
		}
		ArrayList<RestoreDatabase> backupFiles = new ArrayList<RestoreDatabase>();
		String s = null;
		try {
		
		// In the pipeline, grep 'r' drops the leading total line. awk keeps field five, the
		// human-readable size, then strips the first eight fields so names with spaces stay whole,
		// printing for example 4.0K db backup.sql.
		Runtime run = Runtime.getRuntime();
		// The folder is handed to bash as a positional argument so it is never parsed as shell code
		Process p = run.exec(new String[]{"/bin/bash", "-c", "ls -lrh \"$1\" |grep 'r' |awk '{s=$5; for(i=0;i<8;i++) sub(/^[^ ]+ +/, \"\"); print s, $0}'", "bash", p_targetfolder});
		
		BufferedReader stdInput = new BufferedReader(new
                 InputStreamReader(p.getInputStream()));

            BufferedReader stdError = new BufferedReader(new
                 InputStreamReader(p.getErrorStream()));

           
           while((s = stdInput.readLine()) != null) {
           
           RestoreDatabase backupFile = new RestoreDatabase();
           if(s != null){
        	 logger.info("File Found In Folder " +s); 
         //Will split string into filesize and filename as per space as delimiter
    		 parts = s.split(" ", 2);
    		 
    		 // Will store filesize and its corresponding filename in String variable
    		 size_Of_File=parts[0];
    		 // Splitting with limit 2 keeps spaces inside the name; a line with no space makes
    		 // parts[1] throw, which ends the listing through the catch below.
    		 String backup_Name=parts[1];
    		 
    		// The match is a case-sensitive substring test on trimmed values, so a type of sql
    		// keeps db.sql.gz.
    		if(!p_filetype.isEmpty()){
    			 //Keep only files whose name contains the requested file type
    			if ((backup_Name.trim()).contains(p_filetype.trim())){
    				backupFile.setSize(size_Of_File);
    				backupFile.setBackupfile(backup_Name);   
    				logger.info(" Command Executed Successfully For Retrieving Files From Folder  " +p_targetfolder); 
    				backupFiles.add(backupFile);
    			}
    		}
    		else{
    			//No file type given, keep every file
    			backupFile.setSize(size_Of_File);
				backupFile.setBackupfile(backup_Name); 
				logger.info(" Command Executed Successfully For Retrieving Files From Folder  " +p_targetfolder); 
				backupFiles.add(backupFile);
    			}
           }
           }
           
           
            System.out.println("Here is the standard error of the command (if any):\n");
            while ((s = stdError.readLine()) != null) {
            	logger.error("error in databaserestore:" +s);
                System.out.println(s);
            }
            // Both streams are drained before waiting and the exit status is not checked, so an
            // unreadable folder gives an empty list and logged errors.
            p.waitFor();
            
            }
            catch (Exception e)
            {
            	System.out.println("exception happened - here's what I know: ");
            	logger.error(" Exception in IOException in databaserestore :" +e);
            	e.printStackTrace();
            	
            }
            
		return backupFiles;
		}
	}
