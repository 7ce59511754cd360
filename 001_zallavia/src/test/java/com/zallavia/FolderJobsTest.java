package com.zallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** DiskUsageTimer, FileSizeCalcu and FilesSizes on folders laid out here. */
public class FolderJobsTest {

	private static void sized(String path, int bytes) throws Exception {
		Files.createDirectories(Paths.get(path).getParent());
		Files.write(Paths.get(path), new byte[bytes]);
	}

	@Test
	public void uploadFolderSize() throws Throwable {
		FileUtils.deleteDirectory(new File("/zallavia/chambal/upload"));
		sized("/zallavia/chambal/upload/part.bin", 1500000);
		String output = Fixtures.output(() -> DiskUsageTimer.main(new String[0]));
		assertTrue(output.contains("The final value of the Size of the folder is : 1.5M"), output);
	}

	@Test
	public void sampleUserFolderSize() throws Throwable {
		File folder = new File("C:\\Users\\SampleUser");
		sized(folder.getPath() + "/notes.txt", 1234);
		try {
			String output = Fixtures.output(() -> FileSizeCalcu.main(new String[0]));
			assertTrue(output.contains("Size: 1234 bytes"), output);
		} finally {
			FileUtils.deleteDirectory(folder);
		}
	}

	@Test
	public void fileInformationWorkbook() throws Throwable {
		FileUtils.deleteDirectory(new File("/tmp/zallavia-files"));
		sized("/tmp/zallavia-files/a.bin", 1536);
		sized("/tmp/zallavia-files/sub/b.txt", 10);
		sized("/tmp/zallavia-files/sub/deeper/one.txt", 1);
		sized("/tmp/zallavia-files/k.bin", 2500000);
		FilesSizes.main(new String[] { "/tmp/zallavia-files" });
		Map<String, String> rows = new HashMap<>();
		try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream("FileInformation.xlsx"))) {
			Sheet sheet = workbook.getSheet("File Information");
			assertEquals("Filename", sheet.getRow(0).getCell(0).getStringCellValue());
			for (int i = 1; i <= sheet.getLastRowNum(); i++) {
				Row row = sheet.getRow(i);
				rows.put(row.getCell(0).getStringCellValue(),
						row.getCell(1).getStringCellValue() + " " + row.getCell(2).getStringCellValue());
			}
		} finally {
			Files.delete(Paths.get("FileInformation.xlsx"));
		}
		// On this machine's file system "sub" is listed between a.bin and k.bin, so k.bin's row
		// comes after the subfolder's rows.
		assertEquals(Map.of("a.bin", "/tmp/zallavia-files 1.50 KB", "b.txt", "/tmp/zallavia-files/sub 10.00 B",
				"one.txt", "/tmp/zallavia-files/sub/deeper 1.00 B", "k.bin", "/tmp/zallavia-files 2.38 MB"), rows);

		assertTrue(Fixtures.output(() -> FilesSizes.main(new String[0])).contains("Please provide the folder path"));
		assertTrue(Fixtures.output(() -> FilesSizes.main(new String[] { "/tmp/zallavia-none" }))
				.contains("Invalid folder path or the folder does not exist."));
	}
}
