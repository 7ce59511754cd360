package com.zallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.bson.Document;
import org.bson.types.ObjectId;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.mongodb.DBRef;
import com.zallavia.stubs.Launcher;

import jakarta.mail.internet.MimeMessage;

/** The 002 calls that read the database, Graph and the mail server, through the stand-ins. */
public class DatabaseCallsTest {

	@BeforeEach
	public void stubs() throws Exception {
		Fixtures.stubs();
	}

	/** A CLOUD document whose cloudCustomisableDetails point at licences of these names. */
	public static void cloud(String cloudName, String... licences) {
		List<DBRef> references = new ArrayList<>();
		for (String licence : licences) {
			ObjectId id = new ObjectId();
			Fixtures.collection("zallavia", "CLOUD_CUSTOMIZABLE_DETAILS").insertOne(new Document("_id", id).append("name", licence));
			references.add(new DBRef("CLOUD_CUSTOMIZABLE_DETAILS", id));
		}
		Fixtures.collection("zallavia", "CLOUD").insertOne(new Document("cloudName", cloudName)
				.append("validityPeriod", 1830297600000L).append("noOfDevicesAllowed", 500)
				.append("noOfBackupUsersAllowed", 150).append("noOfSyncUsersAllowed", 50)
				.append("cloudCustomisableDetails", references));
	}

	public static void msAppSetting() {
		Fixtures.insert("zallavia001", "MS_APP_SETTING",
				"{clientId: 'client', clientSecretKey: 'secret', tenantId: 'zallavia.example'}");
	}

	/** Runs ageing on WorkerCollection documents of 200 and 10 days ago: the recent one stays. */
	public static void agedWorkerData(Runnable ageing) {
		long day = TimeUnit.DAYS.toMillis(1);
		Date old = new Date(System.currentTimeMillis() - 200 * day);
		Date recent = new Date(System.currentTimeMillis() - 10 * day);
		Fixtures.collection("WorkerDataBase", "WorkerCollection").insertMany(Arrays.asList(
				new Document("Date & Time ", old), new Document("Date & Time ", recent)));
		ageing.run();
		List<Object> left = new ArrayList<>();
		for (Document doc : Fixtures.collection("WorkerDataBase", "WorkerCollection").find()) {
			left.add(doc.get("Date & Time "));
		}
		Fixtures.collection("WorkerDataBase", "WorkerCollection").drop();
		assertEquals(Arrays.asList(recent), left);
	}

	@Test
	public void workerDataAgeing() {
		agedWorkerData(FinalMailReader::MongoAgeing);
		agedWorkerData(NewMail::MongoAgeing);
	}

	@Test
	public void backupPolicy() {
		assertEquals("enabled", FinalMailReader.BackupPolicy());
		Fixtures.insert("zallavia001", "BACKUP_POLICY", "{policyName: 'STATISTICS_COLLECTOR', dedup: 'Disabled'}");
		assertEquals("enabled", FinalMailReader.BackupPolicy());
		Fixtures.insert("zallavia001", "BACKUP_POLICY", "{policyName: 'Office', dedup: 'Disabled'}");
		assertEquals("disabled", FinalMailReader.BackupPolicy());
	}

	@Test
	public void muxFlag() {
		assertFalse(FinalMailReader.checkMux());
		Fixtures.insert("zallavia", "CLOUD_PROPERTIES", "{oneDriveBackupType: 'MIX'}");
		assertTrue(FinalMailReader.checkMux());
		assertTrue(NewMail.checkMux());
		Fixtures.insert("zallavia", "CLOUD_PROPERTIES", "{oneDriveBackupType: 'NON-MUX'}");
		assertFalse(NewMail.checkMux());
	}

	@Test
	public void usersWithAndWithoutDevice() {
		Fixtures.insert("zallavia001", "USER", "{userName: 'alice'}", "{userName: 'bob'}", "{userName: 'carol'}",
				"{userName: 'alice'}");
		Fixtures.insert("zallavia001", "DEVICE", "{userName: 'alice'}", "{userName: 'alice'}", "{userName: 'erin'}");
		assertEquals(Arrays.asList(1, 2), FinalMailReader.activeUser());
		assertEquals(Arrays.asList(1, 2), NewMail.activeUser());
	}

