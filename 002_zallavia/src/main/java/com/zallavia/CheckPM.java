/*
 * Collects host details by running du, df and service, and by reading the prefork config, the
 * network interfaces and /etc/hosts. Each static method works alone, with no shared state or call
 * order: it runs a command or opens a file, parses the first or last matching text, prints
 * progress and returns a string or list. Most failures are caught and become null or a
 * placeholder. SystemName and mountZallavia can throw.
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

public class CheckPM {


    public static void main(String[] args) {
        throw new Error("Unresolved compilation problems: \n\tThe method outgoingUtilized() is undefined for the type OutgoingUtilized\n\tThe method outgoingUtilized() is undefined for the type OutgoingUtilized\n\tThe method outgoingUtilized() is undefined for the type OutgoingUtilized\n\tThe method outgoingUtilized() is undefined for the type OutgoingUtilized\n");
    }
	

/**
 * Returns seven entries, one per directive in array order: the digits after the first occurrence
 * of that name in the config text, or "-" if it does not occur. A missing file leaves the text
 * empty, so every entry is then "-".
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
 * Appends the path directly to "/zallavia", so it must begin with "/". Returns the first field of
 * du's first line, or null.
 */
public static String ReadStorage(String path) {
    String totalSize = null;
    try {
        // For example, "/data" runs du -sch /zallavia/data, and the result is a size string such
        // as "3.4G".
        Process process = Runtime.getRuntime().exec("du -sch /zallavia"+ path);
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
 * Uses the last non-link-local address on eth0, then returns the last /etc/hosts line for it, with
 * the address and any "#" removed.
 */
public static String SystemName() throws Exception {
	String line = null;
    String fiOutput=null;
    String finalOutput=null;
	// Any SocketException from listing the interfaces is not caught and reaches the caller, as the
	// method's throws clause allows.
	Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
	while (interfaces.hasMoreElements()) {
	    NetworkInterface ni = interfaces.nextElement();
	    if (ni.getName().equals("eth0")) {
	        Enumeration<InetAddress> addresses = ni.getInetAddresses();
	        while (addresses.hasMoreElements()) {
	            InetAddress address = addresses.nextElement();
	            if (!address.isLinkLocalAddress()) {
	                String inet =address.getHostAddress();
	                line=inet;
	            }
	        }
	    }
	}
	// If eth0 is absent or has no usable address, the address of this host's own name is used.
	if (line == null) {
	    line = InetAddress.getLocalHost().getHostAddress();
	}
	String output = null;
	String filename = "/etc/hosts";
	try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
	    String hostsLine;
	    while ((hostsLine = reader.readLine()) != null) {
	        // Only a line whose address field is the address matches.
	        if (hostsLine.trim().split("\\s+")[0].equals(line)) {
	            output = hostsLine.replace(line, "");
	            fiOutput=output.trim();
	            finalOutput=fiOutput.replaceAll("#\\s*", "");
	        }
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return(finalOutput);
}
/**
 * The status command's exit code is never examined. Only the text of its first "Active:" line
 * decides the result, which is null when that line is missing.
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
 * Only a row ending in "/zallavia" is parsed, and it returns the available size. Otherwise, no
 * output included, the result is "Not Mounted".
 */
public static String mountZallavia() throws IOException
{
	String path = "/zallavia";
	// The indexes below assume df's seven columns: filesystem, type, size, used, available, use%
	// and mount point.
	Process process = Runtime.getRuntime().exec("df -hT " + path);
	BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	String line;
	String size=null,used=null,available=null,use=null,mountedOn=null,MountedOn = "Not Mounted";
	while ((line = reader.readLine()) != null) 
	{
		String[] parts = line.split("\\s+");
		// The header row ends in "on" and is always skipped here. A /zallavia that is not its own
		// mount shows its parent mount point, such as "/", and so also yields "Not Mounted".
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
		// The available column, for example "45G", becomes the return value, and the loop stops at
		// this first matching row.
		MountedOn = available;
		break;
	}
	reader.close();
	process.destroy();
	return MountedOn;

}
/**
 * The largest unit that is at least 1 is used, so 1048576 bytes yield "001.0 MB". Zero or
 * negative input yields KB.
 */
private static String callTotal(double total) 
{
	double totalKb = total / 1024.0;
	double totalMb = totalKb / 1024.0;
	double totalGb = totalMb / 1024.0;
	// The pattern forces at least three integer digits and one decimal place, so 0.5 KB prints as
	// "000.5 KB" and 1536 GB as "1536.0 GB".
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


}
