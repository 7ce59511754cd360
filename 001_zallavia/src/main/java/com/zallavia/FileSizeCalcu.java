/*
 * Measures a fixed directory's size with Commons IO, retrying while the result is 0 for up to 10
 * seconds.
 */
package com.zallavia;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class FileSizeCalcu {
	public static void main(String[] args) {
		long startTime = System.currentTimeMillis(); // Record the start time

		// Set the maximum duration in milliseconds (10 seconds)
		long maxDuration = 10_000;

		long size = 0;
		// Each pass rescans the whole tree; an empty directory keeps size 0, so it loops until the
		// limit and then reports a timeout.
		while (size == 0 && (System.currentTimeMillis() - startTime) < maxDuration) {
			size = FileUtils.sizeOfDirectory(new File("C:\\Users\\SampleUser"));
			System.out.println(System.currentTimeMillis() - startTime);
		}

		if (size > 0) {
			System.out.println("Size: " + size + " bytes");
		} else {
			System.out.println("Program timed out after 10 seconds.");
		}
	}

}