	@Test
	public void storageType() {
		assertEquals(0, FinalMailReader.storageType());
		cloud("first", "ODB Enabled", "Versioning Enabled");
		assertEquals(2, FinalMailReader.storageType());
		cloud("second", "Google Drive Enabled");
		assertEquals(1, FinalMailReader.storageType());
	}

	@Test
	public void reportMail() throws Exception {
		for (String file : new String[] { "/zallavia/OpcenterFiles/statistic.xlsx", "/zallavia/OpcenterFiles/licence.xls",
				"/zallavia/OpcenterFiles/muxFile.xlsx", "/zallavia/bkpOverview/Backup_OverviewStatus.xlsx",
				"/home/zallavia/files/statistic.xlsx", "/home/zallavia/files/licence.xls",
				"/home/zallavia/files/muxFile.xlsx" }) {
			Fixtures.write(file, file);
		}
		cloud("zcloud", "ODB Enabled");
		FinalMailReader.SendMail("box1");
		Fixtures.collection("zallavia", "CLOUD").drop();
		FinalMailReader.SendMail("box2");
		NewMail.SendMail("box3");

		MimeMessage[] mails = Launcher.mail.getReceivedMessages();
		assertEquals(3, mails.length);
		assertEquals("Machine_box1", mails[0].getSubject());
		assertEquals(Arrays.asList("statistic.xlsx", "Machine_statistics.xlsx", "Licence.xls", "muxFile.xlsx"), attachments(mails[0]));
		assertEquals(Arrays.asList("statistic.xlsx", "Machine_statistics.xlsx", "Licence.xls"), attachments(mails[1]));
		assertEquals("Machine_box3", mails[2].getSubject());
		assertEquals(Arrays.asList("statistic.xlsx", "Machine_statistics.xlsx", "Licence.xls", "muxFile.xlsx"), attachments(mails[2]));
	}

	/** The file names of a mail's attachments, in order, read from the raw message. */
	public static List<String> attachments(MimeMessage mail) {
		Matcher matcher = Pattern.compile("filename=\"?([^\"\\s;]+)").matcher(GreenMailUtil.getWholeMessage(mail));
		List<String> names = new ArrayList<>();
		while (matcher.find()) {
			names.add(matcher.group(1));
		}
		return names;
	}

	@Test
	public void oneDriveUsage() throws Throwable {
		msAppSetting();
		Fixtures.insert("zallavia001", "USER", "{userName: 'alice', emailId: 'nobody@zallavia.example', odbLoginId: 'alice@zallavia.example'}",
				"{userName: 'carol', emailId: 'carol@zallavia.example'}", "{userName: 'bob', emailId: 'bob@zallavia.example'}",
				"{userName: 'ghost', emailId: 'ghost@zallavia.example', odbLoginId: ''}", "{userName: 'dan'}");
		assertEquals(Arrays.asList("carol@zallavia.example|40.0"), NewMail.checkStorage());

		HSSFSheet sheet = new HSSFWorkbook().createSheet("MuxDetails");
		String output = Fixtures.output(() -> {
			NewMail.odbDetails("alice@zallavia.example", 1, sheet, "client", "secret", "zallavia.example");
			NewMail.odbDetails("ghost@zallavia.example", 2, sheet, "client", "secret", "zallavia.example");
		});
		aliceQuotaRow(sheet.getRow(1));
		assertEquals(-1, sheet.getRow(2).getLastCellNum());
		assertTrue(output.contains("404 ERORR"));
	}

	/** The quota row of alice@zallavia.example, whom the Graph stand-in knows with 10 of 100 GB used. */
	public static void aliceQuotaRow(HSSFRow row) {
		assertEquals("alice@zallavia.example", row.getCell(0).getStringCellValue());
		assertEquals("100.0 GB", row.getCell(1).getStringCellValue());
		assertEquals("010.0 GB", row.getCell(2).getStringCellValue());
		assertEquals("090.0 GB", row.getCell(3).getStringCellValue());
		assertEquals("normal", row.getCell(4).getStringCellValue());
		assertEquals(10.0, row.getCell(5).getNumericCellValue());
	}
}
