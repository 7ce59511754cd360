package com.zallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** IncomingGrep, GrepNow, MongoConfigReader and MongoDBMemoryUtilization on logs and files laid out here. */
public class LogJobsTest {

	public static final String BUILDER_LOG = "/zallavia/log/tomcat-pcb1/BlukryptBuilder.log";
	public static final String JOB_LOG = "/zallavia/log/tomcat-job1/BlukryptJob.log";

	/** The log time of minutes ago, as the code reads it at characters 8 to 26. */
	public static String logTime(int minutes) {
		return LocalDateTime.now().minusMinutes(minutes).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
	}

	@Test
	public void incomingBatchIds() throws Throwable {
		Fixtures.write(BUILDER_LOG, "[INFO] ##batch id >>>>before1", "", "[INFO] ##batch id >>>>abc1",
				"[INFO] ##batch id >>>>abc2", "[INFO] ##batch id >>>>abc1");
		try {
			String output = Fixtures.output(() -> IncomingGrep.main(new String[0]));
			// the blank line is read past, up to the top of the file
			assertTrue(output.contains("The Final count is : 3"), output);
			assertEquals(Arrays.asList("##batch id >>>>abc1", "##batch id >>>>abc2", "##batch id >>>>abc1",
					"##batch id >>>>before1"), Files.readAllLines(Paths.get("id.txt")));
		} finally {
			Files.deleteIfExists(Paths.get("id.txt"));
		}
	}

	@Test
	public void incomingStopsAtDebugLineOlderThanThirtyMinutes() throws Throwable {
		List<String> lines = new ArrayList<>();
		lines.add("[INFO] ##batch id >>>>old1");
		lines.add("[DEBUG] " + logTime(120) + " ##batch id >>>>edge1");
		lines.add("[DEBUG] " + logTime(10) + " ##batch id >>>>recent1");
		lines.add("[INFO] ##batch id >>>>recent2");
		for (int i = 0; i < 999; i++) {
			lines.add("[INFO] ##batch id >>>>new" + (i % 5));
		}
		Fixtures.write(BUILDER_LOG, lines.toArray(new String[0]));
		try {
			String output = Fixtures.output(() -> IncomingGrep.main(new String[0]));
			assertTrue(output.contains("The Final count is : 8"), output);
		} finally {
			Files.deleteIfExists(Paths.get("id.txt"));
		}
	}

	@Test
	public void graph429Count() throws Exception {
		Files.deleteIfExists(Paths.get(JOB_LOG));
		assertEquals("0", GrepNow.Grepfour());
		Fixtures.write(JOB_LOG, "x usinggraph -> 429 y", "x usinggraph----429", "x usinggraph 200");
		assertEquals("2", GrepNow.Grepfour());
	}

	@Test
	public void mongoPorts() throws Throwable {
		Fixtures.write("/etc/mongod.conf", "net:", "  port: 48765", "---", "storage:", "  dbPath: /data", "---", "net:",
				"  port: 27018");
		String output = Fixtures.output(() -> MongoConfigReader.main(new String[0]));
		assertEquals("MongoDB port: 48765\nMongoDB port: 27018\n", output);
	}

	@Test
	public void mongodMemoryShare() throws Throwable {
		// A process named mongod, whatever its PID, holding 600 MB
		Process mongod = Fixtures.process("mongod", "/usr/bin/perl", "-e", "$x = 'x' x 600000000; sleep 60");
		try {
			Thread.sleep(3000);
			String output = Fixtures.output(() -> MongoDBMemoryUtilization.main(new String[0]));
			Matcher share = Pattern.compile("Memory Utilization: ([0-9.]+)").matcher(output);
			assertTrue(share.find(), output);
			assertTrue(Double.parseDouble(share.group(1)) > 1.0, output);
		} finally {
			mongod.destroy();
		}
	}
}
