package com.zallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.zallavia.stubs.Launcher;

import jakarta.mail.internet.MimeMessage;

/** OutdatedVersionMail, the report job, end to end through the stand-ins, and its rules. */
public class OutdatedVersionMailTest {

	@BeforeEach
	public void stubs() throws Exception {
		new TestMainTest().stubs();
	}

	private static String cell(HSSFSheet sheet, int row, int column) {
		return sheet.getRow(row).getCell(column).toString();
	}

	@Test
	public void reportMailAndAgeing() throws Throwable {
		TestMainTest.machine();
		TestMain.main(new String[0]);
		Fixtures.insert("zallavia001", "PRIVACY_GATEWAY", "{gatewayName: 'gw2'}");
		Fixtures.insert("WorkerDataBase", "Machine_gw2", "{SystemName: 'gw2', ServerType: 0, Processor: '4 Cores'}");
		Fixtures.insert("zallavia001", "MONGO_PROPERTIES", "{lastsucessfulbackuptime: '12/12/2026 02:00:00'}");
		Fixtures.insert("zallavia", "CLOUD_PROPERTIES", "{oneDriveBackupType: 'MUX'}");
		DatabaseCallsTest.msAppSetting();
		Fixtures.insert("zallavia001", "USER",
				"{userName: 'alice', emailId: 'alice@zallavia.example', odbLoginId: 'alice@zallavia.example', active: true, deleted: false, backupTargetErrorCode: 201, softBlockEnabled: 'true'}",
				"{userName: 'bob', emailId: 'bob@zallavia.example', odbLoginId: 'ghost@zallavia.example', active: true, softBlockEnabled: true}",
				"{userName: 'carol', emailId: 'carol@zallavia.example', active: true}",
				"{userName: 'dave', emailId: 'bob@zallavia.example', active: false, deleted: true, softBlockEnabled: true}",
				"{userName: 'gina', softBlockEnabled: true}");
		Fixtures.insert("zallavia001", "DEVICE", "{userName: 'alice'}");
		Fixtures.insert("zallavia001", "BLACK_LIST_USER", "{userName: 'erin', responseCode: '404'}",
				"{userName: 'frank', responseCode: '500'}");
		Fixtures.insert("zallavia", "PRODUCT_RELEASE", "{productMinorGroup: 'mac', productVersion: '5.2.1'}",
				"{productMinorGroup: 'windows', productVersion: '5.1.0'}");
		Fixtures.insert("zallavia001", "BACKUP_POLICY", "{policyName: 'STATISTICS_COLLECTOR', dedup: 'Disabled'}");
		long day = TimeUnit.DAYS.toMillis(1);
		for (Object[] batch : new Object[][] { { "RESTORE", 5 }, { "RESTORE", 40 }, { "BACKUP", 2 } }) {
			Fixtures.collection("zallavia001", "BACKUP_BATCH").insertOne(new Document("jobType", batch[0])
					.append("batchStartTimestamp", System.currentTimeMillis() - (Integer) batch[1] * day));
		}
		Fixtures.write("/etc/init.d/tomcat-job1", "JAVA_OPTS=\"-Xmx2048m\"");
		Fixtures.write("/etc/init.d/tomcat-pcb1", "JAVA_OPTS=\"-Xmx1024m\"");
		Files.deleteIfExists(Paths.get("/zallavia/bkpOverview/Backup_OverviewStatus.xlsx"));

		DatabaseCallsTest.agedWorkerData(() -> OutdatedVersionMail.main(new String[0]));

		try (HSSFWorkbook statistic = new HSSFWorkbook(new FileInputStream("/zallavia/OpcenterFiles/statistic.xlsx"))) {
			HSSFSheet machines = statistic.getSheet("Statistics");
			assertEquals("localhost", cell(machines, 1, 0));
			assertEquals("4.0", cell(machines, 1, 39));
			assertEquals("2048", cell(machines, 1, 46));
			assertEquals("1024", cell(machines, 1, 47));
			assertEquals("12/12/2026 02:00:00", cell(machines, 1, 48));
			assertEquals("enabled", cell(machines, 1, 53));
			assertEquals("100", cell(machines, 1, 55));
			assertEquals("gw2", cell(machines, 2, 0));
			assertEquals("4 Cores", cell(machines, 2, 5));
			assertEquals("0.0", cell(machines, 2, 55));
			HSSFSheet users = statistic.getSheet("usersTotal");
			assertEquals(Arrays.asList("3.0", "1.0", "zcloud", "150", "2.0", "1.0", "2.0", "2.0", "1.0", "odbstorage"),
					Arrays.asList(cell(users, 1, 0), cell(users, 1, 1), cell(users, 1, 2), cell(users, 1, 4),
							cell(users, 1, 6), cell(users, 1, 7), cell(users, 1, 8), cell(users, 1, 10), cell(users, 1, 12),
							cell(users, 1, 13)));
			HSSFSheet blacktwo = statistic.getSheet("blacktwo");
			assertEquals("BlackList 201", cell(blacktwo, 0, 0));
			assertEquals("alice", cell(blacktwo, 1, 0));
			HSSFSheet blackfour = statistic.getSheet("blackfour");
			assertEquals("Blacklist 404", cell(blackfour, 0, 0));
			assertEquals("erin", cell(blackfour, 1, 0));
			assertNull(blackfour.getRow(2));
			assertEquals("true", cell(statistic.getSheet("MUX-MIX"), 0, 0).toLowerCase());
			assertEquals("carol@zallavia.example|40.0", cell(statistic.getSheet("StorageExceeded"), 0, 0));
			assertNull(statistic.getSheet("StorageExceeded").getRow(1));
			assertEquals("mac|5.2.1", cell(statistic.getSheet("Agent Version"), 0, 0));
			assertEquals("dave", cell(statistic.getSheet("Block User"), 0, 0));
			assertEquals("alice", cell(statistic.getSheet("SoftBlockUsers"), 0, 0));
			assertEquals("bob", cell(statistic.getSheet("SoftBlockUsers"), 1, 0));
			assertEquals("dave", cell(statistic.getSheet("deletedUsersList"), 0, 0));
		}
		try (XSSFWorkbook overview = new XSSFWorkbook(new FileInputStream("/zallavia/bkpOverview/Backup_OverviewStatus.xlsx"))) {
			assertEquals("zcloud", overview.getSheetAt(0).getRow(0).getCell(1).getStringCellValue());
		}
		try (HSSFWorkbook mux = new HSSFWorkbook(new FileInputStream("/zallavia/OpcenterFiles/muxFile.xlsx"))) {
			HSSFSheet details = mux.getSheet("MuxDetails");
			assertEquals("odbloginId", cell(details, 0, 0));
			// a row each for alice and the login Graph doesn't know, which stays empty
			int alice = details.getRow(1).getLastCellNum() > 0 ? 1 : 2;
			assertEquals("alice@zallavia.example", cell(details, alice, 0));
			assertEquals(-1, details.getRow(3 - alice).getLastCellNum());
			assertEquals("carol", cell(mux.getSheet("usersMux"), 0, 0));
		}

		MimeMessage[] mails = Launcher.mail.getReceivedMessages();
		assertEquals(1, mails.length);
		assertTrue(mails[0].getSubject().matches("Statistics_localhost\\|[0-9]+"), mails[0].getSubject());
		assertEquals(Arrays.asList("statistic.xlsx", "Machine_statistics.xlsx", "Licence.xls", "muxFile.xlsx"),
				DatabaseCallsTest.attachments(mails[0]));
	}

	@Test
	public void storageTypeLastLicenceWins() {
		DatabaseCallsTest.cloud("first", "ODB Enabled", "Google Drive Enabled");
		assertEquals(1, OutdatedVersionMail.getstorageType());
		DatabaseCallsTest.cloud("second", "AzureBlob Enabled");
		assertEquals(3, OutdatedVersionMail.getstorageType());
	}

	@Test
	public void mixCountsAsMuxed() {
		Fixtures.insert("zallavia", "CLOUD_PROPERTIES", "{oneDriveBackupType: 'NON-MUX'}");
		assertFalse(OutdatedVersionMail.getCheckMux());
		Fixtures.insert("zallavia", "CLOUD_PROPERTIES", "{oneDriveBackupType: 'MIX'}");
		assertTrue(OutdatedVersionMail.getCheckMux());
	}

	@Test
	public void backupPolicyDisabled() {
		Fixtures.insert("zallavia001", "BACKUP_POLICY", "{policyName: 'Office', dedup: 'Disabled'}");
		assertEquals("disabled", OutdatedVersionMail.BackupPolicy());
	}
}
