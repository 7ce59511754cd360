package com.zallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** TestMain, the statistics collector, against the stand-ins and host files laid out here. */
public class TestMainTest {

	@BeforeEach
	public void stubs() throws Exception {
		Fixtures.stubs();
		Files.createDirectories(Paths.get(Fixtures.CONFIG).getParent());
		Files.copy(Paths.get("zallavia_config.sh"), Paths.get(Fixtures.CONFIG), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The files and documents that one run of TestMain reads on this machine, named localhost. */
	public static void machine() throws Exception {
		Fixtures.write("/etc/apache2/mods-enabled/mpm_prefork.conf", "StartServers 4", "MinSpareServers 2",
				"MaxSpareServers 6", "MaxRequestWorkers 120", "MaxConnectionsPerChild 1000");
		Fixtures.write("/etc/mongod.conf", "storage:", "  wiredTiger:", "    engineConfig:", "      cacheSizeGB: 3");
		Fixtures.write("/zallavia/installed_version", "5.1.0", "5.2.1");
		String retry = " no files to upload so wait and then retry";
		Fixtures.write(LogJobsTest.JOB_LOG, "[DEBUG] " + LogJobsTest.logTime(3) + "pool-1-thread-00001" + retry,
				"x usinggraph -> 429 y", "[DEBUG] " + LogJobsTest.logTime(2) + "pool-1-thread-00002" + retry,
				"x usinggraph----429", "[DEBUG] " + LogJobsTest.logTime(1) + "pool-1-thread-00001" + retry);
		Fixtures.write(LogJobsTest.BUILDER_LOG, "[INFO] ##batch id >>>>b0", "", "[INFO] ##batch id >>>>b1",
				"[INFO] ##batch id >>>>b2");
		Fixtures.insert("zallavia001", "PRIVACY_GATEWAY", "{gatewayName: 'localhost', isActive: true, componentsProperties: "
				+ "{noOfThreads: '10', pgOverloadLimit: '20', uploadFileSizeLimitInMB: '100'}}");
		DatabaseCallsTest.cloud("zcloud", "ODB Enabled", "Versioning Enabled");
	}

	@Test
	public void collectsThisMachine() throws Throwable {
		machine();
		Process apache = Fixtures.process("apache2", "/bin/sleep", "60");
		try {
			Thread.sleep(1500);
			TestMain.main(new String[0]);
		} finally {
			apache.destroy();
		}
		Document machine = Fixtures.collection("WorkerDataBase", "Machine_localhost").find().first();
		assertEquals("localhost", machine.get("SystemName"));
		assertEquals(0, machine.get("ServerType"));
		assertEquals(4, machine.get("StartServer"));
		assertEquals(0, machine.get("MaxClients"));
		assertEquals(1000, machine.get("MaxConnectionsPerChild"));
		assertEquals("3", machine.get("MongoCapValue"));
		assertEquals("5.2.1", machine.get("MachineVersion"));
		assertEquals("10", machine.get("OutgoingThread"));
		assertEquals("20", machine.get("IncomingThread"));
		assertEquals("100", machine.get("uploadFileSizeLimitInMB"));
		assertEquals("8", machine.get("Outgoingutilized"));
		assertEquals("3", machine.get("incomingutilized"));
		assertEquals("2", machine.get("Grep429"));
		assertEquals(true, machine.get("blukryptStatus"));
		assertTrue(machine.getString("apache2Uptime").matches("[1-9][0-9]*s"), machine.getString("apache2Uptime"));
		assertEquals("N/A", machine.get("memcachedUptime"));

		try (HSSFWorkbook licence = new HSSFWorkbook(new FileInputStream("/zallavia/OpcenterFiles/licence.xls"))) {
			HSSFSheet details = licence.getSheet("Licence Details");
			assertEquals("zcloud", details.getRow(1).getCell(0).getStringCellValue());
			assertEquals(500, details.getRow(1).getCell(1).getNumericCellValue());
			assertEquals("Empty", details.getRow(1).getCell(2).getStringCellValue());
			HSSFSheet additional = licence.getSheet("LicenceAdditional");
			assertEquals("ODB Enabled", additional.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Versioning Enabled", additional.getRow(1).getCell(0).getStringCellValue());
		}
	}

	@Test
	public void serverType() throws Exception {
		Fixtures.write(Fixtures.CONFIG, "SERVER_TYPE=\"1 2\"");
		assertEquals(8, TestMain.getServertype());
		Fixtures.write(Fixtures.CONFIG, "SERVER_TYPE=abc");
		assertEquals(10, TestMain.getServertype());
	}

	@Test
	public void zallaviaMount() throws Exception {
		Files.createDirectories(Paths.get("/zallavia"));
		assertEquals("Not Mounted", TestMain.mountZallavia());
		assertEquals(0, new ProcessBuilder("mount", "-t", "tmpfs", "-o", "size=64m", "tmpfs", "/zallavia").start().waitFor());
		try {
			assertEquals("64M", TestMain.mountZallavia());
		} finally {
			new ProcessBuilder("umount", "/zallavia").start().waitFor();
		}
	}

	@Test
	public void sizeText() {
		assertEquals("001.5 GB", TestMain.callTotal(1610612736));
		assertEquals("000.0 KB", TestMain.callTotal(0));
	}
}
