package com.zallavia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MongoDBMemoryUtilization {
    public static void main(String[] args) {
    	
        try {
        	
            // top runs once in batch mode over every process, so mongod is found whatever its PID.
            ProcessBuilder processBuilder = new ProcessBuilder("top", "-b", "-n", "1");
            Process process = processBuilder.start();

           
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("mongod")) {
                        String[] parts = line.trim().split("\\s+"); 
                        // Field 9 of a default top process line is %MEM. A line with fewer fields
                        // throws ArrayIndexOutOfBoundsException, which is not caught.
                        String memoryUtilization = parts[9];
                        System.out.println("Memory Utilization: " + memoryUtilization);
                        break;
                    }
                }
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
