/*
 * Writes a spreadsheet listing every regular file under the folder given as the only argument, one
 * row per file with its name, containing folder and readable size. main checks the argument and
 * folder, builds the header row, then hands the sheet to the recursive walk, which appends rows.
 * The workbook is saved as FileInformation.xlsx in the working directory.
 */
package com.zallavia;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FilesSizes {

	public static void main(String[] args) {
	    if (args.length == 1) {
	        String folderPath = args[0];
	        File folder = new File(folderPath);

	        if (folder.exists() && folder.isDirectory()) {
	            Workbook workbook = new XSSFWorkbook();
	            Sheet sheet = workbook.createSheet("File Information");

	            // Create header row
	            Row headerRow = sheet.createRow(0);
	            headerRow.createCell(0).setCellValue("Filename");
	            headerRow.createCell(1).setCellValue("Folder Path");
	            headerRow.createCell(2).setCellValue("Size");

	            try {
	                listFiles(folder, folder.getAbsolutePath(), sheet);

	                // Write the Excel file
	                try (FileOutputStream outputStream = new FileOutputStream("FileInformation.xlsx")) {
	                    workbook.write(outputStream);
	                    System.out.println("Excel file created successfully.");
	                } catch (Exception e) {
	                    System.out.println("Error occurred while creating the Excel file.");
	                    e.printStackTrace();
	                }

	            } catch (Exception e) {
	                System.out.println("Error occurred while processing the folder: " + folderPath);
	                e.printStackTrace();
	            }
	        } else {
	            System.out.println("Invalid folder path or the folder does not exist.");
	        }
	    } else {
	        System.out.println("Please provide the folder path");
	    }
	}

	/**
	 * Depth-first walk: a null listing, as for an unreadable folder, is skipped, and entries come
	 * in whatever order listFiles returns them.
	 */
	private static void listFiles(File folder, String parentFolderPath, Sheet sheet) {
		File[] files = folder.listFiles();

		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					String filename = file.getName();
					long size = file.length();

					// Each row is appended after the last written row, so a file listed after a
					// subfolder goes below that subfolder's rows.
					Row dataRow = sheet.createRow(sheet.getLastRowNum() + 1);
					dataRow.createCell(0).setCellValue(filename);
					dataRow.createCell(1).setCellValue(parentFolderPath);
					dataRow.createCell(2).setCellValue(convertSize(size));
				} else if (file.isDirectory()) {
					// Recursion passes the subfolder's own absolute path, so column two is always
					// the file's direct parent.
					listFiles(file, file.getAbsolutePath(), sheet);
				}
			}
		}
	}

	/**
	 * Divides by 1024 until the value is under 1024 or already in GB, then formats with two
	 * decimals: 1536 gives 1.50 KB, 5,000,000,000 gives 4.66 GB, and larger sizes stay in GB.
	 */
	private static String convertSize(long size) {
		String[] units = { "B", "KB", "MB", "GB" };
		int unitIndex = 0;
		double fileSize = size;

		while (fileSize >= 1024 && unitIndex < units.length - 1) {
			fileSize /= 1024;
			unitIndex++;
		}

		return String.format("%.2f %s", fileSize, units[unitIndex]);
	}
}
