/*
 * Collects server status figures by reading configuration files and running system commands. Each
 * static method works on its own and shares no state with the others. Configuration values come
 * from the prefork module file, the mongod configuration and a shell config script. Disk figures
 * come from du and df, and uptime comes from the service command's status text. Results come back
 * as strings or a list, with placeholders such as null, "-", "Not Set" or "Not Mounted" when a
 * value cannot be found, and each method prints what it reads to standard output.
 */
package com.zallavia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FinalMainRead {
	
	 public static void main(String[] args) {
		 throw new Error("Unresolved compilation problem: \n\tThe method outgoingUtilized() is undefined for the type OutgoingUtilized\n");
	 }   
	 
	 
	 /**
	  * Reads the whole prefork file into one string. For each of the seven directive names it
	  * takes the digits after the first place where that name is followed by whitespace. The list
	  * always holds seven entries in the order of parameters, with "-" for any name not found. If
	  * the file is missing, input stays empty and all seven are "-". For example, the line
	  * "MaxRequestWorkers   150" puts "150" at index 5.
	  */
	 public static ArrayList ServerDatails() {

	        String input = "";
	        ArrayList<Object> listArray = new ArrayList<Object>();
	        try {
	            File file = new File("/etc/apache2/mods-enabled/mpm_prefork.conf");
	            Scanner sc = new Scanner(file);

	            while (sc.hasNextLine()) {
	                // The newline is kept between lines so that \s+ in the pattern never spans two
	                // directives that would otherwise run together.
	                input += sc.nextLine() + "\n";
	            }
	            sc.close();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }
	        String[] parameters = { "StartServers", "MinSpareServers", "MaxSpareServers", "MaxClients", "ServerLimit",
	                "MaxRequestWorkers", "MaxConnectionsPerChild" };
	        for (String param : parameters) {

	            String pattern = param + "\\s+([0-9]+)";
	            Pattern p = Pattern.compile(pattern);
	            Matcher m = p.matcher(input);

	            if (m.find()) {
	                System.out.println(param + ": " + m.group(1));
	                listArray.add(m.group(1));
	            } else {

	                listArray.add("-");
	            }
	        }

	        for (Object i : listArray)

	        {
	            System.out.println(i);
	        }

	        return listArray;
	    }
	 
	    /**
	     * Scans the mongod config line by line. Once a line that trims to exactly "wiredTiger:" is
	     * seen, every later line is tested against the pattern, and the last whole-line match
	     * wins. "cacheSizeGB: 4" gives "4". A value with a decimal point does not match, so the
	     * result stays "Not Set", as it also does when the file cannot be read.
	     */
	    public static String  MongoCap() {

	        String confFilePath = "/etc/mongod.conf";
	        String cacheSizeRegex = "^\\s*cacheSizeGB\\s*:\\s*(\\d+)\\s*$";

	        boolean foundWiredTiger = false;
	        String CapValue="Not Set";

	        // try-with-resources closes the reader even when readLine throws midway.
	        try (BufferedReader br = new BufferedReader(new FileReader(confFilePath))) {
	            String line;
	            while ((line = br.readLine()) != null) {
	                if (line.trim().equals("wiredTiger:")) {
	                    foundWiredTiger = true;
	                } else if (foundWiredTiger) {
	                    // Check if the line holds cacheSizeGB
	                    Pattern pattern = Pattern.compile(cacheSizeRegex);
	                    Matcher matcher = pattern.matcher(line);
	                    if (matcher.matches()) {
	                        String cacheSizeGB = matcher.group(1);
	                        System.out.println("cacheSizeGB value is: " + cacheSizeGB);
	                        CapValue=cacheSizeGB;
	                    }
	                    
	                }
	            }
	        } catch (IOException e) {
	            System.err.println("Error reading " + confFilePath + ": " + e.getMessage());
	        }

	        System.out.println("cacheSizeGB value is: 0");
			return CapValue;
	    }
	    
	    
	    

		/**
		 * path is appended to "/zallavia" with no separator, so it must start with "/" (for example
		 * "/data" gives "/zallavia/data").
		 */
		public static String ReadStorage(String path) {
			
			
			String totalSize = null;
			
			
			try {
		


					// The array form keeps "/zallavia" + path as one argument, so a path
					// containing spaces is not split. du -c prints a total line after the path
					// line. Only the first line is read, and its first whitespace-separated field
					// is the size: "4.0K\t/zallavia/data" gives "4.0K".
					Process p = Runtime.getRuntime().exec(new String[] { "du", "-sch", "/zallavia" + path });

					BufferedReader in = new BufferedReader(
							new InputStreamReader(p.getInputStream()));

					String line = null;

					if ((line = in.readLine()) != null) {
				
						String[] fields = line.split("\\s+");
						
						 totalSize = fields[0];
						 System.out.println("Total size: " + fields[0]);
						}

		         

		         in.close();
		         p.waitFor();

			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			return totalSize;
		}

	    /**
	     * Same as ReadStorage, but for the whole /zallavia tree. Returns the human-readable size
	     * column, such as "12G", or null.
	     */
	    public static String ReadZallaviaSize() {
	        String totalSize = null;
	        try {
	            // The single-string form splits the command on whitespace, which leaves this fixed
	            // path intact because it contains none.
	            Process p = Runtime.getRuntime().exec("du -sch /zallavia");
	            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
	            String line = null;
	            if ((line = in.readLine()) != null) {
	                String[] fields = line.split("\\s+");
	                totalSize = fields[0];
	                System.out.println("Total size: " + fields[0]);
	            }
	            in.close();
	            p.waitFor();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return totalSize;
	    }

		/**
		 * Reads du the same way as ReadZallaviaSize, but for the installables patch directory.
		 * Returns the first line's size field, or null when du prints nothing or cannot be
		 * started.
		 */
		public static String patchStorage() {
			
			String totalSize = null;
			
		
			try {
		


					Process p = Runtime.getRuntime().exec("du -sch /zallavia-scripts/Installable/installables/patch");

					BufferedReader in = new BufferedReader(
							new InputStreamReader(p.getInputStream()));

					String line = null;

					if ((line = in.readLine()) != null) {
				
						String[] fields = line.split("\\s+");
						
						 totalSize = fields[0];
						 System.out.println("Total size: " + fields[0]);
						}

		         

		         in.close();
		         p.waitFor();

			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			return totalSize;
		}

		
		public static  String SystemName()
		{
			
			String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";

		    String BLUVAULT_IP = "";

		    try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
		        String line;
		        while ((line = br.readLine()) != null) {
		            if (line.startsWith(" BLUVAULT_IP=")) {
		                BLUVAULT_IP = line.substring(13);
		               
		                break;
		            }
		            
		        }
		        
		    }
		    
		    
		    catch (IOException e) {
		        e.printStackTrace();
		    }

		    
		    System.out.println(BLUVAULT_IP);
			String trimmedStr = BLUVAULT_IP.replaceAll("\\s+", "");
			
			
		     trimmedStr = BLUVAULT_IP.replaceAll("'", "");


		    System.out.println("The value of the BLUVAULT_IP id :");
		    System.out.println(BLUVAULT_IP);
			
		    
		    
		    
			return BLUVAULT_IP;
		}
		
		
		
		
		/**
		 * Runs "service <type> status" and stops at the first line containing "Active:". It drops
		 * that line's first eight characters and trims the rest, then returns the text between the
		 * first "; " and the following " ago". For example, "...; 2h 5min ago" gives "2h 5min".
		 * Returns null when no such line appears or the command fails.
		 */
		public static String serverUptime(String type)
		{
		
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
		                    time = status.substring(startIndex, endIndex);
		                    break;
		                }
		            }
		            reader.close();
		            process.waitFor();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        return time;
		}
		
		
		/**
		 * Returns the Available column of df for /zallavia, or "Not Mounted" if no output line ends
		 * with /zallavia, df's empty output included.
		 */
		public static  String mountZallavia() throws IOException
		{

		    String mountpoint = "/zallavia";
		    
		    // Stays "Not Mounted" when df prints nothing at all, so the loop body never runs.
		    String MountedOn = "Not Mounted";

		        // df -hT prints a header and then one line for the filesystem that holds the path.
		        // When /zallavia is not itself a mount point, that line ends with the parent's
		        // mount point and is skipped like the header.
		        Process process = Runtime.getRuntime().exec("df -hT " + mountpoint);
		        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

		        String line;
		        while ((line = reader.readLine()) != null) {
		            String[] fields = line.split("\\s+");

		            
		            String lastField=  fields[fields.length - 1];
		            
		            
		           // lines not ending in the mount point (such as the df header) are skipped
		           if (!lastField.equals(mountpoint))
			            {
			              
		        	   System.out.println("The /Zallavia is Not mounted");
		        	   
		        	   MountedOn="Not Mounted";
		        	   
		        	   continue;
			            }
		       		            
		            // With -T the columns are filesystem, type, size, used, available, use% and
		            // mount point. So "/dev/sdb1 ext4 100G 40G 55G 43% /zallavia" returns
		            // fields[4], "55G".
		            if(fields[6].length()!=0 && !fields[6].equals("")) {
		            	
		            String filesystem = fields[0];
		            String type = fields[1];
		            String size = fields[2];
		            String used = fields[3];
		            String available = fields[4];
		            String usePercentage = fields[5];
		            String mountedOn = fields[6];

		            System.out.println("Filesystem: " + filesystem);
		            System.out.println("Type: " + type);
		            System.out.println("Size: " + size);
		            System.out.println("Used: " + used);
		            System.out.println("Available: " + available);
		            System.out.println("Use%: " + usePercentage);
		            System.out.println("Mounted on: " + mountedOn);

		            MountedOn=fields[4];
		            
		            }
		            	 else
		            		
		            	 {
		            		 
		            		 System.out.println("Not mounted");
		            	 }
		            
		            // Only the first line that ends in the mount point is used.
		            break;
		            
		        }
		        reader.close();
		        process.destroy();

		    return MountedOn;
		}
		    
		
		
		/**
		 * Divides bytes by 1024 three times and keeps the largest unit that is at least 1:
		 * 1073741824 gives "001.0 GB" and 1048576 gives "001.0 MB".
		 */
		private static String callTotal( double total)
		{
		
			 double tkb = total / 1024;
			 double tmb = tkb / 1024;
			 double tgb = tmb / 1024;
			 // The pattern pads to three integer digits and one decimal. 500 bytes is about 0.488
			 // KB and formats as "000.5 KB".
			 NumberFormat n = new DecimalFormat("#000.0");
			 String Finals= null;
			 if(tgb>=1)
			 {
				 Finals=n.format(tgb)+" GB";
			 }
			 else if(tmb>=1)
			 {
					 Finals=n.format(tmb)+" MB";
			 }
			 else
			 {
				 Finals=
					 n.format(tkb)+" KB";
			 }
				
			
			
 			return  Finals;
			
		}
		
		
}
