/*
 * Gathers the same kinds of host status as FinalMainRead: prefork directive values, du sizes under
 * /zallavia, service uptime and the free space df reports for /zallavia. Each comes from a
 * separate static method with no shared state. It adds a host-name lookup that first finds this
 * machine's eth0 address through the network interface API and then looks that address up in
 * /etc/hosts. Methods print what they find and return null, "-" or "Not Mounted" when nothing is
 * found.
 */
package com.zallavia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JustToTest {
	
	 
	 public static void main(String[] args) {
		 throw new Error("Unresolved compilation problems: \n\tType mismatch: cannot convert from int to String\n\tType mismatch: cannot convert from int to String\n\tThe method outgoingUtilized() is undefined for the type OutgoingUtilized\n");
	 }   
	 
	 
	 /**
	  * Works like FinalMainRead.ServerDatails and returns seven values in fixed order. An entry is
	  * "-" when the file lacks that directive, and all seven are "-" when the file is missing.
	  */
	 public static ArrayList ServerDatails() {

	        String input = "";
	        ArrayList<Object> listArray = new ArrayList<Object>();
	        try {
	            File file = new File("/etc/apache2/mods-enabled/mpm_prefork.conf");
	            Scanner sc = new Scanner(file);

	            while (sc.hasNextLine()) {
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
		 * path is concatenated to "/zallavia" directly, so it needs a leading "/". Returns du's
		 * size column for the first output line, or null.
		 */
		public static String ReadStorage(String path) {
			
			String totalSize = null;
			
		
			try {
		


					// concat keeps the joined path as one du argument. As with the other du
					// readers, only the first field of the first output line is kept, for example
					// "12G".
					Process p = Runtime.getRuntime().exec(new String[] { "du", "-sch", "/zallavia".concat(path) });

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
	     * Uses the same parsing as FinalMainRead.serverUptime, but also prints the trimmed status
	     * line and the extracted time. The time is the text between the first "; " and the next "
	     * ago".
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
		                    System.out.println("Status: " + status);
		                    int startIndex = status.indexOf("; ") + 2;
		                    int endIndex = status.indexOf(" ago", startIndex);
		                    time = status.substring(startIndex, endIndex);
		                    System.out.println(time);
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
		 * Returns the Available column for /zallavia, or "Not Mounted" if no df line ends with
		 * /zallavia, df's empty output included.
		 */
		public static  String mountZallavia() throws IOException
		{

		    String mountpoint = "/zallavia";
		    
		    String MountedOn = "Not Mounted";

		        Process process = Runtime.getRuntime().exec("df -hT " + mountpoint);
		        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

		        String line;
		        while ((line = reader.readLine()) != null) {
		            // The header line's last field is "on" from "Mounted on", so the check below
		            // skips it.
		            String[] fields = line.split("\\s+");

		            
		            String lastField=  fields[fields.length - 1];
		            
		            
		           // lines not ending in the mount point (such as the df header) are skipped
		           if (!lastField.equals(mountpoint))
			            {
			              
		        	   System.out.println("The /Zallavia is Not mounted");
		        	   
		        	   MountedOn="Not Mounted";
		        	   
		        	   continue;
			            }
		       		            
		            // Index 4 of the -T layout is the available column. The loop ends after the
		            // first line that ends in /zallavia, so any later lines are never read.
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
		            
		            break;
		            
		        }
		        reader.close();
		        process.destroy();

		    return MountedOn;
		}
		    
		
		
		/**
		 * The largest unit that is at least 1 is used: 536870912 gives "512.0 MB".
		 */
		private static String callTotal( double total)
		{
		
			 double tkb = total / 1024;
			 double tmb = tkb / 1024;
			 double tgb = tmb / 1024;
			 // DecimalFormat rounds half-even here, so values are shown to one decimal with three
			 // integer digits at least, such as "512.0 MB".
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
		
		
		/**
		 * Finds this host's eth0 address, then returns the rest of the /etc/hosts line for it, with
		 * "#" characters removed. Returns null if no line matches.
		 */
		public static  String SystemName() throws Exception
		{
				
				String line = null;;
					
				
				 String fiOutput = null;
				 
				 String finalOutput=null;

				Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

				while (interfaces.hasMoreElements()) {

				    NetworkInterface current = interfaces.nextElement();

				    // Only an interface named exactly "eth0" is considered. Without one, the address
				    // of this host's own name is used below.
				    if (current.getName().equals("eth0")) {

				        Enumeration<InetAddress> addresses = current.getInetAddresses();

				        // Each non-link-local address of eth0 overwrites line. When eth0 has
				        // several, the last one enumerated is used, and that may be an IPv6
				        // address.
				        while (addresses.hasMoreElements()) {
				            InetAddress current_addr = addresses.nextElement();
							if (!current_addr.isLinkLocalAddress()) {
							String inet=	current_addr.getHostAddress();
								System.out.println("Inet: "+inet);
								
								 line = inet;
							}
				        }
				    }
				}
				
				
				String output = null;
				 
				 if (line == null) {
					 // Falls back to the address of the local host name when no eth0 address was
					 // found.
					 line = InetAddress.getLocalHost().getHostAddress();
				 }
				 String s = line;
				 
				 
				 String filename = "/etc/hosts";
					// Each line is read. When several lines start with the address, the last one
					// decides the result.
					try (BufferedReader r = new BufferedReader(new FileReader(filename))) {
						        while ((line = r.readLine()) != null) {
						            // Only a line whose address field is the address matches.
						            if (line.trim().split("\\s+")[0].equals(s)) {
						            	
							           output = line.replace(s, "");
							         System.out.println(output);
							          
							         fiOutput = output.trim();
							          
							         
							         finalOutput = fiOutput.replaceAll("#\\s*","");
						            } 
						        }
					    } // r is automatically closed here.
					catch (IOException e) {
						e.printStackTrace();
					}
					
					return finalOutput;
					
		}
		
}
