package com.zallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

public class ApacheServerDetailsTest {

	@Test
	public void missingDirectivesAndFileGiveZero() throws Exception {
		Fixtures.write("/etc/apache2/mods-enabled/mpm_prefork.conf", "<IfModule mpm_prefork_module>", "StartServers 4",
				"MinSpareServers 2", "MaxSpareServers 6", "MaxRequestWorkers 120", "MaxConnectionsPerChild 1000",
				"</IfModule>");
		ApacheServerDetails serverDetails = ApacheServerDetails.getServerDetails();
		assertEquals(4, serverDetails.getStartServers());
		assertEquals(2, serverDetails.getMinSpareServers());
		assertEquals(6, serverDetails.getMaxSpareServers());
		assertEquals(0, serverDetails.getMaxClients());
		assertEquals(0, serverDetails.getServerLimit());
		assertEquals(120, serverDetails.getMaxRequestWorkers());
		assertEquals(1000, serverDetails.getMaxConnectionsPerChild());

		Files.delete(Paths.get("/etc/apache2/mods-enabled/mpm_prefork.conf"));
		assertEquals(0, ApacheServerDetails.getServerDetails().getStartServers());
	}
}
