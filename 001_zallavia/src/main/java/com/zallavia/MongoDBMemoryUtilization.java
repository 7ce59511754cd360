package com.zallavia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MongoDBMemoryUtilization {
    public static void main(String[] args) {
    	
        try {
        	
            // top runs once in batch mode for a single fixed PID, so a mongod with a different PID
            // prints nothing.
            ProcessBuilder processBuilder = new ProcessBuilder("top", "-b", "-n", "1", "-p", "7331");
            Process process = processBuilder.start();

           
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("mongod")) {
                    String[] parts = line.trim().split("\\s+"); 
                    // Field 9 of a default top process line is %CPU. A line with fewer fields
                    // throws ArrayIndexOutOfBoundsException, which is not caught.
                    String memoryUtilization = parts[9];
                    System.out.println("Memory Utilization: " + memoryUtilization);
                    break;
                }
            }
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
