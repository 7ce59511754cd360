/*
 * Scans a builder log backwards from its end, collecting batch id matches. It stops at the top of
 * the file, or, once the first 1000 lines have been read, at the first DEBUG line more than 30
 * minutes old. It then prints the total matches, every id and the distinct count, and writes all
 * ids, duplicates included, to id.txt in the working directory.
 */
package com.zallavia;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.input.ReversedLinesFileReader;

public class IncomingGrep {

	public static void main(String[] args) {
		String regex = "##batch id >>>>([a-z0-9]+)"; // Regular expression pattern to match the words

		Pattern pattern = Pattern.compile(regex);

		File file = new File("/zallavia/log/tomcat-pcb1/BlukryptBuilder.log");

		try {

			int counter = 0;
			int count = 0;
			List<Object> ids = new ArrayList<>();
			boolean stopReading = false;
			ReversedLinesFileReader reader = new ReversedLinesFileReader(file);

			 String format = "dd/MM/yyyy HH:mm:ss";
			    
			  
			    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
			    
			    
			    

			while (!stopReading) {

				String CurrentLine = reader != null ? reader.readLine() : null;

				if (CurrentLine != null) {

					Matcher matcher = pattern.matcher(CurrentLine);
					if (matcher.find()) {
						// group() is the whole match, so each id keeps its ##batch id >>>> prefix.
						String batchId = matcher.group();
						System.out.println(batchId);
						ids.add(batchId);
						count = count + 1;

					}

					++counter;

					// After the first 1000 lines, check each DEBUG line's timestamp
					if (counter == 1000) {
						
						
						if (CurrentLine.contains("[DEBUG]")) {
							System.out.println("Hello I am Printing Debug line");
							System.out.println(CurrentLine);
							
							 // Characters 8 to 26 hold the 19-character timestamp in dd/MM/yyyy
							 // HH:mm:ss form, which is read as local time.
							 String dateTimeStr = CurrentLine.substring(8, 27);
							    System.out.println(dateTimeStr);
							    LocalDateTime dateTime = LocalDateTime.parse(dateTimeStr, formatter);
				                Instant instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();
				                long Datemillis = instant.toEpochMilli();
				                long Currentmillis = Instant.now().toEpochMilli();
				                long millis = Currentmillis-Datemillis;
				                Duration duration = Duration.ofMillis(millis);
				                long minutes = duration.toMinutes();
				                System.out.println(minutes);
				                // Reading backwards, an entry over 30 minutes old marks the start
				                // of the window; continue goes to the loop test, which now ends
				                // the scan.
				                if(minutes > 30) {
				                	stopReading = true;
				                	continue;
				                	
				                }
				                		
							 
							 // Stepping back to 999 means the next line raises the counter to 1000
							 // again, so every later line is checked, not just the thousandth.
							 counter--;
							    
							   
								
						}
						 else {
							    counter--;
							}
						
					}

				} else {

					System.out.println("Line is ull");
					// The top of the file ends the scan; an empty line is read past.
					stopReading = true;

				}





			}
			reader.close();
			
			System.out.println(count);
			
			
			// count counts every match while total counts distinct ids, so a batch logged twice
			// adds 2 to count and 1 to total.
			long total = ids.stream()
	                .distinct()
	                .count();
			
			
			for (Object batchId : ids) {
				System.out.println(batchId);
			}

			System.out.println("The Final count is : " + total);
		

			try (BufferedWriter writer = new BufferedWriter(new FileWriter("id.txt"))) {
	            for (Object id : ids) {
	                writer.write(id.toString());
	                writer.newLine();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
			

		} catch (IOException ex) {

			ex.printStackTrace();
		}

	}

}
