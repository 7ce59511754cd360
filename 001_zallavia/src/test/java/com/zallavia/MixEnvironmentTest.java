package com.zallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** MixEnvironment and GetDeletedUsersList against the stand-ins. */
public class MixEnvironmentTest {

	@BeforeEach
	public void stubs() throws Exception {
		Fixtures.stubs();
		Files.createDirectories(Paths.get("/zallavia/OpcenterFiles"));
		Files.createDirectories(Paths.get(Fixtures.CONFIG).getParent());
		Files.copy(Paths.get("zallavia_config.sh"), Paths.get(Fixtures.CONFIG), StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void muxQuotaRows() throws Throwable {
		Fixtures.insert("zallavia", "CLOUD_PROPERTIES", "{oneDriveBackupType: 'MUX'}");
		DatabaseCallsTest.msAppSetting();
		Fixtures.insert("zallavia001", "USER", "{userName: 'alice', odbLoginId: 'alice@zallavia.example'}",
				"{userName: 'ghost', odbLoginId: 'ghost@zallavia.example'}", "{userName: 'carol'}");
		String output = Fixtures.output(() -> MixEnvironment.main(new String[0]));
		assertTrue(output.contains("404 ERORR"), output);
		assertTrue(output.endsWith("\nMUX\n"), output);

		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream("/zallavia/OpcenterFiles/muxFile.xlsx"))) {
			HSSFSheet details = workbook.getSheet("MuxDetails");
			assertEquals("odbloginId", details.getRow(0).getCell(0).getStringCellValue());
			HSSFRow alice = details.getRow(1).getLastCellNum() > 0 ? details.getRow(1) : details.getRow(2);
			HSSFRow ghost = alice == details.getRow(1) ? details.getRow(2) : details.getRow(1);
			DatabaseCallsTest.aliceQuotaRow(alice);
			assertEquals(-1, ghost.getLastCellNum());
			assertEquals("carol", workbook.getSheet("usersMux").getRow(0).getCell(0).getStringCellValue());
		}
	}

	@Test
	public void mixWhenALoginIsNotTheEmail() throws Throwable {
		Fixtures.insert("zallavia", "CLOUD_PROPERTIES", "{isMuxedEnabled: false}");
		DatabaseCallsTest.msAppSetting();
		Fixtures.insert("zallavia001", "USER", "{userName: 'alice', emailId: 'alice@zallavia.example', odbLoginId: 'alice@zallavia.example'}");
		assertTrue(Fixtures.output(() -> MixEnvironment.main(new String[0])).endsWith("\nNON-MUX\n"));
		Fixtures.insert("zallavia001", "USER", "{userName: 'bob', emailId: 'bob@other.example', odbLoginId: 'bob@zallavia.example'}");
		assertTrue(Fixtures.output(() -> MixEnvironment.main(new String[0])).endsWith("\nMIX\n"));
	}

	@Test
	public void deletedUsers() throws Throwable {
		Fixtures.insert("zallavia001", "USER", "{userName: 'alice', deleted: false}", "{userName: 'dave', deleted: true}",
				"{userName: 'erin'}");
		String output = Fixtures.output(() -> GetDeletedUsersList.main(new String[0]));
		assertTrue(output.endsWith("dave\n1\n[dave]\n"), output);
	}
}
