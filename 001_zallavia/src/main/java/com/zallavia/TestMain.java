/*
 * Collects a health snapshot of the local machine and its services, stores it as one MongoDB
 * document, then writes a spreadsheet of cloud licence settings. main reads the server type from
 * the shell config, and only for type 0 it builds a Document step by step. Each step runs a shell
 * command, reads a file or queries MongoDB through one of the static helpers, then appends either
 * the parsed value or a fallback such as N/A or Down. Document.append replaces an existing key, so
 * a later step can overwrite an earlier value, as the outgoing utilization does. The document is
 * inserted into WorkerDataBase, then createLicenceSheet opens its own client and writes
 * /zallavia/OpcenterFiles/licence.xls.
 */
package com.zallavia;

import com.mongodb.BasicDBObject;
import com.mongodb.DBRef;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.input.ReversedLinesFileReader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.bson.Document;

/**
 * Holds only static methods and no fields, so the helpers share nothing but the fixed paths they
 * read. Each helper call starts its own process or opens its own file, and no helper depends on
 * another having run first.
 */
public class TestMain {
 
	
	/**
	 * Runs every collection step in a fixed order and lets most steps fail on their own. Such a
	 * step sits in its own try block whose catch appends a fallback under the same key, so one
	 * broken command leaves the rest of the document intact. Steps outside such blocks end the run
	 * on failure: the free -m parse, the CLOUD query, the Apache details and the final insert.
	 */
	public static void main(String[] args) {
		
		// The type is read before anything else, so if the config file is missing, getServertype
		// throws and main stops before printing anything.
		int serverType = getServertype();
		System.out.println("====================BEFORE ALL IN ONE=======================================================================");
		// Only type 0 collects and stores data; the checks for the other types further down only
		// print a label.
		if(serverType==0) {
			System.out.println("All in One Machine");
			// The config is a shell script, and the MongoDB host is taken from its BLUVAULT_IP
			// assignment. The same parse is repeated in createLicenceSheet and getSystemname, so a
			// change to the config format must be made in all three places.
			String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";
			   String BLUVAULT_IP = "";

			    try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			        String line;
			        while ((line = br.readLine()) != null) {
			            // The match needs exactly one leading space before BLUVAULT_IP=. That
			            // prefix is 13 characters long, so substring(13) keeps everything after
			            // the equals sign. Only the first matching line is used; if none is found,
			            // or the file cannot be read, the host stays an empty string.
			            if (line.startsWith(" BLUVAULT_IP=")) {
			                BLUVAULT_IP = line.substring(13);
			                break; // exit the loop once the matching line is found
			            }
			        }
			    } catch (IOException e) {
			        e.printStackTrace();
			    }

			    String trimmedStr = BLUVAULT_IP.replaceAll("\\s+", "");
			    // Single quotes are removed and the ends trimmed on the next line, so a value of
			    // 'dbhost' becomes dbhost.
			    trimmedStr = BLUVAULT_IP.replaceAll("'", "");
		        String FinalTrimStr = trimmedStr.trim();
		 
		        // The connection string embeds the user and password, so only the masked form on
		        // the next line is printed.
		        String client_url = "mongodb://opsuser:CHANGE_ME@"+ FinalTrimStr +":" + "48765"; 
		        // The regex replaces everything between // and the first @ with ***, so the
		        // credentials never reach standard output.
		        System.out.println(client_url.replaceFirst("//[^@]*@", "//***@"));
			MongoClient mongo = new MongoClient(new MongoClientURI(client_url));
			
	        if (mongo != null) {
	            System.out.println("Connecting to the Worker Database");
	            // All collected values go into this one Document. Nothing is written to the
	            // database until the end, when it is inserted into the collection Machine_<system
	            // name> of WorkerDataBase.
	            MongoDatabase database = mongo.getDatabase("WorkerDataBase");
	            Document document = new Document();
	            
	            //FOR THE RAM MANAGEMENT
	            try {
	                // free -m prints a header row, then a Mem row and a Swap row with sizes in
	                // megabytes. All output lines are buffered so the rows can be picked by
	                // position.
	                Process p = Runtime.getRuntime().exec("free -m");
	                BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
	                String s;
	                ArrayList<String> mem = new ArrayList<String>();
	                
	                while ((s = br.readLine()) != null) {
	                    mem.add(s);
	                }
	                // Index 1 is the Mem row and index 2 the Swap row. If free prints fewer than
	                // three lines, get throws IndexOutOfBoundsException, which is not an
	                // IOException and ends main.
	                String memory = mem.get(1);
	                String SwapMem = mem.get(2);
	                // Splitting on runs of whitespace gives [Mem:, total, used, free, shared,
	                // buff/cache, available], so indexes 1 to 6 map to the six figures. A row of
	                // 'Mem: 7962 1200 5000 10 1762 6500' stores 7962 as the total. The values stay
	                // strings.
	                List<String> convertedMem = Arrays.asList(memory.split("\\s+", -1));
	                
	                
	                System.out.println("Total Physical Memory :" + convertedMem.get(1));
	                System.out.println("Used Physical Memory :" + convertedMem.get(2));
	                System.out.println("Free Physical Memory :" + convertedMem.get(3));
	                System.out.println("Shared Memory :" + convertedMem.get(4));
	                System.out.println("Buff/Cache :" + convertedMem.get(5));
	                System.out.println("Available :" + convertedMem.get(6));
	                String totalPhy = convertedMem.get(1);
	                document.append("Total Physical Memory", totalPhy);
	                String usedPhy = convertedMem.get(2);
	                document.append("Used Physical Memory", usedPhy);
	                String freePhy = convertedMem.get(3);
	                document.append("Free Physical Memory", freePhy);
	                document.append("Shared Memory", convertedMem.get(4));
	                document.append("Buff / Cache", convertedMem.get(5));
	                document.append("Available", convertedMem.get(6));
	                
	             // for the swap mem
	                List<String> swappedMem = Arrays.asList(SwapMem.split("\\s+", -1));
	             // Check if the Swap Memory is turned on: a swap total of 0 means it is off
	                
	                if (!swappedMem.get(1).equals("0")) {
	                    // The Swap row splits to [Swap:, total, used, free], and only the total is
	                    // kept. Any total other than the text 0 is stored in megabytes under the
	                    // same key that otherwise holds Disabled.
	                    System.out.println("Swap Total Memory: " + swappedMem.get(1));
	                    String swapMem = swappedMem.get(1);
	                    document.append("Swap Memory / Disabled", swapMem);
	                    System.out.println("The Swap Memory is enabled");
	                } else {
	                    System.out.println("The Swapped Function is disabled!!!");
	                    String swapMem = "Disabled";
	                    document.append("Swap Memory / Disabled", swapMem);
	                }
	                System.out.println("==================================SYSTEM FREE -m COLLECTED=========================================================");

	            } catch (IOException e) {
	                // A failure to run free is wrapped and rethrown, so unlike the later steps it
	                // aborts the whole run without inserting anything.
	                throw new RuntimeException(e);
	            }
	            
	            
	            // FOR THE MONGOD Version
	            try {
	                // Runs the mongo shell binary, not the server, and reads only the first line
	                // of its output.
	                Process Mongoprocess = Runtime.getRuntime().exec("mongo --version");
	                BufferedReader Mongoreader = new BufferedReader(new InputStreamReader(Mongoprocess.getInputStream()));
	                String Mongoline = Mongoreader.readLine();
	                // Takes the fourth space-separated token, so a first line of 'MongoDB shell
	                // version vN' stores vN. A null first line, or one with fewer than four
	                // tokens, throws an unchecked exception that the IOException handler below
	                // does not catch, which ends main.
	                String Mongoversion = Mongoline.split(" ")[3];

	                document.append("Mongoversion", Mongoversion);
	                System.out.println("=======================================MONGO VERSION ADDED====================================================");
	            } catch (IOException e) {
	                // N/A is stored only when the process cannot be started, for example when
	                // mongo is not on the PATH.
	                String Mongoversion = "N/A";
	                document.append("Mongoversion", Mongoversion);
	                System.out.println(e);
	            }
	            
	            // FOR APACHE2
	            String apache2Uptime = null;
	            try {
	                // getServeruptime returns one of three things: the service's elapsed-time
	                // text, null when its status output has no Active: line, or N/A when parsing
	                // fails. Null is stored as Down, while N/A is stored unchanged. The catch here
	                // is reached only by exceptions from outside that helper, because the helper
	                // catches its own.
	                apache2Uptime = TestMain.getServeruptime("apache2");
	                if (apache2Uptime != null) {
	                    document.append("apache2Uptime", apache2Uptime);
	                } else {
	                    document.append("apache2Uptime", "Down");
	                }
	            } catch (Exception e) {
	                System.err.println("An error occurred while trying to get Apache2 service uptime: " + e.getMessage());
	                
	                apache2Uptime = "Down";
	                document.append("apache2Uptime", apache2Uptime);
	            }
	            System.out.println("=======================================Completed Apache====================================================");

	            
	            // FOR TOMCAT PCB1 
	            String tomcatpcb1Uptime = null;
	            try {
	                // The same pattern as apache2, for the tomcat-pcb1 service, stored under
	                // tomcatpcb1Uptime.
	                tomcatpcb1Uptime = TestMain.getServeruptime("tomcat-pcb1");
	                if (tomcatpcb1Uptime != null) {
	                    document.append("tomcatpcb1Uptime", tomcatpcb1Uptime);
	                } else {
	                    document.append("tomcatpcb1Uptime", "Down");
	                }
	            } catch (Exception e) {
	                System.err.println("An error occurred while trying to get Apache2 service uptime: " + e.getMessage());
	                
	                tomcatpcb1Uptime = "Down";
	                document.append("tomcatpcb1Uptime", tomcatpcb1Uptime);
	            }
	            System.out.println("=======================================TOMCAT PCB1====================================================");

	         // FOR TOMCAT JOB1
	            String tomcatjob1Uptime = null;
	            try {
		            // tomcat-job1 uptime goes under tomcatjob1Uptime, with the same null-to-Down
		            // rule.
		            tomcatjob1Uptime = TestMain.getServeruptime("tomcat-job1");
		            if (tomcatjob1Uptime != null) {
		                document.append("tomcatjob1Uptime", tomcatjob1Uptime);
		            } else {
		                document.append("tomcatjob1Uptime", "Down");
		            }
	            } catch(Exception e) {
	            	 System.err.println("An error occurred while trying to get Apache2 service uptime: " + e.getMessage());
	            	 tomcatjob1Uptime = "Down";
		                document.append("tomcatjob1Uptime", tomcatjob1Uptime);
	            }
	            System.out.println("======================================TOMCAT JOB1=====================================================");

	         // FOR MEMCACHED
	            String memcachedUptime = null;
	            try {
		            // memcached uptime goes under memcachedUptime, with the same null-to-Down
		            // rule.
		            memcachedUptime = TestMain.getServeruptime("memcached");
		            if (memcachedUptime != null) {
		                document.append("memcachedUptime", memcachedUptime);
		            } else {
		                document.append("memcachedUptime", "Down");
		            }
	            } catch(Exception e) {
	            	System.err.println("An error occurred while trying to get Apache2 service uptime: " + e.getMessage());
	            	
	            	memcachedUptime = "Down";
	                document.append("memcachedUptime", memcachedUptime);
	            }
	            System.out.println("======================================MEMCACHED COMPLETED====================================================");

	         // FOR cron
	            String cronUptime = null;
	            try {
	            // cron uptime goes under cronUptime, with the same null-to-Down rule.
	            cronUptime = TestMain.getServeruptime("cron");
	            if (cronUptime != null) {
	                document.append("cronUptime", cronUptime);
	            } else {
	                document.append("cronUptime", "Down");
	            }
	            }catch(Exception e) {
	            	System.err.println("An error occurred while trying to get Apache2 service uptime: " + e.getMessage());
	            	
	            	cronUptime = "Down";
	                document.append("cronUptime", cronUptime);
	            }
	            System.out.println("======================================CRON UPTIME COMPLETED====================================================");

	         // FOR mongod
	            String mongodUptime = null;
	            try {
	            	// This reads the mongod service's status from the service manager, which is
	            	// separate from the shell version read above.
	            	mongodUptime = TestMain.getServeruptime("mongod");
	            if (mongodUptime != null) {
	                document.append("mongodUptime", mongodUptime);
	        
	            } else {
	                document.append("mongodUptime", "Down");
	            }
	        }catch(Exception e) {
	        	System.err.println("An error occurred while trying to get Apache2 service uptime: " + e.getMessage());
	        	
	        	mongodUptime = "Down";
                document.append("mongodUptime", mongodUptime);
	        }
	            System.out.println("======================================MONGOD UPTIME COMPLETED====================================================");

	            
	            	  //SERVER TYPE
	        	document.append("ServerType", serverType);
	            
	            
	            // System Uptime
	            String systemUptime = null;
	            try {
		            Process Uptimeprocess = Runtime.getRuntime().exec("uptime");
		            BufferedReader Uptimereader = new BufferedReader(new InputStreamReader(Uptimeprocess.getInputStream()));
		            // uptime prints the clock time, then 'up' and the elapsed time, followed by
		            // comma-separated fields. For '10:00:00 up 3 days,  4:05,  2 users' the split
		            // below yields 3 days. Under one day it yields the clock form, such as 4:05.
		            // Any exception, including output without 'up ', falls back to N/A.
		            String Uptimeline = Uptimereader.readLine();
		
		            // take the part after "up " up to the first ","
		            systemUptime = Uptimeline.split("up ")[1].split(",")[0];
		            document.append("SystemUptime", systemUptime);
		            System.out.println("===========================================================================================");
	            } catch(Exception e) {
	            	System.out.println(e);
	            
	            	systemUptime = "N/A";
	                document.append("SystemUptime", systemUptime);
	            }
	            System.out.println("===============================SYSTEM UPTIME COMPLETED============================================================");
	         // MongoDb Wired Tiger Size
	            try {
	            	// File.length returns 0 for a missing file, so an absent WiredTigerLAS.wt is
	            	// stored as 0 bytes rather than N/A.
	            	File file = new File("/zallavia/data/mongodb/WiredTigerLAS.wt");
	                long size = file.length();
	                String sizeFinal = String.valueOf(size) + " bytes";
	                
	                System.out.println("The MongoWireTigerSize is");
	                System.out.println(sizeFinal);
	                document.append("MongoWireTigersize", sizeFinal);
	                System.out.println("------------------------------------------------");
	                
	            }catch(Exception e) {
	            	System.out.println(e);
	            	
	            	String sizeFinal = "N/A";
	                document.append("MongoWireTigersize", sizeFinal);
	            }
	            System.out.println("===============================MONGO WIRED TIGER SIZE============================================================");
	        // Processor Cores 
	            try {
	            	 System.out.println("Available processors (cores): " + 
	            	    Runtime.getRuntime().availableProcessors());
	            	// Counts the processors visible to the JVM, which can be fewer than the host
	            	// has when the process is limited, for example by a container.
	            	int processors = Runtime.getRuntime().availableProcessors();
	            	
	            	String finalProcess = String.valueOf(processors) + " Cores";
	             	document.append("Processor", finalProcess);
	            }
	            catch(Exception e) {
	            	System.out.println(e);
	            	document.append("Processor", "N/A");
	            }
	            System.out.println("===============================PROCESSOR CORES COMPLETED============================================================");

	         // ENTERING TO HDD
	            try {
	            	
	         // Get the file system roots
	            File[] roots = File.listRoots();
	         // Check each root's space usage
	         for (File root : roots) {
	    	 // callTotal turns each byte count into a GB, MB or KB string. The three keys are the
	    	 // same for every root, so when File.listRoots returns several roots only the last
	    	 // one's values remain; on Linux the only root is /.
	    	 String total = callTotal(root.getTotalSpace());
	    	 document.append("totalSpace", total);
	    	 String free = callTotal(root.getFreeSpace());
	    	 document.append("freeSpace", free);
	    	 String usable = callTotal(root.getUsableSpace());
	    	 document.append("usableSpace", usable);
	            
	         }
	            }catch(Exception e) {
	            	System.out.println(e);
	            	document.append("totalSpace", "N/A");
	            	document.append("freeSpace", "N/A");
	            	document.append("usableSpace", "N/A");
	            }
	            
	            //CHECKING FOR THE ZALLAVIA WRITABLE
	            File zallaviaDir = new File("/zallavia");
	            // Tests write permission for the user running this program on the /zallavia path
	            // itself.
	            boolean writable = zallaviaDir.canWrite();
	            if(writable) {
	            	String value = "Writable";
	            	document.append("/zallavia", value);
	            }else {
	            	String value = "NotWritable";
	            	document.append("/zallavia", value);
	            }
	            
	          //CHECKING FOR THE ZALLAVIA MOUNTED
	            try {
		            // mountZallavia returns the Avail column from df when /zallavia is its own
		            // mount point, and the text Not Mounted otherwise.
		            String mountValue = mountZallavia();
		            if(mountValue.equals("Not Mounted")) {
		            	document.append("/zallavia Mounted", "Not Mounted");
		            	// "0" stands in for the available size when /zallavia is not a separate
		            	// mount.
		            	document.append("/zallavia Available", "0");
		               
		            } else {
		            	document.append("/zallavia Mounted", "Mounted");
		            	document.append("/zallavia Available", mountValue);
		                
		            }
	            }catch(Exception e) {
	            	System.out.println(e);
	            	// When df fails, only the Available key gets a fallback, and /zallavia Mounted
	            	// is left out of the document.
	            	document.append("/zallavia Available", "0");
	            }
	            System.out.println("======================ZALLAVIA MOUNTED========================================");

	            //UPDATED DATE AND TIME
	            try {
	            	// The time comes from the local clock and zone, with no offset in the text.
	            	// The key has a trailing space, which readers of the document must match
	            	// exactly.
	            	DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	                    LocalDateTime now = LocalDateTime.now();
	                    System.out.println(dtf.format(now));
	                    String date = dtf.format(now);
	                    document.append("Date & Time ", date);
	        
	            }catch(Exception e) {
	            	System.out.println(e);
	            	document.append("Date & Time ", "N/A");
	            }
	            
	            // SYSTEM NAME
	            String systemName;
	            try {
	            	 // getSystemname returns the same trimmed BLUVAULT_IP value used as the
	            	 // database host. The machine is therefore identified by that host string,
	            	 // which also names the target collection at the end.
	            	 systemName = TestMain.getSystemname();
		            document.append("SystemName", systemName);
	            }catch(Exception e) {
	            	systemName = "N/A";
	            	document.append("SystemName", systemName);
	            	System.out.println(e);
	            }
	            
	           // INCOMING UTILIZED 
	            try {
	            	String incomingValue = null;
		            // getGrepIncoming returns the number of distinct batch-id matches in the
		            // recent tail of the pcb1 builder log, or null if the log cannot be read.
		            incomingValue = TestMain.getGrepIncoming();
		            System.out.println(incomingValue);
		            document.append("incomingutilized", incomingValue);
	            }catch(Exception e) {
	        	
	            	document.append("incomingutilized", "N/A");
	            }
	            System.out.println("======================INCOMING COMPLETED========================================");

	         // FOR THE OUTGOING UTILIZED
	            String outgoingValue = "0";
	            try {
		            // getOutgoingUtilized counts distinct values from one wait message in the
		            // recent tail of the job1 log. A null return is stored here, and later makes
		            // the thread subtraction fail into its N/A fallback.
		            outgoingValue = null;
		            outgoingValue = TestMain.getOutgoingUtilized();
		            System.out.println("The Outgoing Utilized is :");
		            System.out.println(outgoingValue);
		            document.append("Outgoingutilized", outgoingValue);
	            }catch(Exception e) {
	            	System.out.println(e);
	            	document.append("Outgoingutilized", "N/A");
	            }
	            System.out.println("======================Outgoing Completed========================================");

	         // MACHINE VERSION
	            
	            try {
	            	   
	            	String VersMachineValue = null;
		            // getMachineVersion returns the last line of /zallavia/installed_version, or
		            // null when cat prints nothing.
		            VersMachineValue = TestMain.getMachineVersion();
		            document.append("MachineVersion", VersMachineValue);
	            }catch(Exception e) {
	            	System.out.println(e);
	            	document.append("MachineVersion", "N/A");
	            }
	            System.out.println("======================Machine Version Completed========================================");
	            
	            System.out.println("=====================================ENTERING INTO PRIVACY GATEWAY===========================================================");
	            // FOR PRIVACY GATEWAY
	            // INITIAL CHECK FOR SYSTEM NAME 

	            if(systemName!="N/A" && systemName!=null) {
            // The gateway lookup runs only when the name step did not fall back to the N/A
            // literal. The thread limits and the active flag come from the PRIVACY_GATEWAY
            // document whose gatewayName equals that name.
            try {
            MongoDatabase zallavia001 = mongo.getDatabase("zallavia001");
            MongoCollection<Document> privacyGateway = zallavia001.getCollection("PRIVACY_GATEWAY");
            // find with no filter returns every gateway, and the loop below does the gatewayName
            // match in Java.
            FindIterable<Document> privacyDoc = privacyGateway.find();
            Document compoProp = null;
            // OutgoingThread starts at 0, but IncomingThread and the upload limit start as null.
            // With no matching gateway, the document therefore gets 0, null and null for them.
            String OutgoingThread = "0";
            String IncomingThread = null;
            String uploadFileSizeLimitInMB = null;
            System.out.println("The below name is System name: It should print");
            System.out.println(systemName);
            for(Document doc: privacyDoc) {
            	// A gateway without gatewayName makes get return null and equals throw, which
            	// jumps to the outer catch and sets all five gateway keys to N/A. If several
            	// gateways match, the last one's values win.
            	if(doc.get("gatewayName").equals(systemName)) {
	            	compoProp = (Document)doc.get("componentsProperties");
	            	
	            	// The property values are cast to String, so a numeric noOfThreads stored in
	            	// MongoDB throws ClassCastException and also ends in the N/A fallback.
	            	OutgoingThread = (String) compoProp.get("noOfThreads");
	            	System.out.println(OutgoingThread);
	            	IncomingThread = (String)compoProp.get("pgOverloadLimit");
	            	// This is all for Upload File Size Limit
	            	uploadFileSizeLimitInMB = (String)compoProp.get("uploadFileSizeLimitInMB");
	                // Empty strings become 0 so the later parseInt calls get a number. A missing
	                // property is null here and isEmpty throws, which again ends in the N/A
	                // fallback.
	                if(IncomingThread.isEmpty() || IncomingThread.equals("")) {
	                	System.out.println(IncomingThread);
	                	IncomingThread = "0";
	                	
	                }
	                if(OutgoingThread.isEmpty() || OutgoingThread.equals("")) {
	                	System.out.println(OutgoingThread);
	                	OutgoingThread = "0";
	                
	                }
	                if(uploadFileSizeLimitInMB.isEmpty() || uploadFileSizeLimitInMB.equals("")) {
	                	System.out.println(uploadFileSizeLimitInMB);
	                	uploadFileSizeLimitInMB = "0";
	                
	                }
                }
            }
                   
            document.append("OutgoingThread", OutgoingThread);
            document.append("IncomingThread", IncomingThread);
        
            System.out.println("======================================THIS IS UploadFile==========================================================");
            System.out.println("The Value of the upload file size limit is : ");
            System.out.println(uploadFileSizeLimitInMB);
            document.append("uploadFileSizeLimitInMB", uploadFileSizeLimitInMB);
            
            System.out.println("The below is the value of Outgoing");
            System.out.println(OutgoingThread);
            // The stored Outgoingutilized becomes the configured thread count minus the distinct
            // wait messages counted earlier: a noOfThreads of 10 and a count of 3 give 7. A null
            // or non-numeric count throws NumberFormatException, and all five gateway keys fall
            // back to N/A.
            int OutgoingThreadSet = Integer.parseInt(OutgoingThread);
            int OutgoingThreadUtilized = Integer.parseInt(outgoingValue);
            int finalOut = OutgoingThreadSet - OutgoingThreadUtilized;
            String finalOutgoing = String.valueOf(finalOut);
            // This replaces the raw count appended earlier under the same key, because
            // Document.append overwrites.
            document.append("Outgoingutilized", finalOutgoing);
            
            //OUTGOING BLUKRYPT STATUS
            Boolean blukryptStatus = null;
            try {
	            // Iterating the FindIterable again sends the query again and walks a fresh cursor.
	            // isActive is read from the last matching gateway and is stored as null when none
	            // matches; a non-Boolean isActive throws ClassCastException, and N/A is stored.
	            for(Document doc: privacyDoc) {
	            	if(doc.get("gatewayName").equals(systemName)) {
	            	 blukryptStatus = (Boolean)doc.get("isActive");
	            	}
	            }
	            document.append("blukryptStatus", blukryptStatus);
            }catch(Exception e) {
            	document.append("blukryptStatus", "N/A");
            }
            
            }catch(Exception e) {
            	// append replaces keys, so these fallbacks also overwrite any values the outer try
            	// appended before it failed. A failure in the outer block therefore leaves all
            	// five keys at N/A.
            	document.append("OutgoingThread", "N/A");
            	document.append("IncomingThread", "N/A");
            	document.append("uploadFileSizeLimitInMB", "N/A");
            	document.append("Outgoingutilized", "N/A");
            	document.append("blukryptStatus", "N/A");
            }
	            }
	            else {
	            	System.out.println("The System Name or the is empty is failing");
	            	// The same five fallbacks as the catch above, used when the system-name step
	            	// had failed.
	            	document.append("OutgoingThread", "N/A");
	            	document.append("IncomingThread", "N/A");
	            	document.append("uploadFileSizeLimitInMB", "N/A");
	            	document.append("Outgoingutilized", "N/A");
	            	document.append("blukryptStatus", "N/A");
	            
	            }
	          // GETTING THE GREP 429 Errors count
	            String GrepValue = "0";
	            try {
		            // getGrepfour counts matching lines in the job1 log, capped at 500. A missing
		            // log gives 0, not N/A, because grep then prints nothing to standard output.
		            GrepValue = TestMain.getGrepfour();
		            document.append("Grep429", GrepValue);
	            }catch(Exception e) {
	            	System.out.println(e);
	            	  document.append("Grep429", "N/A");
	            }

	        // MONGO BACK FOLDER
	            try {
		            // ReadStorage prefixes /zallavia, so this sizes /zallavia/backup/mongodb. A
		            // failed du gives null rather than N/A, because ReadStorage catches its own
		            // errors.
		            String MongoBackupFolder = TestMain.ReadStorage("/backup/mongodb");
		            document.append("MongoBackupFolder", MongoBackupFolder);
	            }catch(Exception e) {
	            	System.out.println(e);
	            	document.append("MongoBackupFolder", "N/A");
	            }
	         // UPLOAD FODLER
	            
	            MongoDatabase zallaviaDatabase = mongo.getDatabase("zallavia");
	            // Only the cloudName of the last document returned from CLOUD is kept. With no
	            // documents it stays null, and the three cloud folders below are set to N/A.
	            MongoCollection<Document> ForCloudName = zallaviaDatabase.getCollection("CLOUD");
	            FindIterable<Document> cloudNameDoc = ForCloudName.find();
	            String cloudName = null;
	            for(Document doc: cloudNameDoc) {
	            	cloudName = (String)doc.get("cloudName");
	            }
	            if(cloudName!=null) {
	            	try {	
	            	// ReadStorage prefixes /zallavia, so this measures /zallavia/<cloudName>/upload.
	            	String path = "/"+cloudName+"/upload";
	            	String UploadFolder = TestMain.ReadStorage(path);
		            document.append("UploadFolder", UploadFolder);
	            }catch(Exception e) {
	            	document.append("UploadFolder", "N/A");
	            }

	         // FO THE F FOLDER
	            
	            	try {
	            	// Sizes /zallavia/<cloudName>/f. Runtime.exec splits its command string on
	            	// whitespace, so a cloud name containing a space would reach du as two
	            	// arguments.
	            	String fPath = "/"+cloudName+"/f";
	            	String fFolderStorage = TestMain.ReadStorage(fPath);
		            document.append("fFolder", fFolderStorage);
	            }catch(Exception e) {
	            	document.append("fFolder", "N/A");
	            }

	         // FOR THE SYNC FOLDER
	            
	            	try {
	            	
	            	// Sizes /zallavia/<cloudName>/sync-upload, with the same whitespace rule for
	            	// the cloud name.
	            	String SyncPath = "/"+cloudName+"/sync-upload";
	            	String SyncFolder = TestMain.ReadStorage(SyncPath);
	            	System.out.println("========================THE SYNC UPLOAD SIZE==========================================================");
	            	System.out.println(SyncFolder);
		            document.append("SyncFolder", SyncFolder);
	            }catch(Exception e) {
	            	document.append("SyncFolder", "N/A");
	            }
	            }
	            else {
	            	document.append("UploadFolder", "N/A");
	            	document.append("fFolder", "N/A");
	            	document.append("SyncFolder", "N/A");
	            }

	         // For Mongodb Data Folder
	            try {
		            // The trailing slash yields /zallavia/data/mongodb/, the same directory the
		            // WiredTiger file above is read from.
		            String MongoDbDataStorage = TestMain.ReadStorage("/data/mongodb/");
		            document.append("MongoDbDataStorage", MongoDbDataStorage);
		            System.out.println("----------------------------------------MONGO DB------------------------------------------------");
		            System.out.println("The value of the mongo Db is : "+MongoDbDataStorage);
	            }catch(Exception e) {
	            	document.append("MongoDbDataStorage", "N/A");
	            	System.out.println("----------------------------------------MONGO DB------------------------------------------------");
	            	System.out.println(e);
	            }

	         // tmp - chunk folder
	            
	            	try {
	            	
	            	// Sizes /zallavia/tmp-chunk; null when du fails.
	            	String tmpFolder = TestMain.ReadStorage("/tmp-chunk");
		            document.append("tmpFolder", tmpFolder);
	            }catch(Exception e) {
	            	document.append("tmpFolder", "N/A");
	            }
	            
	         // FOR MONGODB CAP
	            
	            	try {
	            	
	            	// getMongoCap returns the cacheSizeGB number from /etc/mongod.conf, or Not
	            	// Set. It catches its own read errors, so N/A here needs an unchecked
	            	// exception.
	            	String MongoCapValue = TestMain.getMongoCap();
		            document.append("MongoCapValue", MongoCapValue);
	            }catch(Exception e) {
	            	document.append("MongoCapValue", "N/A");
	            }
	         // PATCH FOLDER TOTAL SIZE
	            
	            	try {
	            	
	            	// Sizes the patch directory under /zallavia-scripts, not under /zallavia; null
	            	// when du fails.
	            	String patchFolder = TestMain.getPatchStorage();
		            document.append("patchFolder", patchFolder);
	            }catch(Exception e) {
	            	document.append("patchFolder", "N/A");
	            }
	           
	         // APACHE DETAILS
	            ApacheServerDetails serverDetails = ApacheServerDetails.getServerDetails();
	            
	            // The Apache limits are read through ApacheServerDetails and stored as ints. This
	            // block has no fallback, so an exception here ends main before the insert.
	            int startServers = serverDetails.getStartServers();
	            
	            int minSpareServers = serverDetails.getMinSpareServers();
	            
	            int maxSpareServers = serverDetails.getMaxSpareServers();
	            
	            int maxRequestWorkers = serverDetails.getMaxRequestWorkers();
	            
	            int maxConnectionsPerChild = serverDetails.getMaxConnectionsPerChild();
	            
	            int maxClients = serverDetails.getMaxClients();
	            
	            int serverLimit = serverDetails.getServerLimit();
	         
	            document.append("StartServer", startServers);
	            document.append("minSpareServer", minSpareServers);
	            document.append("maxSpareServer", maxSpareServers);
	            document.append("MaxClients", maxClients);
	            document.append("ServerLimit", serverLimit);
	            document.append("MaxRequestWorkers",maxRequestWorkers);
	            document.append("MaxConnectionsPerChild", maxConnectionsPerChild);
	         
	            
	            // Each run inserts a new document rather than updating one, so the collection
	            // grows by one snapshot per run. A system name of N/A gives the collection
	            // Machine_N/A.
	            String DatabaseCollection = "Machine_" + systemName;
	            System.out.println("Creating Database");
	            database.getCollection(DatabaseCollection).insertOne(document);
	            System.out.println("Successfuly Added to database");
	            System.out.print("Creating Licence Sheet.................");
	            // createLicenceSheet opens a second client of its own while this one is still
	            // open, and closes that client itself. An exception there skips the close on the
	            // next line.
	            TestMain.createLicenceSheet();
	            mongo.close();
	            
	            System.out.println("Successfully Created");
	            
	        } else {
	            System.out.println("The Mongo Is Null Please check");
	        }
			System.out.println("Successfully Conected");
		}
		// Types other than 0 only print a label and collect nothing.
		if(serverType ==1) {
			System.out.println("Only Paracloud");
		}
		if(serverType==2) {
			System.out.println("Only Blukrypt");
		}
		if(serverType==3)
		{
			System.out.println("Only Mongo");
		}
		// getServertype turns a pair of numbers into their sum plus 5, so SERVER_TYPE="1 2" gives
		// 8 and reaches this label.
		if(serverType==8) {
			System.out.println("Paracloud + Blukrypt");
		}
		if(serverType==5) {
			System.out.println("Paracloud + Mongo");
		}
	}
	
	
	/**
	 * Exports the licence settings of the CLOUD documents into an .xls workbook with two sheets.
	 * Licence Details holds a header row and the field values; LicenceAdditional lists the names
	 * of the customisable-detail documents each cloud references. The method reads the host from
	 * the config, connects, collects everything, closes the client and then writes the file. Any
	 * write failure is wrapped in a RuntimeException.
	 */
	public static void createLicenceSheet() {

				String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";
				   String BLUVAULT_IP = "";

				    try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
				        String line;
				        while ((line = br.readLine()) != null) {
				            if (line.startsWith(" BLUVAULT_IP=")) {
				                BLUVAULT_IP = line.substring(13);
				                break; // exit the loop once the matching line is found
				            }
				        }
				    } catch (IOException e) {
				        e.printStackTrace();
				    }

				    String trimmedStr = BLUVAULT_IP.replaceAll("\\s+", "");
				    
				    trimmedStr = BLUVAULT_IP.replaceAll("'", "");
			        String FinalTrimStr = trimmedStr.trim();
			 
			        String client_url = "mongodb://opsuser:CHANGE_ME@"+ FinalTrimStr +":" + "48765"; 
			        System.out.println(client_url.replaceFirst("//[^@]*@", "//***@"));
			// This client is separate from the one in main, and it is closed once all CLOUD
			// documents have been read.
			MongoClient mongo = new MongoClient(new MongoClientURI(client_url));
		    MongoDatabase mongoDatabase = mongo.getDatabase("zallavia");
		    MongoCollection<Document> cloudCollection = mongoDatabase.getCollection("CLOUD");
		    FindIterable<Document> cloudDocs = cloudCollection.find();
		    // With the raw type, find(...).first() returns Object, hence the cast to Document in
		    // the loop.
		    MongoCollection cloudCustomiCollection = mongoDatabase.getCollection("CLOUD_CUSTOMIZABLE_DETAILS");
	         // Collects the name of every referenced customisable detail across all clouds, in the
	         // order found, and keeps duplicates.
	         ArrayList LicenceList = new ArrayList();

		/**
		 * Creating Excel Format
		 */
	      HSSFWorkbook workbook = new HSSFWorkbook();  
	      // HSSF writes the older binary .xls format, which limits a sheet to 256 columns and
	      // 65536 rows.
	      HSSFSheet sheet = workbook.createSheet("Licence Details");  
	        
	      //LicenceDetails
	      
	      HSSFRow rowhead = sheet.createRow(0);  
	      // Header cell positions 0 to 24 must match the createCell indexes used for each field in
	      // the loop below.
	      rowhead.createCell(0).setCellValue("cloudName");  
	      rowhead.createCell(1).setCellValue("noOfDevicesAllowed");  
	      rowhead.createCell(2).setCellValue("allowedDeviceOwnershipPer"); 
	      rowhead.createCell(3).setCellValue("noOfMiniCloudsAllowed"); 
	      rowhead.createCell(4).setCellValue("cloudSizeAllowed");
	      rowhead.createCell(5).setCellValue("noOfUsersAllowed");
	      rowhead.createCell(6).setCellValue("noOfSyncUsersAllowed");
	      rowhead.createCell(7).setCellValue("noOfBackupUsersAllowed");
	      rowhead.createCell(8).setCellValue("contentSearchEnabled");
	      rowhead.createCell(9).setCellValue("versioningEnabled");
	      rowhead.createCell(10).setCellValue("statusCode");
	      rowhead.createCell(11).setCellValue("cloudId");
	      rowhead.createCell(12).setCellValue("externalStorageAllowed");
	      rowhead.createCell(13).setCellValue("enableMedia");
	      rowhead.createCell(14).setCellValue("pci");
	      rowhead.createCell(15).setCellValue("im1");
	      rowhead.createCell(16).setCellValue("im2");
	      rowhead.createCell(17).setCellValue("im3");
	      rowhead.createCell(18).setCellValue("noOfOneDriveUsersAllowed");
	      rowhead.createCell(19).setCellValue("noOfExchangeUsersAllowed");
	      rowhead.createCell(20).setCellValue("licenseKeyFileName");
		
	     
	      rowhead.createCell(21).setCellValue("updateFrequency");
		  rowhead.createCell(22).setCellValue("graphAADEnabled");
		  rowhead.createCell(23).setCellValue("multiTenantAADEnabled");
		  rowhead.createCell(24).setCellValue("mailRecoverableItemsEnabled");

	      
	      System.out.println("Sheet Created Successfully");
	      // There is only one data row: each CLOUD document writes into row 1. With several
	      // clouds, a later one replaces the cells an earlier one wrote, and a column the later
	      // one skips keeps the earlier value.
	      HSSFRow row = sheet.createRow(1);
	   
		for(Document doc: cloudDocs) {
		    
			// cloudName is cast to String, so a non-String value throws ClassCastException and
			// ends the export.
			row.createCell(0).setCellValue((String) doc.get("cloudName"));
		      Object noOfDevicesAllowed = doc.get("noOfDevicesAllowed");
		      System.out.println("This is for noofDevicesAllowd");
		      System.out.println(noOfDevicesAllowed);
		      // Columns 1 to 20 all use the same dispatch: Integer and Double become numeric
		      // cells, String becomes a text cell, and a missing field writes the text Empty. In
		      // columns 1 to 3, any other type, such as Boolean or Long, writes the text 0.
		      if (noOfDevicesAllowed != null) {
		    	    if (noOfDevicesAllowed instanceof Integer) {
		    	        System.out.println("The Value "+noOfDevicesAllowed+"is integer");
		    	        row.createCell(1).setCellValue((int) noOfDevicesAllowed);
		    	    } else if (noOfDevicesAllowed instanceof String) {
		    	    	System.out.println("The Value "+noOfDevicesAllowed+"is String");
		    	        row.createCell(1).setCellValue((String) noOfDevicesAllowed);
		    	    } else if (noOfDevicesAllowed instanceof Double) {
		    	        // The value is a double
		    	    	System.out.println("The Value "+noOfDevicesAllowed+"This is double");
		    	        row.createCell(1).setCellValue((double) noOfDevicesAllowed);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	row.createCell(1).setCellValue("0");
		    	    }
		    	} else {
		    		row.createCell(1).setCellValue("Empty");
		    	}
		      Object allowedDeviceOwnershipPer = doc.get("allowedDeviceOwnershipPer");
		      System.out.println("This is for allowedDeviceOwnershipPer");
		      System.out.println(allowedDeviceOwnershipPer);
		      if (allowedDeviceOwnershipPer != null) {
		    	    if (allowedDeviceOwnershipPer instanceof Integer) {
		    	        System.out.println("The Value "+allowedDeviceOwnershipPer+"is integer");
		    	        row.createCell(2).setCellValue((int) allowedDeviceOwnershipPer);
		    	    } else if (allowedDeviceOwnershipPer instanceof String) {
		    	    	System.out.println("The Value "+allowedDeviceOwnershipPer+"is String");
		    	        row.createCell(2).setCellValue((String) allowedDeviceOwnershipPer);
		    	    } else if (allowedDeviceOwnershipPer instanceof Double) {
		    	    	System.out.println("The Value "+allowedDeviceOwnershipPer+"This is double");
		    	        row.createCell(2).setCellValue((double) allowedDeviceOwnershipPer);
		    	    } else {
		    	        row.createCell(2).setCellValue("0");
		    	    }
		    	} else {
		    		row.createCell(2).setCellValue("Empty");
		    	}
		      Object noOfMiniCloudsAllowed = doc.get("noOfMiniCloudsAllowed");
		      System.out.println(noOfMiniCloudsAllowed);
		      if (noOfMiniCloudsAllowed != null) {
		    	    if (noOfMiniCloudsAllowed instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(3).setCellValue((int) noOfMiniCloudsAllowed);
		    	    } else if (noOfMiniCloudsAllowed instanceof String) {
		    	        // The value is a String
		    	        row.createCell(3).setCellValue((String) noOfMiniCloudsAllowed);
		    	    } else if (noOfMiniCloudsAllowed instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(3).setCellValue((double) noOfMiniCloudsAllowed);
		    	    } else {
		    	        // The value is not an int, String or double
		    	        row.createCell(3).setCellValue("0");
		    	    }
		    	} else {
		    	    row.createCell(3).setCellValue("Empty");
		    	}
		      // In columns 4 to 20, an unsupported type such as Boolean writes no cell and only
		      // prints the value, so that cell is left unset.
		      Object cloudSizeAllowed = doc.get("cloudSizeAllowed");
		      if (cloudSizeAllowed != null) {
		    	    if (cloudSizeAllowed instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(4).setCellValue((int) cloudSizeAllowed);
		    	    } else if (cloudSizeAllowed instanceof String) {
		    	        // The value is a String
		    	        row.createCell(4).setCellValue((String) cloudSizeAllowed);
		    	    } else if (cloudSizeAllowed instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(4).setCellValue((double) cloudSizeAllowed);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+cloudSizeAllowed+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(4).setCellValue("Empty");
		    	}
		      Object noOfUsersAllowed = doc.get("noOfUsersAllowed");
		      if (noOfUsersAllowed != null) {
		    	    if (noOfUsersAllowed instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(5).setCellValue((int) noOfUsersAllowed);
		    	    } else if (noOfUsersAllowed instanceof String) {
		    	        // The value is a String
		    	        row.createCell(5).setCellValue((String) noOfUsersAllowed);
		    	    } else if (noOfUsersAllowed instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(5).setCellValue((double) noOfUsersAllowed);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+noOfUsersAllowed+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(5).setCellValue("Empty");
		    	}
		      Object noOfSyncUsersAllowed = doc.get("noOfSyncUsersAllowed");
		      if (noOfSyncUsersAllowed != null) {
		    	    if (noOfSyncUsersAllowed instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(6).setCellValue((int) noOfSyncUsersAllowed);
		    	    } else if (noOfSyncUsersAllowed instanceof String) {
		    	        // The value is a String
		    	        row.createCell(6).setCellValue((String) noOfSyncUsersAllowed);
		    	    } else if (noOfSyncUsersAllowed instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(6).setCellValue((double) noOfSyncUsersAllowed);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+noOfSyncUsersAllowed+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(6).setCellValue("Empty");
		    	}
		      Object noOfBackupUsersAllowed = doc.get("noOfBackupUsersAllowed");
		      if (noOfBackupUsersAllowed != null) {
		    	    if (noOfBackupUsersAllowed instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(7).setCellValue((int) noOfBackupUsersAllowed);
		    	    } else if (noOfBackupUsersAllowed instanceof String) {
		    	        // The value is a String
		    	        row.createCell(7).setCellValue((String) noOfBackupUsersAllowed);
		    	    } else if (noOfBackupUsersAllowed instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(7).setCellValue((double) noOfBackupUsersAllowed);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+noOfBackupUsersAllowed+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(7).setCellValue("Empty");
		    	}
		      Object contentSearchEnabled = doc.get("contentSearchEnabled");
		      if (contentSearchEnabled != null) {
		    	    if (contentSearchEnabled instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(8).setCellValue((int) contentSearchEnabled);
		    	    } else if (contentSearchEnabled instanceof String) {
		    	        // The value is a String
		    	        row.createCell(8).setCellValue((String) contentSearchEnabled);
		    	    } else if (contentSearchEnabled instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(8).setCellValue((double) contentSearchEnabled);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+contentSearchEnabled+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(8).setCellValue("Empty");
		    	}
		      Object versioningEnabled = doc.get("versioningEnabled");
		      if (versioningEnabled != null) {
		    	    if (versioningEnabled instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(9).setCellValue((int) versioningEnabled);
		    	    } else if (versioningEnabled instanceof String) {
		    	        // The value is a String
		    	        row.createCell(9).setCellValue((String) versioningEnabled);
		    	    } else if (versioningEnabled instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(9).setCellValue((double) versioningEnabled);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+versioningEnabled+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(9).setCellValue("Empty");
		    	}
		      Object statusCode = doc.get("statusCode");
		      if (statusCode != null) {
		    	    if (statusCode instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(10).setCellValue((int) statusCode);
		    	    } else if (statusCode instanceof String) {
		    	        // The value is a String
		    	        row.createCell(10).setCellValue((String) statusCode);
		    	    } else if (statusCode instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(10).setCellValue((double) statusCode);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+statusCode+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(10).setCellValue("Empty");
		    	}
		      Object cloudId = doc.get("cloudId");
		      if (cloudId != null) {
		    	    if (cloudId instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(11).setCellValue((int) cloudId);
		    	    } else if (cloudId instanceof String) {
		    	        // The value is a String
		    	        row.createCell(11).setCellValue((String) cloudId);
		    	    } else if (cloudId instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(11).setCellValue((double) cloudId);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+cloudId+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(11).setCellValue("Empty");
		    	}
		      Object externalStorageAllowed = doc.get("externalStorageAllowed");
		      if (externalStorageAllowed != null) {
		    	    if (externalStorageAllowed instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(12).setCellValue((int) externalStorageAllowed);
		    	    } else if (externalStorageAllowed instanceof String) {
		    	        // The value is a String
		    	        row.createCell(12).setCellValue((String) externalStorageAllowed);
		    	    } else if (externalStorageAllowed instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(12).setCellValue((double) externalStorageAllowed);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+externalStorageAllowed+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(12).setCellValue("Empty");
		    	}
		      Object enableMedia = doc.get("enableMedia");
		      if (enableMedia != null) {
		    	    if (enableMedia instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(13).setCellValue((int) enableMedia);
		    	    } else if (enableMedia instanceof String) {
		    	        // The value is a String
		    	        row.createCell(13).setCellValue((String) enableMedia);
		    	    } else if (enableMedia instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(13).setCellValue((double) enableMedia);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+enableMedia+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(13).setCellValue("Empty");
		    	}
		      Object pci = doc.get("pci");
		      if (pci != null) {
		    	    if (pci instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(14).setCellValue((int) pci);
		    	    } else if (pci instanceof String) {
		    	        // The value is a String
		    	        row.createCell(14).setCellValue((String) pci);
		    	    } else if (pci instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(14).setCellValue((double) pci);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+pci+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(14).setCellValue("Empty");
		    	}
		      Object im1 = doc.get("im1");
		      if (im1 != null) {
		    	    if (im1 instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(15).setCellValue((int) im1);
		    	    } else if (im1 instanceof String) {
		    	        // The value is a String
		    	        row.createCell(15).setCellValue((String) im1);
		    	    } else if (im1 instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(15).setCellValue((double) im1);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+im1+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(15).setCellValue("Empty");
		    	}
		      Object im2 = doc.get("im2");
		      if (im2 != null) {
		    	    if (im2 instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(16).setCellValue((int) im2);
		    	    } else if (im2 instanceof String) {
		    	        // The value is a String
		    	        row.createCell(16).setCellValue((String) im2);
		    	    } else if (im2 instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(16).setCellValue((double) im2);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+im2+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(16).setCellValue("Empty");
		    	}
		      Object im3 = doc.get("im3");
		      if (im3 != null) {
		    	    if (im3 instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(17).setCellValue((int) im3);
		    	    } else if (im3 instanceof String) {
		    	        // The value is a String
		    	        row.createCell(17).setCellValue((String) im3);
		    	    } else if (im3 instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(17).setCellValue((double) im3);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+im3+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(17).setCellValue("Empty");
		    	}
		      Object noOfOneDriveUsersAllowed = doc.get("noOfOneDriveUsersAllowed");
		      if (noOfOneDriveUsersAllowed != null) {
		    	    if (noOfOneDriveUsersAllowed instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(18).setCellValue((int) noOfOneDriveUsersAllowed);
		    	    } else if (noOfOneDriveUsersAllowed instanceof String) {
		    	        // The value is a String
		    	        row.createCell(18).setCellValue((String) noOfOneDriveUsersAllowed);
		    	    } else if (noOfOneDriveUsersAllowed instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(18).setCellValue((double) noOfOneDriveUsersAllowed);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+noOfOneDriveUsersAllowed+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(18).setCellValue("Empty");
		    	}
		      Object noOfExchangeUsersAllowed = doc.get("noOfExchangeUsersAllowed");
		      if (noOfExchangeUsersAllowed != null) {
		    	    if (noOfExchangeUsersAllowed instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(19).setCellValue((int) noOfExchangeUsersAllowed);
		    	    } else if (noOfExchangeUsersAllowed instanceof String) {
		    	        // The value is a String
		    	        row.createCell(19).setCellValue((String) noOfExchangeUsersAllowed);
		    	    } else if (noOfExchangeUsersAllowed instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(19).setCellValue((double) noOfExchangeUsersAllowed);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+noOfExchangeUsersAllowed+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(19).setCellValue("Empty");
		    	}
		      Object licenseKeyFileName = doc.get("licenseKeyFileName");
		      if (licenseKeyFileName != null) {
		    	    if (licenseKeyFileName instanceof Integer) {
		    	        // The value is an integer
		    	        row.createCell(20).setCellValue((int) licenseKeyFileName);
		    	    } else if (licenseKeyFileName instanceof String) {
		    	        // The value is a String
		    	        row.createCell(20).setCellValue((String) licenseKeyFileName);
		    	    } else if (licenseKeyFileName instanceof Double) {
		    	        // The value is a double
		    	        row.createCell(20).setCellValue((double) licenseKeyFileName);
		    	    } else {
		    	        // The value is not an int, String or double
		    	    	System.out.println("The Value "+licenseKeyFileName+"Else part");
		    	    }
		    	} else {
		    	    row.createCell(20).setCellValue("Empty");
		    	}
		      
		      
		      // Columns 21, 22 and 24 try Double, then Integer, and cast anything else to String.
		      // A Boolean or Long field here throws ClassCastException and ends the export.
		      if(doc.get("updateFrequency")!=null) {
					if(doc.get("updateFrequency") instanceof Double){
						row.createCell(21).setCellValue((double)doc.get("updateFrequency"));  
					} else	if(doc.get("updateFrequency") instanceof Integer){
						row.createCell(21).setCellValue((int)doc.get("updateFrequency"));  
					} else {
						row.createCell(21).setCellValue((String) doc.get("updateFrequency"));  
					}
					
				} else	 row.createCell(21).setCellValue("Empty");
		      
		      // Column 22, headed graphAADEnabled, is filled from the document field
		      // graphApiEnabled.
		      if(doc.get("graphApiEnabled")!=null) {
					if(doc.get("graphApiEnabled") instanceof Double){
						row.createCell(22).setCellValue((double)doc.get("graphApiEnabled"));  
					} else	if(doc.get("graphApiEnabled") instanceof Integer){
						row.createCell(22).setCellValue((int)doc.get("graphApiEnabled"));  
					} else {
						row.createCell(22).setCellValue((String) doc.get("graphApiEnabled"));  
					}
					
				} else	 row.createCell(22).setCellValue("Empty"); 
		      
		      // Column 23 has no String branch: any non-Double value is cast to int, which
		      // succeeds only for an Integer.
		      if(doc.get("multiTenantAADEnabled")!=null) {
					if(doc.get("multiTenantAADEnabled") instanceof Double){
						row.createCell(23).setCellValue((double)doc.get("multiTenantAADEnabled"));  
					} else	{
						row.createCell(23).setCellValue((int)doc.get("multiTenantAADEnabled"));  
					}
					
				} else	 row.createCell(23).setCellValue("Empty");
		      
		      if(doc.get("mailRecoverableItemsEnabled")!=null) {
					if(doc.get("mailRecoverableItemsEnabled") instanceof Double){
						row.createCell(24).setCellValue((double)doc.get("mailRecoverableItemsEnabled"));  
					} else	 if(doc.get("mailRecoverableItemsEnabled") instanceof Integer){
						row.createCell(24).setCellValue((int)doc.get("mailRecoverableItemsEnabled"));  
					} else {
						row.createCell(24).setCellValue((String) doc.get("mailRecoverableItemsEnabled"));  
					}
					
				} else	 row.createCell(24).setCellValue("Empty");
		      
	         
		      // cloudCustomisableDetails is read as a list of DBRef. When the field is missing,
		      // the list is null and forEach throws, ending the export before any file is written.
		      List<DBRef> customaizable = (List<DBRef>)doc.get("cloudCustomisableDetails");

			customaizable.forEach(cust-> {
				// Each reference is resolved by its id alone in CLOUD_CUSTOMIZABLE_DETAILS,
				// ignoring the collection named in the DBRef. A reference with no matching
				// document makes first() return null, and getString then throws.
				Document cu = (Document) cloudCustomiCollection.find(new BasicDBObject("_id",cust.getId())).first();
				String licenseName = cu.getString("name");
				System.out.println(licenseName);
				LicenceList.add(licenseName);

			});
			
		}
		// The client is closed before the file is built, because everything still needed is
		// already in LicenceList and the first sheet.
		mongo.close();
		
		/** Creating the next Sheet for the Additional Licence
		 * Count the number of id in the licence Details
		 */
		HSSFSheet sheet2 = workbook.createSheet("LicenceAdditional");
     	// The loop also starts at row 0 and replaces this empty row, so the names fill rows 0 to
     	// size-1 of column 0.
     	sheet2.createRow(0);
     	int rowids1 = 0;
		for (int i = 0; i <LicenceList.size(); i++) {
        	HSSFRow row31 = sheet2.createRow(rowids1++);
        	Cell cells = row31.createCell(0);
        	System.out.println(LicenceList.get(i));
        	cells.setCellValue((String) LicenceList.get(i));
		}
        System.out.println("Licence Additional:");
			
		          // Saving the sheet
		String folderPath = "/zallavia/OpcenterFiles"; // folder for the generated file
		String filename1 = "licence.xls";
		// The file name is fixed, so each run overwrites the previous licence.xls.
		String filepath = folderPath +"/"+ filename1; // full path of the file
		System.out.println("The folder path is : ");
		System.out.println(filepath);
		File folder = new File(folderPath); // Create the folder if it does not exist yet
		// mkdir creates only the last directory, so /zallavia must already exist. If creation
		// fails, the FileOutputStream below throws and is wrapped in a RuntimeException.
		if (!folder.exists()) {
		    if (folder.mkdir()) {
		        System.out.println("Folder created successfully.");
		    } else {
		        System.out.println("Failed to create folder.");
		    }
		} 

		// Create the file output stream for writing
		FileOutputStream fileOut = null;
		try {
		    // FileOutputStream truncates an existing file. The workbook is written in full, then
		    // the stream and the workbook are closed, in that order.
		    fileOut = new FileOutputStream(filepath);
		} catch (FileNotFoundException e) {
		    throw new RuntimeException(e);
		}
		try {
			workbook.write(fileOut);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			fileOut.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			workbook.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		System.out.println("Your excel file has been generated!"); 
		System.out.println("Successfully Inserted Document");
		System.out.println("This is all in One completed");
		
	}
	
	/**
	 * Sizes a directory under /zallavia with du. The argument is appended to "/zallavia", so
	 * "/backup/mongodb" measures /zallavia/backup/mongodb. Returns null if du prints nothing or the
	 * call fails.
	 */
	public static String ReadStorage(String path) {
        String totalSize = null;
        try {
            // Runtime.exec splits this string on whitespace, so path must not contain spaces. -s
            // gives one size per argument and -c adds a grand-total line, but only the first line
            // is read. -h makes the size human readable, such as 1.2G.
            Process process = Runtime.getRuntime().exec("du -sch /zallavia" + path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // du separates the size from the path with a tab, so the first token of a line
                // such as '1.2G<tab>/zallavia/tmp-chunk' is the size, 1.2G.
                String[] parts = line.split("\\s+");
                totalSize = parts[0];
                System.out.println("Total size: " + parts[0]);
                break; // stop after the first line
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
		return totalSize;
	}
	
	 /**
	  * Reads /etc/mongod.conf as plain lines, without a YAML parser. Returns the integer after
	  * cacheSizeGB: once a line equal to wiredTiger: has been seen, or Not Set when there is no
	  * such line or the file cannot be read.
	  */
	 public static String getMongoCap() {
		 String confFilePath = "/etc/mongod.conf";

         // Regular expression pattern to match the cacheSizeGB line
         String cacheSizeGBRegex = "^\\s*cacheSizeGB\\s*:\\s*(\\d+)\\s*$";

         // Flag to indicate if the "wiredTiger:" line has been found
         boolean foundWiredTiger = false;
         String MongoCapValue = "Not Set";

         try (BufferedReader br = new BufferedReader(new FileReader(confFilePath))) {
             String line;
             while ((line = br.readLine()) != null) {
                 // Check if the line contains "wiredTiger:"
                 if (line.trim().equals("wiredTiger:")) {
                     // The flag is never cleared, so a cacheSizeGB line anywhere after wiredTiger:
                     // is accepted, even in a later section, and the last such line wins.
                     foundWiredTiger = true;
                     continue;
                 }
                 // If the "wiredTiger:" line has been found, check for the cacheSizeGB line
                 if (foundWiredTiger) {
                     Pattern pattern = Pattern.compile(cacheSizeGBRegex);
                     Matcher matcher = pattern.matcher(line);
                     // Only whole numbers match: cacheSizeGB: 2 yields 2, while cacheSizeGB: 1.5
                     // or a line with a trailing comment leaves Not Set.
                     if (matcher.matches()) {
                         String cacheSizeGB = matcher.group(1);
                        	System.out.println("cacheSizeGB value is: " + cacheSizeGB);
                         MongoCapValue = cacheSizeGB;
                     }
                 }
             }
         } catch (IOException e) {
             System.err.println("Error reading " + confFilePath + ": " + e.getMessage());
         }
         System.out.println("cacheSizeGB value is: " + "0");
         return MongoCapValue;
	}
	
	/**
	 * Uses the same du parsing as ReadStorage on a fixed patch directory, returning the first
	 * token of the first output line, or null.
	 */
	public static String getPatchStorage() {
        String totalSize = null;
        try {
            Process process = Runtime.getRuntime().exec("du -sch /zallavia-scripts/Installable/installables/patch");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                totalSize = parts[0];
                System.out.println("Total size: " + parts[0]);
                break; // stop after the first line
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
		return totalSize;
	}
	
	
	//FOR THE MACHINE VERSION
	public static String getMachineVersion() throws Exception {
		
		// Keeps the last line printed by cat, so a multi-line file yields its final line and an
		// empty or missing file yields null. cat's error output is not read.
		Process p = Runtime.getRuntime().exec("cat /zallavia/installed_version");
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String s;
		String value = null;
		
		// keeps the last line of the output
		while ((s = stdInput.readLine()) != null) {
		System.out.println(s);
		value = s;
		}
		return value;
	}
	
	
	// FOR GREP 429 Issues
	public static String getGrepfour() throws Exception {
		// The arguments are passed as an array, so no shell is involved. -c prints the number of
		// matching lines and -m 500 stops after 500 matches, so the result ranges from 0 to 500.
		// Each dot in the pattern matches any single character.
		Process p = Runtime.getRuntime().exec(new String[] { "grep", "-cm", "500", "usinggraph....429", "/zallavia/log/tomcat-job1/BlukryptJob.log" });
		
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

		BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));

		// Read the output of the process
		String s = "";
		String line;
		while ((line = stdInput.readLine()) != null) {
			s=line;
		}
		stdInput.close();
		stdError.close();
		p.waitFor();

		String value;
		// A missing log prints nothing to standard output, so both no output and a count of 0 give
		// 0.
		if(( s.equals("") || s.equals("0")) ) {
			 value = "0";
			
		}
		else {
			value = s;
		}
		return value;

	}
	
	
	// FOR THE OUTGOING UTILIZED
	public static String getOutgoingUtilized() {
		// Scans the job1 log backwards from its end and counts distinct values taken from lines
		// holding the wait-and-retry message. The scan covers at least the last 1000 lines, then
		// continues one line at a time until it reaches an [ERROR] or [DEBUG] line stamped more
		// than 30 minutes ago, or the start of the file. Returns the count as a string, or null if
		// the log cannot be opened or read.
		long total = 0;
		String s = null;
		try {
    	
            File file = new File("/zallavia/log/tomcat-job1/BlukryptJob.log");
            int counter = 0;
            int count = 0;
            List<Object> ids = new ArrayList();
            boolean stopReading = false;
            ReversedLinesFileReader reader = new ReversedLinesFileReader(file);

            
            String line;
            String format = "dd/MM/yyyy HH:mm:ss";

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
     		LocalDateTime dateTime;
     		Instant instant;
     		long Datemillis;
    		long Currentmillis;
    		long millis;
    		Duration duration;
    		long minutes;
    		String dateTimeStr;
            // read the file from the bottom to the top
            while (!stopReading) {
                // read the next line
                line = reader.readLine();
                // check if the line is a "no files to upload" message
               if(line!=null && line.contains("no files to upload so wait and then retry") ) {
            	    // The counted value is the 19 characters starting at index 27, right after the
            	    // timestamp slice used below. A matching line shorter than 46 characters
            	    // throws StringIndexOutOfBoundsException, which the IOException handler does
            	    // not catch.
            	    String poolStr = line.substring(27,46);
                	System.out.println(poolStr);
                    ids.add(poolStr);
                    count ++;
                }
               
               // readLine returns null once the start of the file is reached, which ends the scan.
               if(line == null) {
            	   stopReading = true;
               }
               counter++;
               
               // every 1000th line, stop once the log entries are older than 30 minutes
               if(counter == 1000) {
            	   if(line == null) {
            		   stopReading = true;
            	   } else if((line.contains("[ERROR]") || line.contains("[DEBUG]")) ) {
            		   
            		   System.out.println("Hello I am Printing Debug line");
                		   
		            		System.out.println(line);
		                	 // The timestamp is expected at characters 8 to 26 in dd/MM/yyyy
		                	 // HH:mm:ss form. A tagged line with another layout throws
		                	 // DateTimeParseException, which escapes this method.
		                	 dateTimeStr = line.substring(8,27);
		                	System.out.println(dateTimeStr);
		            	 dateTime = LocalDateTime.parse(dateTimeStr, formatter);
		            	 // The log time is read as local time in the system's default zone.
		            	 instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();
		            	  Datemillis = instant.toEpochMilli();
             		 Currentmillis = Instant.now().toEpochMilli();
					 millis = Currentmillis - Datemillis;
					 duration = Duration.ofMillis(millis);
					 minutes = duration.toMinutes();
					System.out.println(minutes);
					if(minutes > 30) {
	            		   stopReading = true;
	            	   }
					else {
						// Setting counter back to 999 means the next line brings it to 1000 again.
						// After the first 1000 lines, every line is therefore checked until the
						// stop condition holds.
						counter--;
					}
		                
            	   } else {
            		   counter--;
            	   }
               }
            }
            reader.close();
            System.out.println(count);
            // Repeated values count once, so the values a, b, a give 2.
            total = ids.stream().distinct().count();
            s = String.valueOf(total);
            for (Object id : ids) {
            	System.out.println(id);
            }
            
            System.out.println("The Final count is : "+ total);
    	
    } 
    catch (IOException e) {
        // On a read failure the stack trace is printed and null is returned.
        e.printStackTrace();
    }
		return s;
		
	}
	
	
	// FOR THE INCOMING Utilized
	public static String getGrepIncoming() {
		  // Scans the pcb1 builder log backwards in the same way as getOutgoingUtilized, with two
		  // differences. Only [DEBUG] lines are checked for age, and the values counted are
		  // distinct matches of this batch-id pattern.
		  String regex = "##batch id >>>>([a-z0-9]+)";
	        Pattern pattern = Pattern.compile(regex);
	        long total = 0;
			String s = null;
			try {
	    	
	            File file = new File("/zallavia/log/tomcat-pcb1/BlukryptBuilder.log");
	            int counter = 0;
	            int count = 0;
	            List<Object> ids = new ArrayList();
	            boolean stopReading = false;
	            ReversedLinesFileReader reader = new ReversedLinesFileReader(file);

	            
	            String line;
	            String format = "dd/MM/yyyy HH:mm:ss";
	            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
	     		LocalDateTime dateTime;
	     		Instant instant;
	     		long Datemillis;
	    		long Currentmillis;
	    		long millis;
	    		Duration duration;
	    		long minutes;
	    		String dateTimeStr;
	            // read the file from the bottom to the top
	            while (!stopReading) {
	                // Reset on each iteration, so a line without a match adds nothing.
	                String batchId = null;
	                
	                // read the next line
	                if(reader == null || (line = reader.readLine()) == null) {
	                	System.out.println("Line is ull");
	              	   stopReading = true;
	              	   continue;
	                }
	                // check if the line matches the regex pattern
	                Matcher matcher = pattern.matcher(line);
	                if (matcher.find()) {
	                	 // group() returns the whole match, including the literal prefix before
	                	 // the id. The prefix is identical for every match, so the distinct count
	                	 // equals that of the bare ids.
	                	 batchId = matcher.group();
	                	System.out.println(batchId);
	                	ids.add(batchId);
	                    count ++;
	                }
	                counter++;
	                // every 1000th line, stop once the log entries are older than 30 minutes
	                if(counter == 1000) {
	               // Only [DEBUG] lines can stop the scan here; [ERROR] lines are not checked for
	               // age, unlike in getOutgoingUtilized.
	               if(line.contains("[DEBUG]")) {
	            	   System.out.println("Hello I am Printing Debug line");
	            		   
		            		System.out.println(line);
		                	 dateTimeStr = line.substring(8,27);
		                	System.out.println(dateTimeStr);
		            	 dateTime = LocalDateTime.parse(dateTimeStr, formatter);
		            	 instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();
		            	  Datemillis = instant.toEpochMilli();
	             		 Currentmillis = Instant.now().toEpochMilli();
						 millis = Currentmillis - Datemillis;
						 duration = Duration.ofMillis(millis);
						 minutes = duration.toMinutes();
						System.out.println(minutes);
						// The same truncation as in getOutgoingUtilized: more than 30 whole
						// minutes stops the scan.
						if(minutes > 30) {
		            		   stopReading = true;
		            		   continue;
		            	   }
						else {
							counter--;
							continue;
						}
	               } else {
	            	   counter --;
	               }
	               } 
	            	

	            }
	            reader.close();
	            System.out.println(count);
	            // The count is the number of distinct batch ids seen in the scanned tail of the
	            // log.
	            total = ids.stream().distinct().count();
	            s = String.valueOf(total);
	            for (Object id : ids) {
	            	System.out.println(id);
	            }
	            
	            System.out.println("The Final count is : "+ total);
	    	
	    } 
	    catch (IOException e) {
	        // On a read failure the stack trace is printed and null is returned.
	        e.printStackTrace();
	    }
			return s;
	    
	}
	
	// FOR SYSTEM NAME
	public static String getSystemname() {

		// Returns the BLUVAULT_IP value from the config with single quotes removed and the ends
		// trimmed, the same value main uses as the MongoDB host. If the line is absent, the result
		// is an empty string, never null.
		String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";
		   String BLUVAULT_IP = "";

		    try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
		        String line;
		        while ((line = br.readLine()) != null) {
		            if (line.startsWith(" BLUVAULT_IP=")) {
		                BLUVAULT_IP = line.substring(13);
		                break; // exit the loop once the matching line is found
		            }
		        }
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    System.out.println(BLUVAULT_IP);
		    String trimmedStr = BLUVAULT_IP.replaceAll("\\s+", "");
		    trimmedStr = BLUVAULT_IP.replaceAll("'", "");
	        System.out.println("The value of the BLUVAULT_IP id :");
	        System.out.println(BLUVAULT_IP);
	        String FinalTrimStr = trimmedStr.trim();
		    return FinalTrimStr;
		}
	
	// GETTING IF ZALLAVIA MOUNTED OR NOT
	public static String mountZallavia() throws IOException {
        // Runs df -hT on /zallavia and returns the Avail column of the line whose last field is
        // /zallavia, such as 50G; any other result is Not Mounted. When /zallavia is a plain
        // directory, df reports the filesystem that holds it, whose mount point differs, so the
        // answer is Not Mounted.
        String path = "/zallavia";
        Process process = Runtime.getRuntime().exec("df -hT " + path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        String MountedOn = "Not Mounted";
        while ((line = reader.readLine()) != null) {
            String[] parts = line.split("\\s+");
            // With -T, the data columns are filesystem, type, size, used, avail, use% and mount
            // point, so index 4 is the available space and index 6 the mount point.
            if (parts[parts.length - 1].equals(path)) {
            	if(parts[6].length() == 0 || parts[6].equals("")) {
            		System.out.println("Not mounted");
    	            break;
            	}
                String filesystem = parts[0];
                String type = parts[1];
                String size = parts[2];
                String used = parts[3];
                String available = parts[4];
                String usePercentage = parts[5];
                String mountedOn = parts[6];
                System.out.println("Filesystem: " + filesystem);
                System.out.println("Type: " + type);
                System.out.println("Size: " + size);
                System.out.println("Used: " + used);
                System.out.println("Available: " + available);
                System.out.println("Use%: " + usePercentage);
                System.out.println("Mounted on: " + mountedOn);
                MountedOn = available;
                break;
            } else {
            	// df's header line ends in 'on', so it also takes this branch before the data line
            	// is read.
            	System.out.println("The /Zallavia is Not mounted");
            	MountedOn = "Not Mounted";
            }
        }
        reader.close();
        process.destroy();
        return MountedOn;
    }
	//FOR TOTAL SPACE
		public static String callTotal(double total) {
			// Calculate the total disk space in different units
		     double totalKb = total / 1024;
		     double totalMb = totalKb / 1024;
		     double totalGb = totalMb / 1024;
		     // The pattern pads to at least three integer digits with one decimal place, so
		     // 1610612736 bytes is 1.5 GB and prints as 001.5 GB.
		     NumberFormat formatter = new DecimalFormat("#000.0");
		     String Finals = null;
		     
		     // The largest unit that is at least 1 is used, so 512 MB prints "512.0 MB". An input of 0
		     // prints "000.0 KB".
		     if (totalGb >= 1) {
		    	 Finals = formatter.format(totalGb)+" GB";
		     } else if(totalMb >= 1) {
		    	 Finals = formatter.format(totalMb)+" MB";
		     }else {
		    	 Finals = formatter.format(totalKb)+" KB"; 
		     }
			return Finals;
		}
	
	 // GETTING THE UPTIME OF A SERVICE
		 public static String getServeruptime(String type) {
		        // Runs service <type> status directly, without a shell, and finds the first line
		        // containing Active:. It returns the text between the first '; ' and ' ago' on
		        // that line, so '...since <start>; 3 days ago' gives 3 days. Returns null when no
		        // such line exists, and N/A when the process cannot start or the line has no '
		        // ago'.
		        String time = null;
		        try {
		            ProcessBuilder pb = new ProcessBuilder("service", type, "status");
		            Process process = pb.start();
		            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		            String line;
		            while ((line = reader.readLine()) != null) {
		                if (line.contains("Active:")) {
		                    String status = line.substring(8).trim();
		                    int startIndex = status.indexOf("; ") + 2;
		                    int endIndex = status.indexOf(" ago", startIndex);
		                    String upTime = status.substring(startIndex, endIndex);
		                    time = upTime;
		                    break;
		                }
		            }
		            reader.close();
		            process.waitFor();
		        } catch (Exception e) {
		            e.printStackTrace();
		            time = "N/A";
		        }
				return time;
		    }
	//FOR GETTING THE TYPE OF SYSTEM CHECK
		
		public static int getServertype() {
			// Reads SERVER_TYPE from the config script and turns it into one number. A single
			// number is used as it is, and two numbers separated by one space become their sum
			// plus 5. A value starting with a non-digit gives 10.
			File scriptFile = new File("/zallavia-scripts/Installable/config/zallavia_config.sh");
			Scanner scanner = null;
			try {
				scanner = new Scanner(scriptFile);
			} catch (FileNotFoundException e) {
				// A missing config file ends the program with a RuntimeException, because main
				// calls this method first.
				throw new RuntimeException(e);
			}

			// Search for the line containing "SERVER_TYPE="
			String serverType = null;
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				// There is no break, so the last SERVER_TYPE= line wins. The prefix must start the
				// line, unlike BLUVAULT_IP, which needs a leading space.
				if (line.startsWith("SERVER_TYPE=")) {
					serverType = line.substring("SERVER_TYPE=".length());
				}
			}
			scanner.close();
			

			// Extract the value of SERVER_TYPE
			String input=null;
			// Double quotes and surrounding spaces are removed, so SERVER_TYPE="1 2" gives 1 2.
			// With no SERVER_TYPE line the value is null and trim throws NullPointerException; an
			// empty value throws at charAt(0) below.
			input = serverType.trim().replace("\"", "");

			// Define a pattern for matching two numbers separated by a space
			String pattern = "\\d+ \\d+";

			// Variable to store the return value
			int value = 10;

			// Check if the input matches the pattern
			if (input.matches(pattern)) {
				// Split the input into two parts
				String[] numbers = input.split(" ");
				// The pattern requires digits only on both sides of exactly one space, so 1,2 is
				// not treated as a pair and instead fails in the single-number parse.
				int firstNumber = Integer.parseInt(numbers[0]);
				int secondNumber = Integer.parseInt(numbers[1]);
				// For example, "1 2" gives 1 + 2 + 5 = 8, and "0 0" gives 5.
				int sum = firstNumber + secondNumber + 5;
				value = sum; // store the value in the variable
			} else if (Character.isDigit(input.charAt(0))) {
				// Input starts with a digit
				int number = Integer.parseInt(input);
				// A single value is used directly, so SERVER_TYPE=0 gives 0, the type for which
				// main collects data. The parse above throws NumberFormatException for a value
				// such as 3a.
				value = number; // store the value in the variable
			} else {
				// Reached only when the value starts with a non-digit; 10 is returned, and main
				// prints no label for it.
				System.out.println("Input is not a single digit or combination of two digits separated by a space.");
			}

			return value;
		}
}
