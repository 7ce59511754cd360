package com.zallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The 002 calls that read this machine: its files, du, df and `service`. */
public class MachineReadersTest {

	private static final String PREFORK = "/etc/apache2/mods-enabled/mpm_prefork.conf";

	@Test
	public void apachePreforkSettings() throws Exception {
		Fixtures.write(PREFORK, "# StartServers 2", "StartServers 5", "MinSpareServers 3", "MaxSpareServers 10",
				"MaxRequestWorkers 150", "MaxConnectionsPerChild 0");
		// ServerDatails takes the first match, a comment too; ApacheDetails the last line
		List<String> expected = Arrays.asList("2", "3", "10", "-", "-", "150", "0");
		assertEquals(expected, FinalMainRead.ServerDatails());
		assertEquals(expected, BlukryptMachine.ServerDatails());
		assertEquals(expected, CheckPM.ServerDatails());
		assertEquals(expected, JustToTest.ServerDatails());
		assertEquals("5", FinalMailReader.ApacheDetails("StartServers"));
		assertEquals("150", NewMail.ApacheDetails("MaxRequestWorkers"));
		assertNull(NewMail.ApacheDetails("ServerLimit"));

		Files.delete(Paths.get(PREFORK));
		assertEquals(Collections.nCopies(7, "-"), FinalMainRead.ServerDatails());
	}

	@Test
	public void folderSizes() throws Exception {
		// du -h rounds up, with the folder's own blocks: 2000000 bytes give 2.0M, 1500000 1.5M
		sized("/zallavia/sizes/a.bin", 2000000);
		sized("/zallavia-scripts/Installable/installables/patch/patch.bin", 1500000);
		assertEquals("2.0M", FinalMainRead.ReadStorage("/sizes"));
		assertEquals("2.0M", BlukryptMachine.ReadStorage("/sizes"));
		assertEquals("2.0M", CheckPM.ReadStorage("/sizes"));
		assertEquals("2.0M", JustToTest.ReadStorage("/sizes"));
		assertEquals("1.5M", FinalMainRead.patchStorage());
		assertEquals("1.5M", BlukryptMachine.patchStorage());
		assertTrue(FinalMainRead.ReadZallaviaSize().matches("[0-9.]+[MG]"));
	}

