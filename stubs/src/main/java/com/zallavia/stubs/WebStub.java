package com.zallavia.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the HTTPS hosts the programs call, all on 127.0.0.1:443:
 * login.microsoftonline.com (a plain sign-in that hands out a bearer token), graph.microsoft.com
 * (users and their OneDrive quota from stubs/graph-users.txt) and the web server's
 * createExcelForScripts, which writes /zallavia/bkpOverview/Backup_OverviewStatus.xlsx.
 */
public class WebStub {

	// login -> { id, total, used, remaining, deleted, state }
	private final Map<String, String[]> users = new HashMap<>();

	public WebStub(File stubsFolder) throws Exception {
		for (String line : Files.readAllLines(new File(stubsFolder, "graph-users.txt").toPath())) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length == 7 && !line.startsWith("#")) {
				users.put(fields[0], fields);
			}
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(stubsFolder, "keystore.p12"))) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		System.out.println("HTTPS stand-in: " + exchange.getRequestMethod() + " " + path);
		exchange.getRequestBody().readAllBytes();
		if (path.startsWith("/paracloud/cloud/") && path.endsWith("/overview/createExcelForScripts/")) {
			writeOverview(path.split("/")[3]);
			answer(exchange, 200, "{}");
		} else if (path.startsWith("/v1.0/users/")) {
			graph(exchange, path.split("/"));
		} else if (path.endsWith("/discovery/instance")) {
			answer(exchange, 200, "{\"tenant_discovery_endpoint\":\"https://login.microsoftonline.com/common/v2.0/.well-known/openid-configuration\","
					+ "\"api-version\":\"1.1\",\"metadata\":[{\"preferred_network\":\"login.microsoftonline.com\","
					+ "\"preferred_cache\":\"login.microsoftonline.com\",\"aliases\":[\"login.microsoftonline.com\"]}]}");
		} else if (path.endsWith("/oauth2/v2.0/token")) {
			answer(exchange, 200, "{\"token_type\":\"Bearer\",\"expires_in\":3599,\"ext_expires_in\":3599,"
					+ "\"access_token\":\"stand-in-token-" + System.nanoTime() + "\"}");
		} else {
			answer(exchange, 404, "{\"error\":\"not_found\"}");
		}
	}

	// /v1.0/users/{login or id} and /v1.0/users/{login or id}/drive
	private void graph(HttpExchange exchange, String[] parts) throws IOException {
		String[] user = users.get(parts[3]);
		for (String[] each : users.values()) {
			if (each[1].equals(parts[3])) {
				user = each;
			}
		}
		if (user == null) {
			answer(exchange, 404, "{\"error\":{\"code\":\"Request_ResourceNotFound\",\"message\":\"Resource '" + parts[3]
					+ "' does not exist.\"}}");
		} else if (parts.length > 4 && parts[4].equals("drive")) {
			answer(exchange, 200, "{\"id\":\"drive-" + user[1] + "\",\"quota\":{\"total\":" + user[2] + ",\"used\":" + user[3]
					+ ",\"remaining\":" + user[4] + ",\"deleted\":" + user[5] + ",\"state\":\"" + user[6] + "\"}}");
		} else {
			answer(exchange, 200, "{\"id\":\"" + user[1] + "\",\"userPrincipalName\":\"" + user[0] + "\",\"mail\":\""
					+ user[0] + "\"}");
		}
	}

	private static void writeOverview(String cloudName) throws IOException {
		new File("/zallavia/bkpOverview").mkdirs();
		try (XSSFWorkbook workbook = new XSSFWorkbook();
				FileOutputStream out = new FileOutputStream("/zallavia/bkpOverview/Backup_OverviewStatus.xlsx")) {
			Sheet sheet = workbook.createSheet("Backup Overview");
			Row row = sheet.createRow(0);
			row.createCell(0).setCellValue("Cloud Name");
			row.createCell(1).setCellValue(cloudName);
			workbook.write(out);
		}
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
