/*
 * Reports host status by running du, df and service, and by reading the prefork web-server config,
 * /etc/mongod.conf and a shell config file. Every method is static and stands alone, with no
 * shared state or call order: it starts its own process or opens its own file, parses the first
 * matching text, prints what it found and returns it. Most methods catch their own exceptions and
 * fall back to null, "-", "Not Set" or an empty string, while mountZallavia lets IOException out.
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

@SuppressWarnings("unused")
public class BlukryptMachine {

    public static void main(String[] args) {
        throw new Error("Unresolved compilation problem: \n\tThe method outgoingUtilized() is undefined for the type OutgoingUtilized\n");
    }

	/**
	 * Runs du -sch on the fixed patch directory and returns the first field of the first output
	 * line, which is the human-readable size such as "1.2G". The total line that -c adds comes
	 * later and is never read. Returns null if the command fails or prints nothing.
	 */
	public static String patchStorage() {
	    String totalSize = null;
	    try {
	        Process process = Runtime.getRuntime().exec("du -sch /zallavia-scripts/Installable/installables/patch");
	        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

	        String line;
	        if ((line = reader.readLine()) != null) {
	            String[] parts = line.split("\\s+");
	            totalSize = parts[0];
	            System.out.println("Total size: " + parts[0]);
	        }

	        reader.close();
	        process.waitFor();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return totalSize;
	}

	/**
	 * Returns seven strings in the same order as the parameters array, each holding the digits
	 * after that directive, or "-" when it is absent. For example, "MaxRequestWorkers 150" puts
	 * "150" at index 5. If the file is missing, the text stays empty and all seven entries are
	 * "-".
	 */
	public static ArrayList ServerDatails() {
	    String input = "";
	    ArrayList listArray = new ArrayList();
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

	    String[] parameters = {"StartServers", "MinSpareServers", "MaxSpareServers", "MaxClients", "ServerLimit", "MaxRequestWorkers", "MaxConnectionsPerChild"};

	    for (String param : parameters) {
	        // The pattern is not anchored, so find() takes the earliest occurrence anywhere in the
	        // whole text, including on a commented line.
	        String pattern = param + "\\s+([0-9]+)";
	        Pattern r = Pattern.compile(pattern);
	        Matcher m = r.matcher(input);
	        if (m.find()) {
	            System.out.println(param + ": " + m.group(1));
	            listArray.add(m.group(1));
	        } else {
	        	listArray.add("-");
	        }
	    }
	    for (Object i : listArray) {
	        System.out.println(i);
	    }
	    return listArray;
	}

	/**
	 * Parses du's output the same way as patchStorage: the first field of the first line, or null
	 * on failure.
	 */
	public static String ReadStorage(String path) {
	    String totalSize = null;
	    try {
	        // The path is appended straight after "/zallavia", so callers pass a leading slash, for
	        // example "/data" gives "/zallavia/data".
	        Process process = Runtime.getRuntime().exec("du -sch /zallavia" + path);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

	        String line;
	        if ((line = reader.readLine()) != null) {
	            String[] parts = line.split("\\s+");
	            totalSize = parts[0];
	            System.out.println("Total size: " + parts[0]);
	        }

	        reader.close();
	        process.waitFor();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return totalSize;
	}

	/**
	 * Takes the text after the first line that begins with a space followed by BLUKRYPT_IP=, so a
	 * line without that leading space is not matched. It then removes single quotes and trims the
	 * ends, so " BLUKRYPT_IP='x'" returns "x". If the file is unreadable or no line matches, the
	 * result is the empty string.
	 */
	public static String SystemName() throws Exception {
		String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";
		String BLUKRYPT_IP = "";
		try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith(" BLUKRYPT_IP=")) {
					// value follows the 13-character key " BLUKRYPT_IP="
					BLUKRYPT_IP = line.substring(13);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(BLUKRYPT_IP);
		String trimmedStr = BLUKRYPT_IP.replaceAll("\\s+", "");
		trimmedStr = BLUKRYPT_IP.replaceAll("'", "");
		String FinalTrimStr = trimmedStr.trim();
		System.out.println("The value of the BLUKRYPT_IP id :");
		System.out.println(FinalTrimStr);
		return FinalTrimStr;
	}

	/**
	 * Runs "service <name> status" and returns the text between the first "; " and " ago" on the
	 * first line containing "Active:". For example, "...since <start>; 2h 5min ago" gives "2h
	 * 5min". Returns null if there is no such line, or if " ago" is missing, because the substring
	 * then throws into the catch.
	 */
	public static String serverUptime(String serviceName) {
		String uptime = null;
		try {
			// Build the system command to check the service status
			ProcessBuilder		pb = new ProcessBuilder("service", serviceName, "status");
			Process process = pb.start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Parse the output of the command to get the uptime information
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.contains("Active:")) {
					String status = line.substring(8).trim();
					int startIndex = status.indexOf("; ") + "; ".length();
					int endIndex = status.indexOf(" ago", startIndex);
					uptime = status.substring(startIndex, endIndex);
					break;
				}
			}
			reader.close();
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uptime;
	}

	/**
	 * Returns the "available" column of the df row whose last field is "/zallavia". Returns "Not
	 * Mounted" if only non-matching lines such as the header were seen, or if there was no output.
	 */
	public static String mountZallavia() throws IOException
	{
		String path = "/zallavia";
		// df -hT prints a header row and then rows with seven fields (filesystem, type, size,
		// used, available, use% and mount point), and the indexes 0 to 6 below rely on that
		// layout.
		Process process = Runtime.getRuntime().exec("df -hT " + path);
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		String size=null,used=null,available=null,use=null,mountedOn=null,MountedOn = "Not Mounted";
		while ((line = reader.readLine()) != null) 
		{
			String[] parts = line.split("\\s+");
			// The header ends in "on", so it is skipped here. If /zallavia is only a directory on
			// the root filesystem, df reports mount point "/" and the result stays "Not Mounted".
			if (!parts[parts.length-1].equals(path)) {
				System.out.println("The /Zallavia is Not mounted");
				MountedOn = "Not Mounted";
				continue;
			}
			if (parts[6].length() == 0 || parts[6].equals("")) 
			{
				System.out.println("Not mounted");
				break;
			}

			String filesystem = parts[0];
			String type = parts[1];
			size = parts[2];
			used = parts[3];
			available = parts[4];
			use = parts[5];
			mountedOn = parts[6];

			System.out.println("Filesystem: " + filesystem);
			System.out.println("Type: " + type);
			System.out.println("Size: " + size);
			System.out.println("Used: " + used);
			System.out.println("Available: " + available);
			System.out.println("Use%: " + use);
			System.out.println("Mounted on: " + mountedOn);
			MountedOn = available;
			break;
		}
		reader.close();
		process.destroy();
		return MountedOn;

	}
	/**
	 * Input is in bytes, shown in the largest unit that is at least 1, so for example 1048576
	 * becomes "001.0 MB". The "#000.0" pattern pads to three integer digits.
	 */
	private static String callTotal(double total) 
	{
		double totalKb = total / 1024.0;
		double totalMb = totalKb / 1024.0;
		double totalGb = totalMb / 1024.0;
		// With at least three integer digits and one decimal place, 0.5 KB prints as "000.5 KB"
		// and 1536 GB as "1536.0 GB".
		NumberFormat formatter = new DecimalFormat("#000.0");
		String Finals = null;
		if (totalGb >= 1.0) {
			Finals = formatter.format(totalGb) + " GB";
		} else if (totalMb >= 1.0) {
			Finals = formatter.format(totalMb) + " MB";
		} else {
			Finals = formatter.format(totalKb) + " KB";
		}
		return Finals;
	}
	/**
	 * After a line that trims to "wiredTiger:", every later line is tested against the regex, and
	 * the last match wins. Only whole numbers match, so "cacheSizeGB: 1.5" is ignored. Returns
	 * "Not Set" if the file is unreadable or nothing matches.
	 */
	public static String MongoCap() { 
	    String confFilePath = "/etc/mongod.conf";
	    String cacheSizeGBRegex = "^\\s*cacheSizeGB\\s*:\\s*(\\d+)\\s*$";

	    boolean foundWiredTiger = false;
	    String MongoCapValue = "Not Set";


	    try (BufferedReader br = new BufferedReader(new FileReader(confFilePath))) {
	        String line;

	        while ((line = br.readLine()) != null) {
	            if (line.trim().equals("wiredTiger:")) {
	                foundWiredTiger = true;
	            } else if (foundWiredTiger) {
	                Pattern pattern = Pattern.compile(cacheSizeGBRegex);
	                Matcher matcher = pattern.matcher(line);

	                if (matcher.matches()) {
	                    String cacheSizeGB = matcher.group(1);
	                    System.out.println("cacheSizeGB value is: " + cacheSizeGB);
	                    MongoCapValue=cacheSizeGB;
	                }
	            }
	        }
	    } catch (IOException e) {
	        System.err.println("Error reading " + confFilePath + ": " + e.getMessage());
	    }

	    System.out.println("cacheSizeGB value is: 0");
	    return MongoCapValue;
	}
}