	private static void sized(String path, int bytes) throws Exception {
		Files.createDirectories(Paths.get(path).getParent());
		try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
			file.write(new byte[bytes]);
		}
	}

	@Test
	public void systemNameFromTheConfig() throws Exception {
		Fixtures.write(Fixtures.CONFIG, "SERVER_TYPE=0", " BLUVAULT_IP= 'vault-host' ", " BLUKRYPT_IP='krypt-host'");
		assertEquals(" 'vault-host' ", FinalMainRead.SystemName());
		assertEquals("vault-host", FinalMailReader.SystemName());
		assertEquals("krypt-host", BlukryptMachine.SystemName());
	}

	@Test
	public void systemNameFromEth0AndHosts() throws Exception {
		NetworkInterface eth0 = NetworkInterface.getByName("eth0");
		assumeTrue(eth0 != null, "this machine has no eth0");
		Path hosts = Paths.get("/etc/hosts");
		List<String> original = Files.readAllLines(hosts);
		List<String> lines = new ArrayList<>(original);
		for (InetAddress address : Collections.list(eth0.getInetAddresses())) {
			if (!address.isLinkLocalAddress()) {
				lines.add(address.getHostAddress() + " zallavia-box # main");
			}
		}
		Files.write(hosts, lines);
		try {
			assertEquals("zallavia-box main", CheckPM.SystemName());
			assertEquals("zallavia-box main", JustToTest.SystemName());
			assertEquals("zallavia-box  main", NewMail.SystemName());
		} finally {
			Files.write(hosts, original);
		}
	}

	@Test
	public void systemNameWithoutEth0() throws Exception {
		// Network and host name namespaces of its own: no eth0, so the address of the host's name is used
		Path hosts = Paths.get("/etc/hosts");
		List<String> original = Files.readAllLines(hosts);
		List<String> lines = new ArrayList<>(original);
		lines.add("127.0.1.1 zallavia-box # main");
		Files.write(hosts, lines);
		Path probe = Fixtures.write("/tmp/zallavia-probe/Probe.java", "public class Probe {",
				"public static void main(String[] a) throws Exception { System.out.println(com.zallavia.CheckPM.SystemName()",
				"+ '|' + com.zallavia.JustToTest.SystemName() + '|' + com.zallavia.NewMail.SystemName()); } }");
		try {
			String namespaces = "ip link set lo up && hostname zallavia-box && exec \"$0\" -cp \"$1\" \"$2\"";
			Process process = new ProcessBuilder("unshare", "-nu", "sh", "-c", namespaces, System.getProperty("java.home") + "/bin/java",
					System.getProperty("java.class.path"), probe.toString()).redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes());
			assertEquals(0, process.waitFor(), output);
			assertTrue(output.endsWith("\nzallavia-box main|zallavia-box main|zallavia-box  main\n"), output);
		} finally {
			Files.write(hosts, original);
		}
	}

	@Test
	public void serviceUptime() throws Exception {
		Process apache = Fixtures.process("apache2", "/bin/sleep", "60");
		try {
			Thread.sleep(1500);
			for (String uptime : new String[] { FinalMainRead.serverUptime("apache2"),
					BlukryptMachine.serverUptime("apache2"), CheckPM.serverUptime("apache2"),
					JustToTest.serverUptime("apache2") }) {
				assertTrue(uptime.matches("[1-9][0-9]*s"), uptime);
			}
		} finally {
			apache.destroy();
		}
		assertNull(FinalMainRead.serverUptime("zallavia-stopped"));
		assertNull(CheckPM.serverUptime("zallavia-stopped"));
	}

	@Test
	public void zallaviaMount() throws Exception {
		Files.createDirectories(Paths.get("/zallavia"));
		assertEquals("Not Mounted", FinalMainRead.mountZallavia());
		assertEquals("Not Mounted", BlukryptMachine.mountZallavia());
		assertEquals(0, new ProcessBuilder("mount", "-t", "tmpfs", "-o", "size=64m", "tmpfs", "/zallavia").start().waitFor());
		try {
			assertEquals("64M", FinalMainRead.mountZallavia());
			assertEquals("64M", BlukryptMachine.mountZallavia());
			assertEquals("64M", CheckPM.mountZallavia());
			assertEquals("64M", JustToTest.mountZallavia());
		} finally {
			new ProcessBuilder("umount", "/zallavia").start().waitFor();
		}
	}

	@Test
	public void mongoCap() throws Exception {
		Fixtures.write("/etc/mongod.conf", "storage:", "  dbPath: /zallavia/data/mongodb", "net:", "  port: 48765");
		assertEquals("Not Set", FinalMainRead.MongoCap());
		Fixtures.write("/etc/mongod.conf", "storage:", "  wiredTiger:", "    engineConfig:", "      cacheSizeGB: 4");
		assertEquals("4", FinalMainRead.MongoCap());
		assertEquals("4", BlukryptMachine.MongoCap());
	}

	@Test
	public void tomcatHeap() throws Exception {
		Fixtures.write("/etc/init.d/tomcat-job1", "JAVA_OPTS=\"-Xms512m -Xmx2048m\"");
		Fixtures.write("/etc/init.d/tomcat-pcb1", "JAVA_OPTS=\"-Xms512m\"");
		assertEquals("2048", FinalMailReader.MemoryTomcatJob("tomcat-job1"));
		assertEquals("2048", NewMail.MemoryTomcatJob("tomcat-job1"));
		assertEquals("null", NewMail.MemoryTomcatJob("tomcat-pcb1"));
	}
}
