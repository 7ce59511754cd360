/*
 * main runs in one pass. getMongoUrl reads the database host from a shell config file,
 * connectToMongo opens the client, and the backup type read from CLOUD_PROPERTIES decides how USER
 * documents are sorted. Each distinct OneDrive login goes to odbDetails, which asks Microsoft
 * Graph for that user's drive quota and fills one MuxDetails row, using callTotal to turn byte
 * counts into KB, MB or GB text. Users without a login are listed on the usersMux sheet. The
 * workbook is filled completely before it is written, the Mongo client is closed after the file is
 * saved, and the storage type is printed last.
 */
package com.zallavia;

import com.azure.identity.ClientSecretCredential;
import com.azure.identity.ClientSecretCredentialBuilder;
import com.microsoft.graph.authentication.TokenCredentialAuthProvider;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.Drive;
import com.microsoft.graph.models.User;
import com.microsoft.graph.requests.GraphServiceClient;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.bson.Document;

/**
 * Reads the backup type from CLOUD_PROPERTIES, lists users from zallavia001.USER, and writes an
 * .xlsx-named HSSF workbook with OneDrive quota rows per login. When no MS_APP_SETTING document
 * exists, it writes the same file with headers only.
 */
public class MixEnvironment {

	public static void main(String[] args) {
		
		// When the file or its BLUVAULT_IP line is missing, the host is an empty string, and that
		// empty host is still placed in the connection URI.
		String mongoHost = getMongoUrl();

		MongoClient	mongo = connectToMongo("dbuser","<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia");
		MongoCollection<Document> collection = mongoDatabase.getCollection("CLOUD_PROPERTIES");
		// Only the first CLOUD_PROPERTIES document is read. On an empty collection first() returns
		// null, and the getString call below then throws a NullPointerException.
		Document muxOrMix = collection.find().first();
		String StorageType = null;
		String oneDriveBackupType;

		// An explicit oneDriveBackupType string takes priority. Otherwise isMuxedEnabled true
		// gives MUX, and false or a missing field gives NON-MUX.
		if (muxOrMix.getString("oneDriveBackupType") != null) {
			oneDriveBackupType = muxOrMix.getString("oneDriveBackupType");
		} else {
			Boolean value = muxOrMix.getBoolean("isMuxedEnabled");
			if (value != null) {
				if (value) {
					oneDriveBackupType = "MUX";
				} else {
					oneDriveBackupType = "NON-MUX";
				}
			} else {
				oneDriveBackupType = "NON-MUX";
			}
		}

		System.out.println("oneDriveBackupType: " + oneDriveBackupType);
		MongoDatabase zallavia001Database = mongo.getDatabase("zallavia001");
		MongoCollection<Document> AppSettings = zallavia001Database.getCollection("MS_APP_SETTING");
		// The first MS_APP_SETTING document, if there is one, holds the clientId, clientSecretKey
		// and tenantId that every Graph call in odbDetails reuses.
		Document Appdoc = AppSettings.find().first();
		MongoCollection<Document> userCollection = zallavia001Database.getCollection("USER");
		String clientId, clientSecret, tenant = null;
		System.out.println("Line 787");
		System.out.println("Line 792");
		
		if (Appdoc != null) {
			clientId = (String) Appdoc.get("clientId");
			clientSecret = (String) Appdoc.get("clientSecretKey");
			tenant = (String) Appdoc.get("tenantId");
			System.out.println("Line 798");
			System.out.println("Inside the Appdoc != null");
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet sheet = workbook.createSheet("MuxDetails");
			final HSSFRow rowhead = sheet.createRow(0);

			rowhead.createCell(0).setCellValue("odbloginId");
			rowhead.createCell(1).setCellValue("TotalStorage");
			rowhead.createCell(2).setCellValue("UsedStorage");
			rowhead.createCell(3).setCellValue("RemainingStorage");
			rowhead.createCell(4).setCellValue("CurrentState");
			rowhead.createCell(5).setCellValue("Percentage");
			rowhead.createCell(6).setCellValue("dateTime");
			// Row 1 is created empty so the sheet has a data row even when no login is found.
			// odbDetails replaces it with the first login's row.
			sheet.createRow(1);
			HSSFSheet MuxSheet = workbook.createSheet("usersMux");
			// Row 0 of usersMux is replaced in the same way by the first user name written below.
			MuxSheet.createRow(0);

			ClientSecretCredential clientSecretCredential = new ClientSecretCredentialBuilder().clientId(clientId)
					.clientSecret(clientSecret).tenantId(tenant).build();
			final List<String> scopes = Arrays.asList("https://graph.microsoft.com/.default");
			final TokenCredentialAuthProvider tokenCredentialAuthProvider = new TokenCredentialAuthProvider(scopes,
					clientSecretCredential);
			GraphServiceClient.builder().authenticationProvider(tokenCredentialAuthProvider).buildClient();
			// Only the exact string MUX takes this branch. Any other stored value, such as NON-MUX
			// or a different letter case, falls to the classification branch.
			if (oneDriveBackupType.equals("MUX")) 			 	{
				StorageType = "MUX";
				System.out.println("This is line 145");
				FindIterable<Document> docs = userCollection.find();
				ArrayList<String> hash_SetUsers = new ArrayList<String>();
				// The set drops duplicate logins so each OneDrive is queried once. The list keeps
				// every user name without a login, including repeats and the nulls from documents
				// without userName.
				Set<String> hash_SetOneDrive = new HashSet<String>();
				System.out.println("Line 153");
				System.out.println("154");
				for (Document doc : docs) {
					String odbLoginId = (String) doc.get("odbLoginId");
					if (odbLoginId != null && !odbLoginId.isEmpty()) {
						System.out.println("The odb login ID details are" + odbLoginId);
						hash_SetOneDrive.add(odbLoginId);
					} else {
						String userName = (String) doc.get("userName");
						hash_SetUsers.add(userName);
					}
				}
				System.out.println("Line 171");
				// Data rows start at 1, below the header. HashSet iteration order is unspecified,
				// so the order of login rows can change between runs.
				int rowIndex = 1;
				for (String odbLogin : hash_SetOneDrive) {
					odbDetails(odbLogin, rowIndex, sheet, clientId, clientSecret, tenant);
					rowIndex++;
				}
				System.out.println("Line 181");
				int rowids1 = 0;
				// usersMux rows start at 0 because that sheet has no header.
				for (int i = 0; i < hash_SetUsers.size(); i++) {
					final HSSFRow row31 = MuxSheet.createRow(rowids1++);
					Cell cells = row31.createCell(0);
					System.out.println(hash_SetUsers.get(i));
					cells.setCellValue(hash_SetUsers.get(i));
				}
				System.out.println("Line 194");

			} else {
				FindIterable<Document> docs = userCollection.find();
				ArrayList<String> hash_SetUsers = new ArrayList<String>();
				Set<String> hash_SetOneDrive = new HashSet<String>();
			
				System.out.println("Line 206");

				System.out.println("207");
				int numberCount=0;
				// A document counts as mixed when its odbLoginId differs from emailId, including
				// when emailId is missing. For example, login a@x with email a@x is not counted,
				// while login b@y with email b@x is, and one such document is enough to set MIX.
				for (Document doc : docs) {
					String odbLoginId = (String) doc.get("odbLoginId");
					if (odbLoginId != null && !odbLoginId.isEmpty()) {
						//Compare if odbloginid and email are same or not if both are same it is mux otherwise mix
						String email = (String) doc.get("emailId");
						if(odbLoginId.equals(email)) {
							hash_SetOneDrive.add(odbLoginId);
						}
						else {
							hash_SetOneDrive.add(odbLoginId);
							numberCount++;
						}
						System.out.println("The odb login ID details are" + odbLoginId);
					} else {
						String userName = (String) doc.get("userName");
						hash_SetUsers.add(userName);
					}
				}
				// With no mismatches StorageType stays null here and becomes NON-MUX after the
				// file is written.
				if(numberCount>0) {
					System.out.println("It is Mixed Environment");
					StorageType = "MIX";
				}
				System.out.println("Line 237");
				System.out.println("This is the line 238");
				int rowIndex = 1;
				for (String odbLogin : hash_SetOneDrive) {
					System.out.println(odbLogin);
					System.out.println("=================================I AM WRITING FILE=============================================");
					odbDetails(odbLogin, rowIndex, sheet, clientId, clientSecret, tenant);
					rowIndex++;
				}
				int rowids1 = 0;
				for (int i = 0; i < hash_SetUsers.size(); i++) {
					final HSSFRow row31 = MuxSheet.createRow(rowids1++);
					Cell cells = row31.createCell(0);
					System.out.println(hash_SetUsers.get(i));
					cells.setCellValue(hash_SetUsers.get(i));
				}
				System.out.println("Inside the Appdoc != null");
				System.out.append("This is line 249");
			}
			// Both branches write to the same fixed path, and FileOutputStream replaces any file
			// already there.
			String filename = "/zallavia/OpcenterFiles/muxFile.xlsx";
			System.out.println("Line 268");
			FileOutputStream fileOut = null;
			// Failure to open the output path or to write the workbook aborts the run. Close
			// failures are only printed.
			try {
				fileOut = new FileOutputStream(filename);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
			try {
				workbook.write(fileOut);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			try {
				fileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				workbook.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			System.out.println("Your excel file has been generated!");
			mongo.close();
			System.out.println("This is the newest one");
			System.out.println(
					"=============================================================================================");
		} else {
			// With no app settings no Graph calls are made. This headers-only workbook has six
			// header columns and lacks the dateTime column of the other branch.
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet sheet = workbook.createSheet("MuxDetails");
			final HSSFRow rowhead = sheet.createRow(0);

			rowhead.createCell(0).setCellValue("odbloginId");
			rowhead.createCell(1).setCellValue("TotalStorage");
			rowhead.createCell(2).setCellValue("UsedStorage");
			rowhead.createCell(3).setCellValue("RemainingStorage");
			rowhead.createCell(4).setCellValue("CurrentState");
			rowhead.createCell(5).setCellValue("Percentage");
			sheet.createRow(1);
			HSSFSheet MuxSheet = workbook.createSheet("usersMux");
			MuxSheet.createRow(0);
			String filename = "/zallavia/OpcenterFiles/muxFile.xlsx";

			FileOutputStream fileOut = null;
			try {
				fileOut = new FileOutputStream(filename);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
			try {
				workbook.write(fileOut);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			try {
				fileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				workbook.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("Your excel file has been generated!");

			mongo.close();
			System.out.println("This is the newest one");
			System.out.println(
					"=============================================================================================");

		}
		// StorageType ends as MUX for a MUX backup type with app settings present, as MIX when a
		// mismatch was found, and as NON-MUX otherwise, including when MS_APP_SETTING is empty.
		if (StorageType == null) {
			StorageType = "NON-MUX";
		} 
		System.out.println("The Type of Storage tupe is ");
		System.out.println(StorageType);

	}

	/**
	 * Scans the file for the first line that begins with a space followed by BLUVAULT_IP=. The
	 * 13-character prefix is cut off, quotes are removed and the ends are trimmed, so a line
	 * reading BLUVAULT_IP='db.local' after the leading space yields db.local. A read failure is
	 * printed and leaves the result empty.
	 */
	public static String getMongoUrl() {
		String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";
		String BLUVAULT_IP = "";
		try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith(" BLUVAULT_IP=")) {
					BLUVAULT_IP = line.substring(13);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String trimmedStr = BLUVAULT_IP.replaceAll("\\s+", "");
		trimmedStr = BLUVAULT_IP.replaceAll("'", "");

		String FinalTrimStr = trimmedStr.trim();
		return FinalTrimStr;

	}

	/**
	 * Builds its own credential and Graph client on every call, then makes two requests: the login
	 * is resolved to a user id, and that user's drive is fetched with only the quota selected.
	 * Only GraphServiceException is caught, and any response code, not just 404, leaves the row
	 * without cells. Other exceptions propagate and end the run.
	 */
	public static void odbDetails(String odbLogin, int rowIndex, HSSFSheet sheet, String clientId, String clientSecret,
			String tenant) {
		System.out.println("Creating new Row");

		ClientSecretCredential clientSecretCredential = new ClientSecretCredentialBuilder().clientId(clientId)
				.clientSecret(clientSecret).tenantId(tenant).build();
		final List<String> scopes = Arrays.asList("https://graph.microsoft.com/.default");
		final TokenCredentialAuthProvider tokenCredentialAuthProvider = new TokenCredentialAuthProvider(scopes,
				clientSecretCredential);
		final GraphServiceClient graphClient = GraphServiceClient.builder()
				.authenticationProvider(tokenCredentialAuthProvider).buildClient();
		// Each call overwrites the row at rowIndex. If the Graph lookup fails, the row stays holding no cells.
		final HSSFRow row = sheet.createRow((short) rowIndex);
		try {
			User user = graphClient.users(odbLogin).buildRequest().get();
			String userId = user.id;
			final Drive drive = graphClient.users(userId).drive().buildRequest().select("quota").get();
			double total = drive.quota.total;
			double remaining = drive.quota.remaining;
			double used = drive.quota.used;
			String currentState = drive.quota.state;
			row.createCell(0).setCellValue(odbLogin);
			System.out.println("The Total Storage is " + callTotal(total));
			// Byte counts are stored as formatted text such as 005.0 GB, while the percentage in
			// column 5 stays numeric.
			row.createCell(1).setCellValue(callTotal(total));
			System.out.println("The Used Storage is " + callTotal(used));
			row.createCell(2).setCellValue(callTotal(used));
			System.out.println("The Remaining Storage is " + callTotal(remaining));
			row.createCell(3).setCellValue(callTotal(remaining));
			System.out.println("The Current State of the OneDrive: " + currentState);
			row.createCell(4).setCellValue(currentState);
			// Computed from raw bytes rather than the rounded text, so 2 GiB used of 5 GiB gives
			// 40.0. A zero total gives NaN or Infinity instead of an exception because the
			// division is done in double.
			double percentage = 100 * used / total;
			System.out.println("Total Percentage is :" + percentage);
			row.createCell(5).setCellValue(percentage);

		} catch (GraphServiceException gse) {

			if (gse.getResponseCode() == 404) {
				System.out.println("404 ERORR");
			}

		}
	}

	public static String callTotal(final double total) {
		double totalKb = total / 1024;
		double totalMb = totalKb / 1024;
		double totalGb = totalMb / 1024;
		// The pattern forces at least three integer digits and one decimal, rounding half-even. So
		// 1500 bytes, about 1.46 KB, prints 001.5 KB, and 5368709120 bytes prints 005.0 GB.
		NumberFormat formatter = new DecimalFormat("#000.0");
		String Finals = null;
		// The largest unit that is at least 1 is used, so 1048576 gives "001.0 MB".
		if (totalGb >= 1) {
			Finals = formatter.format(totalGb) + " GB";
		} else if (totalMb >= 1) {
			Finals = formatter.format(totalMb) + " MB";
		} else {
			Finals = formatter.format(totalKb) + " KB";
		}

		return Finals;
	}

	public static MongoClient connectToMongo(String username, String password, String host, int port) {
		// Username and password are placed in the URI unescaped, so they must not contain
		// characters such as @ or : that change how the URI is parsed.
		String client_url = "mongodb://" + username + ":" + password + "@" + host + ":" + port;
		MongoClient mongo = null;
		try {
			// Errors are printed and null is returned, so callers fail later on getDatabase.
			mongo = new MongoClient(new MongoClientURI(client_url));
		} catch (Exception e) {
			System.out.println("Error connecting to MongoDB: " + e.getMessage());
		}
		return mongo;
	}
}
