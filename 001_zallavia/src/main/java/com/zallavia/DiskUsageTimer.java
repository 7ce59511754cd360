/*
 * Runs du on one upload folder through bash with a 10-second limit, echoes each output line, and
 * reports the first field of the last line as the folder size, or N/A. A background thread drains
 * the merged output while the main thread waits on the process, then joins the thread before
 * reading the shared one-slot array.
 */
package com.zallavia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class DiskUsageTimer {

	public static void main(String[] args) {
		String command = "du -sch /zallavia/chambal/upload";
		int timeoutSeconds = 10;

		// A one-slot array lets the lambda store a value that the main thread reads after join.
		String[] totalSize = new String[1]; // Array to hold the totalSize value

		try {
			ProcessBuilder processBuilder = new ProcessBuilder("bash", "-c", command);

			processBuilder.redirectErrorStream(true);

			Process process = processBuilder.start();

			Thread readerThread = new Thread(() -> {
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					String line;
					while ((line = reader.readLine()) != null) {
						System.out.println(line);

						String[] parts = line.split("\\s+");
						if (parts.length >= 1) {

							// Each line overwrites the slot, so with -c the last line, the grand
							// total, wins.
							totalSize[0] = parts[0]; // Set the totalSize value

						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			});

			readerThread.start();

			boolean completed = process.waitFor(timeoutSeconds, TimeUnit.SECONDS);

			if (!completed) {

				process.destroy();
				System.out.println("N/A");
			}

			readerThread.join(); // Wait for the reader thread to finish before accessing totalSize

			String FinalSize = null;

			if (totalSize[0] != null) {
				System.out.println("Total size: " + totalSize[0]);
				FinalSize = totalSize[0];

			} else {
				FinalSize = "N/A";
				System.out.println("Total size is not available.");
			}

			System.out.println("The final value of the Size of the folder is : " + FinalSize);

		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

}
