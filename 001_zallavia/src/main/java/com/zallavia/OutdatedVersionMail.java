/*
 * Collects status data from MongoDB into an Excel workbook written to
 * /zallavia/OpcenterFiles/statistic.xlsx, asks the application server over HTTPS to build a
 * machine statistics sheet, optionally writes a OneDrive quota workbook, mails the files over SMTP
 * and then deletes worker documents older than 180 days. Main runs these steps in that order only
 * when getServertype returns 0, 1, 8 or 9, because SendMail attaches files that the earlier steps
 * must already have written. There are no fields: most helpers read the MongoDB host from the
 * shell config file, open their own client, query one or two collections, close it and return a
 * list, a count or a flag that Main writes into a sheet.
 */
package com.zallavia;

import com.azure.identity.ClientSecretCredential;
import com.azure.identity.ClientSecretCredentialBuilder;
import com.microsoft.graph.authentication.TokenCredentialAuthProvider;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.Drive;
import com.microsoft.graph.models.User;
import com.microsoft.graph.requests.GraphServiceClient;
import com.mongodb.BasicDBObject;
import com.mongodb.DBRef;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.result.DeleteResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.bson.Document;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * Every member is static and nothing is shared between calls; data passes between steps through
 * method arguments and through the files written under /zallavia, which SendMail later attaches.
 */
public class OutdatedVersionMail {

	/**
	 * Reads the SERVER_TYPE value from the shell config file and maps it to an int. A missing file
	 * ends with a RuntimeException. The file needs a SERVER_TYPE= line with a non-empty value,
	 * since the value is trimmed and its first character inspected. Text that starts with neither
	 * a digit nor a pair of numbers yields 10 after printing a notice.
	 */
	public static int getServertype() {
		String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File(filePath));
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
		String serverTypeValue = null;
		// There is no break, so when the line occurs more than once the last one wins.
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.startsWith("SERVER_TYPE=")) {
				// Skips the 12 characters of "SERVER_TYPE="; this prefix must start in the first
				// column, unlike the IP keys read by getMongoUrl and getSystemname, which expect
				// one leading space.
				serverTypeValue = line.substring(12);
			}
		}
		scanner.close();
		String input = null;
		// Surrounding spaces and every double quote are removed, so SERVER_TYPE="8" gives the text
		// 8.
		input = serverTypeValue.trim().replace("\"", "");
		int value = 10;
		// Two runs of digits separated by one space are summed with 5: "3 4" gives 3 + 4 + 5 = 12.
		// A single number such as "9" takes the next branch and is returned as 9.
		if (input.matches("\\d+ \\d+")) {
			String[] numbers = input.split(" ");
			int firstNumber = Integer.parseInt(numbers[0]);
			int secondNumber = Integer.parseInt(numbers[1]);
			int sum = firstNumber + secondNumber + 5;
			value = sum;
		} else if (Character.isDigit(input.charAt(0))) {
			int number = Integer.parseInt(input);
			value = number;
		} else {
			System.out.println("Input is not a single digit or combination of two digits separated by a space.");
		}
		return value;
	}

	/**
	 * Passes args on unchanged; Main never reads them.
	 */
	public static void main(String[] args) {
		Main(args);
	}

		/**
		 * Named Main with a capital M, so the JVM does not treat it as the entry point; main above
		 * calls it by name. Order matters: workbook written, machine sheet requested, MUX file
		 * built, mail sent, then old worker data deleted.
		 */
		public static void Main(String args[]) {
		System.out.println("This is the line 60");
		System.out.println("This is the line 61");
		System.out.println("This is the line 62");
		System.out.println("This is the Second job");
		// Only the values 0, 1, 8 and 9 run the report; for any other value Main returns without
		// touching MongoDB, writing files or sending mail.
		int serverType = getServertype();
		System.out.println("This is the newest one");

		if (serverType == 0 || serverType == 1 || serverType == 8 || serverType == 9) {
			System.out.println("This is the All in one machine");
			// storageType is read once and steers several later steps: the label in usersTotal
			// column 13, and for value 2 the StorageExceeded sheet, the muxFile.xlsx workbook and
			// its mail attachment.
			int storageType = getstorageType();
			String mongoHost = getMongoUrl();
			System.out.println("Connecting to the  Mongo");
			// connectToMongo returns null when the client cannot be built, which the check below
			// turns into the "Mongo Failed to Connect" message instead of a report.
			MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
			// Set by the CLOUD loop further down and used afterwards in the URL built by
			// createMachineExcel; it stays null when CLOUD yields no documents.
			String CloudName = null;
			System.out.println("Creating Worker Job Excel sheet");
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet sheet = workbook.createSheet("Statistics");
			// Headers for columns 0 to 55; parseDocument writes each machine's values into the
			// same indexes, so a new column needs a header here and a cell there with the matching
			// number.
			HSSFRow rowhead = sheet.createRow(0);
			rowhead.createCell(0).setCellValue("System Name");
			rowhead.createCell(1).setCellValue("Total Physical Memory");
			rowhead.createCell(2).setCellValue("Used Physical Memory");
			rowhead.createCell(3).setCellValue("Free Physical Memory");
			rowhead.createCell(4).setCellValue("Swap Memory / Disabled");
			rowhead.createCell(5).setCellValue("Processor");
			rowhead.createCell(6).setCellValue("Total Space");
			rowhead.createCell(7).setCellValue("Free Space");
			rowhead.createCell(8).setCellValue("Usable Space");
			rowhead.createCell(9).setCellValue("/zallavia");
			rowhead.createCell(10).setCellValue("Date & Time ");
			rowhead.createCell(11).setCellValue("Shared Memory");
			rowhead.createCell(12).setCellValue("Buff/Cache");
			rowhead.createCell(13).setCellValue("Available");
			rowhead.createCell(14).setCellValue("HostName");
			rowhead.createCell(15).setCellValue("Mongo Version");
			rowhead.createCell(16).setCellValue("Apache2Uptime");
			rowhead.createCell(17).setCellValue("tomcatpcb1Uptime");
			rowhead.createCell(18).setCellValue("tomcatjob11Uptime");
			rowhead.createCell(19).setCellValue("memcachedUptime");
			rowhead.createCell(20).setCellValue("cronUptime");
			rowhead.createCell(21).setCellValue("mongodUptime");
			rowhead.createCell(22).setCellValue("SystemUptime");
			rowhead.createCell(23).setCellValue("WireTigerSize");
			rowhead.createCell(24).setCellValue("IncomingUtilized");
			rowhead.createCell(25).setCellValue("OutgoingThread");
			rowhead.createCell(26).setCellValue("IncomingThread");
			rowhead.createCell(27).setCellValue("BlukryptStatus");
			rowhead.createCell(28).setCellValue("Grep429");
			rowhead.createCell(29).setCellValue("MongoLastBackup");
			rowhead.createCell(30).setCellValue("outgoingUtilized");
			rowhead.createCell(31).setCellValue("MachineVersion");
			rowhead.createCell(32).setCellValue("ServerType");
			rowhead.createCell(33).setCellValue("zallaviaDiskMounted");
			rowhead.createCell(34).setCellValue("zallaviaDiskAvailable");
			rowhead.createCell(35).setCellValue("MongoBackupFolder");
			rowhead.createCell(36).setCellValue("UploadFolder");
			rowhead.createCell(37).setCellValue("MongoDb");
			rowhead.createCell(38).setCellValue("tmpFolder");
			rowhead.createCell(39).setCellValue("StartServer");
			rowhead.createCell(40).setCellValue("minSpareServer");
			rowhead.createCell(41).setCellValue("maxSpareServer");
			rowhead.createCell(42).setCellValue("MaxRequestWorkers");
			rowhead.createCell(43).setCellValue("MaxConnectionsPerChild");
			rowhead.createCell(44).setCellValue("MaxClients");
			rowhead.createCell(45).setCellValue("ServerLimit");
			rowhead.createCell(46).setCellValue("MemoryPartTomjob");
			rowhead.createCell(47).setCellValue("MemoryPartTompcb");
			rowhead.createCell(48).setCellValue("lastMongoUpdate");
			rowhead.createCell(49).setCellValue("lastNightlyRestart");
			rowhead.createCell(50).setCellValue("patchFileSize");
			rowhead.createCell(51).setCellValue("MongoCapValue");
			rowhead.createCell(52).setCellValue("SyncFolderSize");
			rowhead.createCell(53).setCellValue("BackupPolicy");
			rowhead.createCell(54).setCellValue("fFolderSize");
			rowhead.createCell(55).setCellValue("uploadFileSizeLimitInMB");
			HSSFRow row = sheet.createRow(1);
			if (mongo != null) {
				MongoDatabase zallavia001 = mongo.getDatabase("zallavia001");
				MongoCollection<Document> privacyGateway = zallavia001.getCollection("PRIVACY_GATEWAY");
				FindIterable<Document> privacyDoc = privacyGateway.find();
				// Each gateway name selects one collection, Machine_<name>, in WorkerDataBase; a
				// gateway without gatewayName adds null, which string concatenation turns into the
				// collection name Machine_null.
				ArrayList<String> SystemsNames = new ArrayList<String>();
				// Row 0 holds the headers, so machine rows start at 1.
				int rowIndex = 1;
				for (Document privadoc : privacyDoc) {
					SystemsNames.add((String) privadoc.get("gatewayName"));
				}
				String output;
				try {
					// The local host name goes into column 14 of every machine row and column 11
					// of usersTotal; "N/A" is used when the lookup throws.
					output = InetAddress.getLocalHost().getHostName();
				} catch (Exception e) {
					output = "N/A";
				}
				String systemName = null;
				try {
					// systemName becomes the host in createMachineExcel's URL and the text
					// SendMail places in the subject and body; it stays null if reading it throws.
					systemName = getSystemname();
				} catch (Exception e) {
					System.out.println("Finding an Exception in getting system name only");
				}
				MongoCollection<Document> MongoProperties = zallavia001.getCollection("MONGO_PROPERTIES");
				// Only the first MONGO_PROPERTIES document is read; first() gives null on an empty
				// collection, so at least one document must exist before getString is called.
				Document MongoDoc = MongoProperties.find().first();
				// A missing backup time is shown as "N/A", while a missing nightly restart time
				// below becomes "0"; both strings are copied into columns 48 and 49 of every
				// machine row.
				String lastBackupStatus = MongoDoc.getString("lastsucessfulbackuptime");
				if (lastBackupStatus == null) {
					lastBackupStatus = "N/A";
				}
				System.out.println(lastBackupStatus);
				String lastNightlyRestart = MongoDoc.getString("lastsucessfulnightlyrestarttime");
				if (lastNightlyRestart == null) {
					lastNightlyRestart = "0";
				}
				System.out.println(lastNightlyRestart);
				MongoDatabase WorkerDataBase = mongo.getDatabase("WorkerDataBase");

				for (String i : SystemsNames) {
					System.out.println(i);
					String addMachine = "Machine_" + i;
					MongoCollection<Document> selectedCollection = WorkerDataBase.getCollection(addMachine);
					// Sorting by _id descending with limit 1 keeps one document per machine, the
					// one with the highest _id, which for driver-generated ObjectIds is the most
					// recently created.
					FindIterable<Document> DocsColle1 = selectedCollection.find()
							.sort(new Document("_id", -1)).limit(1);
					for (Document doc : DocsColle1) {
						try {
							// A failure in parseDocument, such as a field holding an unexpected
							// type, stops filling that row but not the loop; the cells written
							// before the failure remain.
							parseDocument(doc, rowIndex, sheet, output, lastBackupStatus, lastNightlyRestart, systemName);
						} catch (Exception e) {
							System.out.println("Exception Throwed");
						}
						// Incremented even after a failure, so the next machine gets its own row
						// instead of overwriting the partial one.
						rowIndex++;
					}

				}
				// usersTotal has a single data row, row1, whose cells are filled by the blocks
				// below; the blocks that have a catch write "N/A" into their own cells on failure.
				HSSFSheet sheet2 = workbook.createSheet("usersTotal");
				System.out.println("This is sheet creation");
				HSSFRow rowhead1 = sheet2.createRow(0);
				rowhead1.createCell(0).setCellValue("Active Users");
				rowhead1.createCell(1).setCellValue("Deleted Users");
				rowhead1.createCell(2).setCellValue("Cloud Name");
				rowhead1.createCell(3).setCellValue("Validity Period");
				rowhead1.createCell(4).setCellValue("Nos of Backup Users Allowed");
				rowhead1.createCell(5).setCellValue("Nos of Sync users allowed");
				rowhead1.createCell(6).setCellValue("Nos of BK's");
				rowhead1.createCell(7).setCellValue("Active Users with atlest one device");
				rowhead1.createCell(8).setCellValue("Active users with no device");
				rowhead1.createCell(9).setCellValue("serverVersion");
				rowhead1.createCell(10).setCellValue("SoftBlock");
				rowhead1.createCell(11).setCellValue("HostName");
				rowhead1.createCell(12).setCellValue("Restore Attempts");
				rowhead1.createCell(13).setCellValue("StorageType");
				HSSFRow row1 = sheet2.createRow(1);

				// UserDetails
				try {
					// getRestore counts RESTORE batches started less than 30 whole days ago; any
					// exception, including one while connecting, leaves "N/A" in column 12.
					int valueRestore = getRestore();
					row1.createCell(12).setCellValue(valueRestore);
				} catch (Exception e) {
					row1.createCell(12).setCellValue("N/A");
				}
				try {
					String serverVersion = getServer();
					row1.createCell(9).setCellValue(serverVersion);
				} catch (Exception e) {
					row1.createCell(9).setCellValue("N/A");
				}
				row1.createCell(11).setCellValue(output);
				try {
					// The count uses the same filter as getSoftBlockList, so when neither throws,
					// column 10 equals the number of rows on the SoftBlockUsers sheet.
					int count = getSoftBlockCount();
					System.out.println("This is Softblock");
					row1.createCell(10).setCellValue(count);
				} catch (Exception e) {
					row1.createCell(10).setCellValue("N/A");
				}
				HSSFSheet sheet3 = workbook.createSheet("blacktwo");
				System.out.println("This is sheet creation");
				HSSFRow rowhead11 = sheet3.createRow(0);
				rowhead11.createCell(0).setCellValue("BlackList 201");
				MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
				MongoCollection<Document> collectionUser = mongoDatabase.getCollection("USER");
				MongoCollection<Document> collectionBK = mongoDatabase.getCollection("PRIVACY_GATEWAY");

				try {
					FindIterable<Document> docs = collectionUser.find();
					ArrayList<String> list = new ArrayList<String>();
					for (Document doc : docs) {
						// equals(201) compares against an Integer, so only a code stored as a
						// 32-bit int matches; the same number stored as a 64-bit long, a double or
						// a string is not listed.
						if (doc.get("backupTargetErrorCode") != null) {
							if (doc.get("backupTargetErrorCode").equals(201)) {
								list.add((String) doc.get("userName"));
							}
						}
					}
					int rowid = 1;
					// Names are written one per row in the order the cursor returned them; a
					// duplicate userName appears twice.
					for (String lis : list) {
						// Rows start at 1, below the "BlackList 201" header row. The reused
						// variable row no longer points at Statistics row 1.
						row = sheet3.createRow(rowid++);
						Cell cell = row.createCell(0);
						cell.setCellValue(lis);
					}
				} catch (Exception e) {
					System.out.println("Continue after black 202");
				}

				HSSFSheet sheet4 = workbook.createSheet("blackfour");
				System.out.println("This is sheet creation");
				HSSFRow rowhead12 = sheet4.createRow(0);
				rowhead12.createCell(0).setCellValue("Blacklist 404");
				MongoCollection<Document> blackListUser = mongoDatabase.getCollection("BLACK_LIST_USER");
				FindIterable<Document> docs1 = blackListUser.find();
				try {
					ArrayList<String> list1 = new ArrayList<String>();
					// responseCode is compared with the string "404", so a value stored as the
					// number 404 does not match.
					for (Document doc : docs1) {
						// A BLACK_LIST_USER document without responseCode throws here, and the
						// catch stops collecting the remaining users.
						if (doc.get("responseCode").equals("404")) {
							list1.add((String) doc.get("userName"));
						}
					}
					System.out.println(list1.size());
					// Rows start at 1, below the "Blacklist 404" header row.
					int rowids = 1;

					for (String lisw : list1) {
						HSSFRow row3 = sheet4.createRow(rowids++);
						Cell cells = row3.createCell(0);
						cells.setCellValue(lisw);
					}

				} catch (Exception e) {
					System.out.println(e);
				}
				// Getting the BK's

				long cursor2 = collectionBK.count();
				// PRIVACY_GATEWAY documents are counted without a filter and the total goes to
				// column 6.
				System.out.println("Number of BK's : " + cursor2);
				row1.createCell(6).setCellValue(cursor2);

				// Getting the deleted and Active Users

				Document query = new Document();
				// The active and deleted queries run separately; a user flagged both active and
				// deleted is counted in both columns, and one with neither flag set to true in
				// neither.
				query.put("active", true);
				Document del = new Document();
				del.put("deleted", true);
				FindIterable<Document> cursor = collectionUser.find(query);
				FindIterable<Document> cursor1 = collectionUser.find(del);
				try {
					int count1 = 0;
					// Counting walks the cursor document by document, so every matching document
					// is fetched just to be counted.
					Iterator it = cursor.iterator();
					while (it.hasNext()) {
						it.next();
						count1++;
					}
					row1.createCell(0).setCellValue(count1);
					System.out.println("The total Active Count is : " + count1);
					int counts = 0;
					Iterator its = cursor1.iterator();
					while (its.hasNext()) {
						its.next();
						counts++;
					}
					row1.createCell(1).setCellValue(counts);
					System.out.println("The total Deleted Count is : " + counts);
				} catch (Exception e) {
					row1.createCell(0).setCellValue("N/A");
					row1.createCell(1).setCellValue("N/A");
				}

				// Cloud
				MongoDatabase mongoData = mongo.getDatabase("zallavia");
				// Each CLOUD document overwrites columns 2 to 5 and CloudName, so with several
				// documents the last one the cursor returns decides what is shown and which cloud
				// createMachineExcel names.
				MongoCollection<Document> cloudCollection = mongoData.getCollection("CLOUD");
				mongoData.getCollection("PRODUCT_RELEASE");
				FindIterable<Document> docs11 = cloudCollection.find();
				if (docs11 == null) {
					System.out.println("It is Empty");
					row1.createCell(2).setCellValue("N/A");
					row1.createCell(3).setCellValue("N/A");
					row1.createCell(4).setCellValue("N/A");
					row1.createCell(5).setCellValue("N/A");
				}
				// validityPeriod is read as epoch milliseconds and shown in this pattern using the
				// JVM default time zone and locale.
				DateFormat obj1 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
				try {
					for (Document doc : docs11) {
						CloudName = (String) doc.get("cloudName");
						if (CloudName != null) {
							row1.createCell(2).setCellValue(CloudName);
						} else {
							row1.createCell(2).setCellValue("N/A");
						}
						// getLong needs the field stored as a 64-bit long: an int32 value throws
						// ClassCastException and a missing one throws NullPointerException on
						// unboxing. Either lands in the catch, which writes "N/A" to columns 2 to
						// 5 even though CloudName has already been taken from that document.
						long validityPeriod = doc.getLong("validityPeriod");
						Date date = new Date(validityPeriod);
						row1.createCell(3).setCellValue(obj1.format(date));
						// noOfBackupUsersAllowed and noOfSyncUsersAllowed are written through
						// toString, so an int, long or string value all show as text; a missing
						// field throws and falls to the catch.
						Object nobackup = doc.get("noOfBackupUsersAllowed");
						String bkpusers = nobackup.toString();
						row1.createCell(4).setCellValue(bkpusers);
						Object noSync = doc.get("noOfSyncUsersAllowed");
						String syncUsers = noSync.toString();
						row1.createCell(5).setCellValue(syncUsers);
						System.out.println(syncUsers);
					}
				} catch (Exception e) {
					row1.createCell(2).setCellValue("N/A");
					row1.createCell(3).setCellValue("N/A");
					row1.createCell(4).setCellValue("N/A");
					row1.createCell(5).setCellValue("N/A");
				}
				FindIterable<Document> docs111 = collectionUser.find();
				Set<String> hash_Set = new HashSet<>();
				for (Document doc : docs111) {
					hash_Set.add((String) doc.get("userName"));
				}
				System.out.println(hash_Set.size());
				// The returned list holds the number of active users with a device at index 0 and
				// of those without one at index 1.
				ArrayList<Integer> a1 = activeUser();
				System.out.println("Active with one Device :" + a1.get(0));
				row1.createCell(7).setCellValue(a1.get(0));
				System.out.println("Active with No Device :" + a1.get(1));
				row1.createCell(8).setCellValue(a1.get(1));
				// Maps the value from getstorageType to a label; 0, returned when no matching
				// licence name was found, leaves cell 13 empty.
				if (storageType == 1) {
					row1.createCell(13).setCellValue("gdstorage");
				} else if (storageType == 2) {
					row1.createCell(13).setCellValue("odbstorage");
				} else if (storageType == 3) {
					row1.createCell(13).setCellValue("azureblob");
				}
				// The MUX-MIX sheet holds only this boolean, in its first cell.
				boolean value1 = getCheckMux();
				HSSFSheet sheet6 = workbook.createSheet("MUX-MIX");
				sheet6.createRow(0);
				HSSFRow row32 = sheet6.createRow(0);
				Cell cell = row32.createCell(0);
				cell.setCellValue(value1);
				System.out.println(
						"=======================Check which storage it is=============================================");
				// StorageExceeded exists only for storage type 2; getCheckStorage returns null
				// when no MS_APP_SETTING document exists, and then the sheet stays empty. Entries
				// start at row 0 because this sheet has no header.
				if (storageType == 2) {
					ArrayList count11 = getCheckStorage();
					HSSFSheet sheet5 = workbook.createSheet("StorageExceeded");
					System.out.println("This is sheet creation");
					sheet5.createRow(0);
					int rowids1 = 0;
					if (count11 != null) {
						for (int i = 0; i < count11.size(); i++) {
							HSSFRow row31 = sheet5.createRow(rowids1++);
							Cell cells = row31.createCell(0);
							System.out.println(count11.get(i));
							// Each entry has the form address|percentage, for example name|6.0, as
							// built by getCheckStorage.
							cells.setCellValue((String) count11.get(i));
						}
					}

				}

				// Entries look like productMinorGroup|productVersion, for example service|2.0,
				// written from row 0 without a header.
				ArrayList agentVersions = getAgent();
				HSSFSheet agentSheet = workbook.createSheet("Agent Version");
				agentSheet.createRow(0);
				int rowidsAgent = 0;
				for (int i = 0; i < agentVersions.size(); i++) {
					HSSFRow rowAgent = agentSheet.createRow(rowidsAgent++);
					Cell cellsAgent = rowAgent.createCell(0);
					System.out.println(agentVersions.get(i));
					cellsAgent.setCellValue((String) agentVersions.get(i));
				}
				// Block User lists users whose active flag is false, also from row 0 with no
				// header.
				ArrayList blockUsers = getBlockUser();
				HSSFSheet blockSheet = workbook.createSheet("Block User");
				int rowidsBlock = 0;
				for (int i = 0; i < blockUsers.size(); i++) {
					HSSFRow rowBlock = blockSheet.createRow(rowidsBlock++);
					Cell cellsBlock = rowBlock.createCell(0);
					System.out.println(blockUsers.get(i));
					cellsBlock.setCellValue((String) blockUsers.get(i));
				}
				// SoftBlockUsers holds the same users that getSoftBlockCount counts for usersTotal
				// column 10.
				ArrayList softBlockUsersList = getSoftBlockList();
				HSSFSheet softBlockSheet = workbook.createSheet("SoftBlockUsers");
				int rowidsSoft = 0;
				for (int i = 0; i < softBlockUsersList.size(); i++) {
					HSSFRow rowSoft = softBlockSheet.createRow(rowidsSoft++);
					Cell cellsSoft = rowSoft.createCell(0);
					cellsSoft.setCellValue((String) softBlockUsersList.get(i));
				}

				// After a read failure getDeletedUsers returns an empty list, so the workbook is
				// still written.
				ArrayList deletedUsers = getDeletedUsers();
				HSSFSheet deletedUsersList = workbook.createSheet("deletedUsersList");
				int rowidsDeleted = 0;
				for (int i = 0; i < deletedUsers.size(); i++) {
					HSSFRow rowDelete = deletedUsersList.createRow(rowidsDeleted++);
					Cell cellsDelete = rowDelete.createCell(0);
					System.out.println("The deleted users are");
					System.out.println(deletedUsers.get(i));
					cellsDelete.setCellValue((String) deletedUsers.get(i));
				}

				
				// The client is closed before the file is written; the steps that follow either
				// use no database or open their own client.
				mongo.close();
				// SendMail attaches FilesLocation + "statistic.xlsx" from Worker.properties, so
				// FilesLocation must name this same directory, with its trailing slash, for the
				// fresh workbook to be sent.
				String filename = "/zallavia/OpcenterFiles/statistic.xlsx";
				FileOutputStream fileOut = null;
				try {
					// Failing to open or write the file throws RuntimeException out of Main, so
					// the machine sheet, mux file, mail and ageing steps do not run; failures
					// while closing are only printed.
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

				// Ask the server to build the machine statistics sheet

				try {
					// createMachineExcel catches its own IOException; anything else is printed
					// here and the run continues to the mail step.
					createMachineExcel(CloudName, systemName);
				} catch (Exception e) {
					System.out.println(e);
					System.out.println("There's an issue in creating excel sheet");
				}

				if (storageType == 2) {
					// Runs before SendMail because for storage type 2 the mail attaches the
					// muxFile.xlsx this method writes.
					createMuxList();
					
				}
				try {
					// Both catches print and carry on, so MongoAgeing still deletes old worker
					// data when the mail fails.
					SendMail(systemName,storageType);
				} catch (MessagingException e) {
					System.out.println("The mail didnt send");
					System.out.println(e);
				} catch (Exception e) {
					System.out.println(e);
				}
				MongoAgeing();
			} else {
				System.out.println("Mongo Failed to Connect");
			}

		}
	}
		/**
		 * Asks the application server at systemName to build a sheet for the named cloud by
		 * sending a POST with no body; only the HTTP status is printed. String concatenation turns
		 * a null systemName or cloudName into the text null inside the URL. An IOException while
		 * opening or sending is printed and swallowed, so the caller never sees it.
		 */
		private static void createMachineExcel(String cloudName, String systemName) {
			String urlToCall = "https://" + systemName + "/paracloud/cloud/" + cloudName + "/overview/createExcelForScripts/";
			
			try {
				URL url = new URL(urlToCall);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.setRequestMethod("POST");

	            // getResponseCode is what actually sends the request and waits for the reply.
	            int responseCode = conn.getResponseCode();

	            System.out.println("Response code: " + responseCode);
	            conn.disconnect();
		}catch(IOException e) {
			e.printStackTrace();
		}
	}
		/**
		 * Deletes WorkerCollection documents whose "Date & Time " field is earlier than the
		 * current moment minus 180 days and prints how many went. It opens and closes its own
		 * client, independent of the one Main already closed.
		 */
		public static void MongoAgeing() {
			String mongoHost = getMongoUrl();
			System.out.println("Connecting to the  Mongo");
			MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
			MongoDatabase database = mongo.getDatabase("WorkerDataBase");
			MongoCollection<Document> collection = database.getCollection("WorkerCollection");
// Calculate the timestamp that is 180 days ago
			Calendar calendar = Calendar.getInstance();
			// Subtracting 180 days keeps the time of day: a run at 14:30 gives a cutoff at 14:30
			// on the day 180 days before.
			calendar.add(Calendar.DATE, -180);
			// The field name keeps its trailing space. The $lt comparison with a Date only matches
			// documents whose field holds a BSON date, because MongoDB query comparisons only
			// match values of the same type; a date stored as a string is left in place.
			Date timeRange = calendar.getTime();
// Define a query that matches documents older than 180 days
			BasicDBObject query = new BasicDBObject("Date & Time ", new BasicDBObject("$lt", timeRange));
// Delete the matching documents
			DeleteResult result = collection.deleteMany(query);
			System.out.println("Deleted " + result.getDeletedCount() + " documents.");
// Close the MongoDB connection
			mongo.close();
		}

	/**
	 * Sends one mail with the statistics workbook, the backup overview workbook and the licence
	 * file attached, plus muxFile.xlsx when storageType is 2. Account, sender, recipient, subject
	 * prefix and file directory come from Worker.properties on the classpath; output is Main's
	 * systemName. Failures from loading, building or sending propagate to Main, which prints them.
	 */
	public static void SendMail(String output,int storageType) throws Exception {
		System.out.println("The Properties File");
		Properties propert = null;
		try {
			Resource resource = new ClassPathResource("Worker.properties");
			// A failure while loading ends SendMail with that error.
			propert = PropertiesLoaderUtils.loadProperties(resource);
		} catch (Exception e) {
			throw e;
		}
		System.out.println("Successfully came till here");
		System.out.println(propert.getProperty("username"));
		System.out.println("The above is the username");
		String host = "smtp.office365.com";
		int port = 587;
		String username = propert.getProperty("username");
		System.out.println(propert.getProperty("username"));
		String password = propert.getProperty("password");
		System.out.println("Above is the Username and password");
		String from = propert.getProperty("from");
		String to = propert.getProperty("to");
		long currentTimeMillis = System.currentTimeMillis();
		// The subject joins the prefix, the system name and the send time in milliseconds, for
		// example Report-host|<millis>; a missing property or null output appears as the text
		// null.
		String subject = propert.getProperty("SubjectPrefix") + output + "|" + currentTimeMillis;
		String body = "Hey Boss, The below is the attachments from the machine. " + output;
		Properties props = new Properties();
		// Authenticated STARTTLS on port 587; the Authenticator below supplies the account read
		// from the properties.
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		System.out.println("Authentication Step 672");
		// Returns the same username and password every time the session asks for credentials.
		Authenticator auth = new Authenticator() {
			@Override
			public PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(username, password);
			}
		};
		Session session = Session.getInstance(props, auth);
		System.out.println("The Line number 680");
		Message message = new MimeMessage(session);
		System.out.println("The Line number 683");
		message.setFrom(new InternetAddress(from));
		System.out.println("The Line number 684");
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));

		System.out.println("The Line number 687");
		message.setSubject(subject);
		System.out.println("The Line number 689");
//		    	 Create a multipart message
		Multipart multipart = new MimeMultipart();
		// The first part is the plain-text body; the attachments follow in the order they are
		// added.
		BodyPart messageBodyPart = new MimeBodyPart();
		messageBodyPart.setText(body);
		multipart.addBodyPart(messageBodyPart);
//	        Attachment: statistics workbook
		System.out.println("The Line number 697");
		messageBodyPart = new MimeBodyPart();
		// FilesLocation is joined to file names without a separator, so it must end with one, e.g.
		// /zallavia/OpcenterFiles/.
		String filename1 = propert.getProperty("FilesLocation") + "statistic.xlsx";
		// FileDataSource reads the file only when the message is written out during send, so the
		// file must exist by then rather than when the part is built.
		DataSource source1 = new FileDataSource(filename1);
		messageBodyPart.setDataHandler(new DataHandler(source1));
		messageBodyPart.setFileName("statistic.xlsx");
		multipart.addBodyPart(messageBodyPart);
//		        Attachment: backup overview
		System.out.println("The Line number 705");
		messageBodyPart = new MimeBodyPart();
		// This path is fixed rather than taken from FilesLocation, and the part is named
		// Machine_statistics.xlsx in the mail.
		String filename2 = "/zallavia/bkpOverview/Backup_OverviewStatus.xlsx";
		DataSource source2 = new FileDataSource(filename2);
		messageBodyPart.setDataHandler(new DataHandler(source2));
		messageBodyPart.setFileName("Machine_statistics.xlsx");
		multipart.addBodyPart(messageBodyPart);
//		  Attachment: licence
		System.out.println("The Line number 713");
		messageBodyPart = new MimeBodyPart();
		String filename3 = propert.getProperty("FilesLocation") + "licence.xls";
		DataSource source3 = new FileDataSource(filename3);
		messageBodyPart.setDataHandler(new DataHandler(source3));
		messageBodyPart.setFileName("Licence.xls");
		multipart.addBodyPart(messageBodyPart);

		System.out.println("The Line number 721");
		if (storageType == 2) {
			// ODB storage also attaches the MUX details
			messageBodyPart = new MimeBodyPart();
			String filename4 = propert.getProperty("FilesLocation") + "muxFile.xlsx";
			DataSource source4 = new FileDataSource(filename4);
			messageBodyPart.setDataHandler(new DataHandler(source4));
			messageBodyPart.setFileName("muxFile.xlsx");
			multipart.addBodyPart(messageBodyPart);
		}
		System.out.println("The Line number 731");
		message.setContent(multipart);
		System.out.println("The Line number 734");
		Transport.send(message);
		System.out.println("The Line number 743");
	}

	/**
	 * Writes /zallavia/OpcenterFiles/muxFile.xlsx with two sheets: MuxDetails, holding one
	 * OneDrive quota row per distinct odbLoginId, and usersMux, listing users without one. It
	 * connects to localhost instead of the host from getMongoUrl. The sheets get data only when an
	 * MS_APP_SETTING document exists and the backup type is exactly MUX; otherwise a workbook with
	 * just the MuxDetails headers is still written, so SendMail finds the file.
	 */
	private static void createMuxList() {
		System.out.println("Hello World");
		String client_url1 = "mongodb://<MONGO_USER>:<MONGO_PASSWORD>@localhost:48765";
		MongoClient mongo = new MongoClient(new MongoClientURI(client_url1));
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia");
		MongoCollection<Document> collection = mongoDatabase.getCollection("CLOUD_PROPERTIES");
		// The first CLOUD_PROPERTIES document is used; the collection must not be empty, or
		// getString is called on null.
		Document muxOrMix = collection.find().first();
		String oneDriveBackupType;
		// An explicit oneDriveBackupType takes precedence; only when it is absent does
		// isMuxedEnabled decide between MUX and NON-MUX. getCheckMux checks the two fields in the
		// opposite order.
		if (muxOrMix.getString("oneDriveBackupType") != null) {
			oneDriveBackupType = muxOrMix.getString("oneDriveBackupType");
		} else {
// If oneDriveBackupType field is null, check isMuxedEnabled
			Boolean value = muxOrMix.getBoolean("isMuxedEnabled");
			if (value != null && value) {
				oneDriveBackupType = "MUX";
			} else {
				oneDriveBackupType = "NON-MUX";
			}
		}
		System.out.println("oneDriveBackupType: " + oneDriveBackupType);
		MongoDatabase zallavia001Database = mongo.getDatabase("zallavia001");
		MongoCollection<Document> AppSettings = zallavia001Database.getCollection("MS_APP_SETTING");
		Document Appdoc = AppSettings.find().first();
		MongoCollection<Document> userCollection = zallavia001Database.getCollection("USER");
		System.out.println("Line 787");
		String clientId = null;
		String clientSecret = null;
		String tenant = null;
		System.out.println("Line 792");
		// Credentials for the Graph API come from the first MS_APP_SETTING document; without one,
		// the else branch writes the header-only workbook.
		if (Appdoc != null) {
			clientId = (String) Appdoc.get("clientId");
			clientSecret = (String) Appdoc.get("clientSecretKey");
			tenant = (String) Appdoc.get("tenantId");
			System.out.println("Line 798");
			System.out.println("Inside the Appdoc != null");
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet sheet = workbook.createSheet("MuxDetails");
			HSSFRow rowhead = sheet.createRow(0);
			rowhead.createCell(0).setCellValue("odbloginId");
			rowhead.createCell(1).setCellValue("TotalStorage");
			rowhead.createCell(2).setCellValue("UsedStorage");
			rowhead.createCell(3).setCellValue("RemainingStorage");
			rowhead.createCell(4).setCellValue("CurrentState");
			rowhead.createCell(5).setCellValue("Percentage");
			sheet.createRow(1);
			System.out.println("Line 881");
			System.out.println("Inside the Appdoc != null");
			HSSFSheet MuxSheet = workbook.createSheet("usersMux");
			MuxSheet.createRow(0);
			System.out.println("Line 820");
			System.out.println("Inside the Appdoc != null");
			ClientSecretCredential clientSecretCredential = new ClientSecretCredentialBuilder().clientId(clientId)
					.clientSecret(clientSecret).tenantId(tenant).build();
			System.out.println("Line 830");
			System.out.println("Inside the Appdoc != null");
			final List<String> scopes = Arrays.asList("https://graph.microsoft.com/.default");
			final TokenCredentialAuthProvider tokenCredentialAuthProvider = new TokenCredentialAuthProvider(scopes,clientSecretCredential);
			System.out.println("Line 838");
			System.out.println("Inside the Appdoc != null");
			GraphServiceClient.builder()
					.authenticationProvider(tokenCredentialAuthProvider).buildClient();
					System.out.println("Line 843");
				System.out.println("Inside the Appdoc != null");
					// The comparison is exact and case-sensitive: NON-MUX, MIX or mux leave both
					// sheets with only their initial rows, though the file is still written below.
					if (oneDriveBackupType.equals("MUX")) {
						System.out.println("Line 848");
						System.out.println("Inside the Appdoc != null");
						FindIterable<Document> docs = userCollection.find();
						ArrayList<String> hash_SetUsers = new ArrayList<>();
						Set<String> hash_SetOneDrive = new HashSet<>();
						System.out.println("Line 858");
						System.out.println("Inside the Appdoc != null");
						// Users are split by odbLoginId: a non-empty login goes into a set, so a
						// login shared by several users gives one row; users with no login are
						// listed by userName, duplicates included.
						for (Document doc : docs) {
							String odbLoginId = (String) doc.get("odbLoginId");
							if (odbLoginId == null || odbLoginId.isEmpty()) {
								String userName = (String) doc.get("userName");
								hash_SetUsers.add(userName);
							} else {
								System.out.println("The odb login ID details are" + odbLoginId);
								hash_SetOneDrive.add(odbLoginId);
							}
						}
						System.out.println("Line 876");
						System.out.println("Inside the Appdoc != null");
						// Starts at 1, below the header row of MuxDetails.
						int rowIndex = 1;
						// HashSet iteration order is unspecified, so the MuxDetails row order can
						// differ between runs; odbDetails builds a fresh credential and Graph
						// client for each login.
						for (String odbLogin : hash_SetOneDrive) {
							odbDetails(odbLogin, rowIndex, sheet, clientId, clientSecret, tenant);
							rowIndex++;
						    }
						System.out.println("Line 886");
						System.out.println("Inside the Appdoc != null");
						// usersMux has no header, so names start at row 0.
						int rowids1 = 0;
						for (int i = 0; i < hash_SetUsers.size(); i++) {
							HSSFRow row31 = MuxSheet.createRow(rowids1++);
							Cell cells = row31.createCell(0);
							System.out.println(hash_SetUsers.get(i));
							cells.setCellValue(hash_SetUsers.get(i));
					    }
						System.out.println("Line 899");
						System.out.println("Inside the Appdoc != null");
			}
			// Same directory as statistic.xlsx; SendMail expects the file at FilesLocation +
			// muxFile.xlsx.
			String filename = "/zallavia/OpcenterFiles/muxFile.xlsx";
			System.out.println("Line 906");
			System.out.println("Inside the Appdoc != null");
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

		} else {
			// Without app settings, the same two sheets are written with no data so the mail
			// attachment still exists.
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet sheet = workbook.createSheet("MuxDetails");
			HSSFRow rowhead = sheet.createRow(0);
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
	}

	/**
	 * Returns the userName of every USER document whose deleted field is true; getBoolean with
	 * default false skips documents lacking the field. A deleted field of another type throws
	 * ClassCastException inside the loop, which the catch turns into an empty list.
	 */
	public static ArrayList getDeletedUsers() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = mongoDatabase.getCollection("USER");
		FindIterable<Document> docs = collection.find();
		ArrayList deletedUsers = new ArrayList<>();
		try {
			for (Document doc : docs) {
				if (doc != null) {
					if (doc.getBoolean("deleted", false)) {
						deletedUsers.add(doc.get("userName"));
						System.out.println(doc.get("userName"));

					}

				}
			}
		} catch (Exception E) {
			// On a read failure the list is emptied, so the report goes on without these users.
			System.out.println(E);
			deletedUsers = new ArrayList<>();
		}
		System.out.println(deletedUsers.size());
		System.out.println(deletedUsers);
		mongo.close();
		return deletedUsers;
	}

	/**
	 * Returns userNames of active users whose softBlockEnabled is true, stored either as a boolean
	 * or as the string "true". Any exception while reading, for example a softBlockEnabled that is
	 * null or of another type, makes it return an empty list instead of the partial one. Both
	 * paths close the client before returning.
	 */
	public static ArrayList getSoftBlockList() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = mongoDatabase.getCollection("USER");
		FindIterable<Document> docs = collection.find();
		ArrayList softBlockUsers = new ArrayList<>();
		int count = 0;
		try {
			for (Document doc : docs) {
				if (doc != null) {
					if (doc.containsKey("softBlockEnabled")) {
						// The string test must come first: the cast to Boolean in the else branch
						// throws for a String value.
						if (doc.get("softBlockEnabled") instanceof String) {
							// softBlockEnabled may be stored as the string "true" or as a boolean.
							// A user with a missing active flag is not active.
							if (doc.get("softBlockEnabled").equals("true") && Boolean.TRUE.equals(doc.get("active"))) {
								count += 1;
								softBlockUsers.add(doc.get("userName"));
							}
						} else {
							if ((Boolean) doc.get("softBlockEnabled") == true && Boolean.TRUE.equals(doc.get("active"))) {
								count += 1;
								softBlockUsers.add(doc.get("userName"));
							} else {
								System.out.println("It is False");
							}

						}
						System.out.println(doc.get("softBlockEnabled"));
					}

				}
			}
			mongo.close();
			return softBlockUsers;
		} catch (Exception E) {
			count = 0;
			softBlockUsers = new ArrayList<>();
		}
		mongo.close();
		return softBlockUsers;
	}

	/**
	 * Fills one MuxDetails row for a OneDrive login through the Graph API: it resolves the user,
	 * fetches only the drive quota and writes the login, total, used and remaining sizes via
	 * callTotal, the quota state and the used percentage. The row is created before the request,
	 * so a GraphServiceException leaves it empty; a 404 is printed, other codes are dropped
	 * silently. Any other exception reaches createMuxList.
	 */
	public static void odbDetails(String odbLogin, int rowIndex, HSSFSheet sheet,String clientId,String clientSecret,String tenant) {
		System.out.println("Creating new Row");
		
		ClientSecretCredential clientSecretCredential = new ClientSecretCredentialBuilder().clientId(clientId)
				.clientSecret(clientSecret).tenantId(tenant).build();
		final List<String> scopes = Arrays.asList("https://graph.microsoft.com/.default");
		final TokenCredentialAuthProvider tokenCredentialAuthProvider = new TokenCredentialAuthProvider(scopes,
				clientSecretCredential);
		GraphServiceClient graphClient = GraphServiceClient.builder()
				.authenticationProvider(tokenCredentialAuthProvider).buildClient();
		HSSFRow row = sheet.createRow((short) rowIndex);
		try {
			User user = graphClient.users(odbLogin).buildRequest().get();
			String userId = user.id;
			// select("quota") limits the response to the quota property, the only drive data read.
			Drive drive = graphClient.users(userId).drive().buildRequest().select("quota").get();
			double total = drive.quota.total;
			double remaining = drive.quota.remaining;
			double used = drive.quota.used;
			String currentState = drive.quota.state;

			row.createCell(0).setCellValue(odbLogin);
			System.out.println("The Total Storage is " + callTotal(total));
			// Sizes are written as text; for a total of 1 099 511 627 776 bytes callTotal gives
			// 1024.0 GB.
			row.createCell(1).setCellValue(callTotal(total));
			System.out.println("The Used Storage is " + callTotal(used));
			row.createCell(2).setCellValue(callTotal(used));
			System.out.println("The Remaining Storage is " + callTotal(remaining));
			row.createCell(3).setCellValue(callTotal(remaining));
			System.out.println("The Current State of the OneDrive: " + currentState);
			row.createCell(4).setCellValue(currentState);
			// Computed in double arithmetic: 536 870 912 used of 1 073 741 824 gives 50.0. A total
			// of 0 yields Infinity or NaN rather than an exception.
			double percentage = (100 * used) / total;
			System.out.println("Total Percentage is :" + percentage);
			row.createCell(5).setCellValue(percentage);

		} catch (GraphServiceException gse) {
			if (gse.getResponseCode() == 404) {
				System.out.println("404 ERORR");
			}
		}

	}

	/**
	 * Converts bytes to binary units, the largest that is at least 1: 1 073 741 824 bytes shows
	 * "001.0 GB" and 512 MiB shows "512.0 MB". 0 shows "000.0 KB".
	 */
	public static String callTotal(double total) {

		// Each step divides by 1024, so for 1 536 bytes totalKb is 1.5, totalMb about 0.0015, and
		// the KB branch prints 001.5 KB.
		double totalKb = total/(1024);
		double totalMb = totalKb / 1024;
		double totalGb = totalMb / 1024;
		// Pads the integer part to three digits with one decimal, rounding half-even; values of
		// 1000 units or more simply print wider, as there is no unit above GB, e.g. 2 TiB gives
		// 2048.0 GB.
		NumberFormat formatter = new DecimalFormat("#000.0");
		String Finals = null;
		if (totalGb >= 1) {
			Finals = (formatter.format(totalGb) + " GB");
		} else if (totalMb >= 1) {
			Finals = (formatter.format(totalMb) + " MB");
		} else {
			Finals = (formatter.format(totalKb) + " KB");
		}
		return Finals;
	}

	/**
	 * Returns userNames of USER documents whose active flag is the boolean false, in cursor order
	 * and with duplicates kept; the count is only printed.
	 */
	public static ArrayList getBlockUser() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = mongoDatabase.getCollection("USER");
		FindIterable<Document> docs = collection.find();
		ArrayList BlockedUser = new ArrayList<>();
		int count = 0;
		for (Document BlockDoc : docs) {
			{
				// Counts users whose active flag is false. A document without active is not
				// counted.
				if (Boolean.FALSE.equals(BlockDoc.get("active"))) {
					count += 1;
					System.out.println(BlockDoc.get("userName"));
					BlockedUser.add(BlockDoc.get("userName"));
				}
			}
		}
		System.out.println(count);
		System.out.println(BlockedUser.size());
		mongo.close();
		return BlockedUser;
	}

	/**
	 * Lists agent releases from PRODUCT_RELEASE whose productMinorGroup is service or mac, as
	 * group|version strings. Every document must carry productMinorGroup, because equals is called
	 * on its value.
	 */
	public static ArrayList getAgent() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia");
		MongoCollection<Document> collection = mongoDatabase.getCollection("PRODUCT_RELEASE");
		FindIterable<Document> docs = collection.find();
		ArrayList list = new ArrayList<>();
		String temp = null;
		for (Document doc : docs) {
			if (doc.get("productMinorGroup").equals("service") || doc.get("productMinorGroup").equals("mac")) {
				// A document lacking productVersion gives, for example, mac|null through string
				// concatenation.
				temp = doc.get("productMinorGroup") + "|" + doc.get("productVersion");
				list.add(temp);

			}
		}
		mongo.close();
		return list;
	}

	/**
	 * Finds users without an odbLoginId, looks up each emailId through the Graph API and returns
	 * address|percentage for drives whose used share exceeds 5 percent, e.g. 60 used of 1000 gives
	 * 6.0 and is listed. It returns null, not an empty list, when no MS_APP_SETTING document
	 * exists, which Main checks before writing StorageExceeded. Like createMuxList it connects to
	 * localhost.
	 */
	public static ArrayList getCheckStorage() {
		String client_url1 = "mongodb://<MONGO_USER>:<MONGO_PASSWORD>@localhost:48765";
		MongoClient mongo = new MongoClient(new MongoClientURI(client_url1));
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = mongoDatabase.getCollection("MS_APP_SETTING");
		Document Appdoc = collection.find().first();
		String clientId = null;
		String clientSecret = null;
		String tenant = null;
		if (Appdoc != null) {
			clientId = (String) Appdoc.get("clientId");
		    clientSecret = (String) Appdoc.get("clientSecretKey");
		    tenant = (String) Appdoc.get("tenantId");
			ClientSecretCredential clientSecretCredential = new ClientSecretCredentialBuilder().clientId(clientId)
					.clientSecret(clientSecret).tenantId(tenant).build();
			final List<String> scopes = Arrays.asList("https://graph.microsoft.com/.default");
			final TokenCredentialAuthProvider tokenCredentialAuthProvider = new TokenCredentialAuthProvider(scopes,
					clientSecretCredential);
			GraphServiceClient graphClient = GraphServiceClient.builder()
					.authenticationProvider(tokenCredentialAuthProvider).buildClient();
			MongoCollection<Document> collection1 = mongoDatabase.getCollection("USER");
			FindIterable<Document> docs = collection1.find();
			Set<String> hash_Set = new HashSet<>();
			ArrayList<String> totalList = new ArrayList<>();
			String value = null;
			for (Document doc : docs) {
				String odbLoginId = (String) doc.get("odbLoginId");
				// This is the complement of the set createMuxList queries: here only users with no
				// login are looked up, by their emailId.
				if (odbLoginId != null && !odbLoginId.isEmpty()) {
					System.out.println("Hello");
				} else {
					String emailId = (String) doc.get("emailId");
					System.out.println(emailId);
					// The set removes duplicate addresses so each drive is queried once.
					hash_Set.add(emailId);
				}
			}
			Iterator<String> it = hash_Set.iterator();
			while (it.hasNext()) {
				try {
					String name = it.next();
					User user = graphClient.users(name).buildRequest().get();
					String userId = user.id;
					Drive drive = graphClient.users(userId).drive().buildRequest().select("quota").get();
					double total = drive.quota.total;
					double remaining = drive.quota.remaining;
					double used = drive.quota.used;
					String currentState = drive.quota.state;
					Long deletedFiles = drive.quota.deleted;

					System.out.println("The Total Storage is " + callTotal(total));
					System.out.println("The Used Storage is " + callTotal(used));
					System.out.println("The Remaining Storage is " + callTotal(remaining));
					System.out.println("The Current State of the OneDrive: " + currentState);
					 System.out.println("The total deleted files are : "+ deletedFiles);
					double percentage = (100 * used) / total;
					System.out.println("Total Percentage is :" + percentage);
					// The test is strictly greater: exactly 5.0 is not listed.
					if (percentage > 5) {
						value = name + "|" + percentage;
						totalList.add(value);
					}
				} catch (GraphServiceException gse) {
					if (gse.getResponseCode() == 404) {
						System.out.println("404 ERORR");
					}
				}
				
			}
			mongo.close();
			return totalList;
		}
		ArrayList totalList = null;
		mongo.close();
		return totalList;
	}

	/**
	 * Returns true when CLOUD_PROPERTIES marks MUX; each document overwrites the result in turn. A
	 * document with isMuxedEnabled changes the result only if it is true, as false leaves the
	 * earlier result; without the flag, oneDriveBackupType MUX or MIX in any case gives true and
	 * anything else, or no type, gives false. So [flag true, type NON-MUX] yields false while the
	 * reverse order yields true.
	 */
	public static boolean getCheckMux() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia");
		MongoCollection<Document> collection = mongoDatabase.getCollection("CLOUD_PROPERTIES");
		FindIterable<Document> docs = collection.find();
		boolean value = false;
		for (Document doc : docs) {
			// getBoolean throws ClassCastException when the field holds a non-boolean value.
			Boolean valueBool = doc.getBoolean("isMuxedEnabled");
			System.out.println("The below is the value you get from ismuxedEnabled");
			if (valueBool != null) {
				if (valueBool == true) {

					value = true;
				}
			} else {
				String status = (String) doc.get("oneDriveBackupType");
				if (status != null) {
					if (status.equalsIgnoreCase("MUX") || status.equalsIgnoreCase("MIX")) {
						value = true;
					} else {
						value = false;
					}
					System.out.println(status);
				} else {
					value = false;
				}

			}
		}
		mongo.close();

		return value;

	}

	/**
	 * Counts distinct active userNames, then splits them by whether any DEVICE document carries
	 * the same userName. Example: active a, b, c and devices owned by a, a, d give [1, 2]. The
	 * list always has two entries, the with-device count first.
	 */
	public static ArrayList<Integer> activeUser() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = mongoDatabase.getCollection("USER");
		// Only active users are counted, as the columns of usersTotal say.
		FindIterable<Document> docs = collection.find(new Document("active", true));
		Set<String> hash_Set = new HashSet<>();

		for (Document doc : docs) {
			String values22 = (String) doc.get("userName");
			hash_Set.add(values22);
		}
		System.out.println(hash_Set.size());

		// Device
		MongoCollection<Document> collectionDevice = mongoDatabase.getCollection("DEVICE");
		ArrayList<Integer> data = new ArrayList<Integer>();
		FindIterable<Document> devi = collectionDevice.find();
		Set<String> hash_Set1 = new HashSet<>();
		for (Document doc : devi) {
			String value22 = (String) doc.get("userName");
			hash_Set1.add(value22);
		}
		System.out.println(hash_Set1.size());
		int activeOneDevice = 0;
		int activeNoDevice = 0;
		for (String ele : hash_Set) {
			System.out.println("Elements:" + ele);
			// Matching is by exact userName string; DEVICE owners that are not active users, like
			// d above, are ignored.
			if (hash_Set1.contains(ele)) {
				activeOneDevice += 1;
			} else {
				activeNoDevice += 1;
			}
		}
		data.add(activeOneDevice);
		data.add(activeNoDevice);
		mongo.close();
		return data;
	}

	/**
	 * Same filter as getSoftBlockList but only counts, and with no catch: an exception reaches
	 * Main, which writes N/A in usersTotal column 10.
	 */
	public static int getSoftBlockCount() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = mongoDatabase.getCollection("USER");
		FindIterable<Document> docs = collection.find();
		int count = 0;

		for (Document doc : docs) {
			if (doc != null) {
				if (doc.containsKey("softBlockEnabled")) {
					if (doc.get("softBlockEnabled") instanceof String) {
						if (doc.get("softBlockEnabled").equals("true") && Boolean.TRUE.equals(doc.get("active"))) {
							count += 1;
						}
					} else {
						if ((Boolean) doc.get("softBlockEnabled") == true && Boolean.TRUE.equals(doc.get("active"))) {
							count += 1;
						} else {
							System.out.println("It is False");
						}

					}
					System.out.println(doc.get("softBlockEnabled"));
				}

			}
		}
		System.out.println(count);
		mongo.close();

		return count;
	}

	/**
	 * Returns patchversion from the last PATCH_HISTORY document the unsorted cursor yields, or
	 * null when the collection is empty; Main writes it to usersTotal column 9.
	 */
	public static String getServer() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = mongoDatabase.getCollection("PATCH_HISTORY");
		FindIterable<Document> docs = collection.find();
		String version = null;
		for (Document doc : docs) {

			version = (String) doc.get("patchversion");

		}
		System.out.println(version);
		mongo.close();
		return version;
	}

	/**
	 * Counts BACKUP_BATCH documents with jobType RESTORE whose batchStartTimestamp lies less than
	 * 30 whole days before now.
	 */
	public static int getRestore() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = mongoDatabase.getCollection("BACKUP_BATCH");
		FindIterable<Document> docs = collection.find();
		int count = 0;
		for (Document doc : docs) {
			// A missing timestamp defaults to 0, which puts the batch thousands of days back and
			// excludes it.
			long batchStartTime = doc.get("batchStartTimestamp", Long.valueOf(0));
// Get the current time
			long currentTimeMillis = System.currentTimeMillis();
// Calculate the time difference in milliseconds
			long daysMillis = currentTimeMillis - batchStartTime;
// Convert milliseconds to days
			int days = (int) (daysMillis / (1000 * 60 * 60 * 24));
			// Integer division truncates: a batch started 29.9 days ago counts as day 29 and is
			// included, one started exactly 30 days ago is not, and a start time in the future
			// gives a negative day count and is included. jobType is checked only inside the
			// window and must be present there, since equals is called on it.
			if (days < 30) {
				if (doc.get("jobType").equals("RESTORE")) {
					count += 1;

				}
			}

		}
		System.out.println("The Total Restore Attempts in last 30 days is :" + count);
		mongo.close();
		return count;
	}

	/**
	 * Writes one Statistics row for a machine document at row index i. Most fields are cast to
	 * String and written as text; numeric Apache settings keep their type. Columns 46, 47 and 53
	 * come from this host's init scripts and BACKUP_POLICY rather than from doc, and 48 and 49
	 * from Main's arguments, so they repeat in every row. An exception, such as a field with an
	 * unexpected type or a missing init script, stops the row at that column and reaches Main.
	 */
	private static void parseDocument(Document doc, int i, HSSFSheet sheet, String output, String lastBackupStatus,
			String lastNightlyRestart, String systemName) throws Exception {
		System.out.println("Creating new Row");
		HSSFRow row = sheet.createRow((short) i);
		String SystemMachineName = (String) doc.get("SystemName");
		row.createCell(0).setCellValue(SystemMachineName);
		String ToPhyMem = (String) doc.get("Total Physical Memory");
		if (ToPhyMem != null) {
			row.createCell(1).setCellValue(ToPhyMem);
		} else {
			row.createCell(1).setCellValue("N/A");
		}
		System.out.println("The Physical Memory is " + ToPhyMem);
		String UsPhyMem = (String) doc.get("Used Physical Memory");
		if (UsPhyMem != null) {
			row.createCell(2).setCellValue(UsPhyMem);
		} else {
			row.createCell(2).setCellValue("N/A");
		}
		String FrPhyMem = (String) doc.get("Free Physical Memory");
		if (FrPhyMem != null) {
			row.createCell(3).setCellValue(FrPhyMem);
		} else {
			row.createCell(3).setCellValue("N/A");
		}
		String swap = (String) doc.get("Swap Memory / Disabled");
		if (swap != null) {
			row.createCell(4).setCellValue(swap);
		} else {
			row.createCell(4).setCellValue("N/A");
		}
		String processor = (String) doc.get("Processor");
		System.out.println("The Processor " + processor);
		// Unlike the memory fields above, a missing value here and in the following text columns
		// is written without an N/A substitute.
		row.createCell(5).setCellValue(processor);

		String ToSpace = (String) doc.get("totalSpace");
		System.out.println("The Total Space " + ToSpace);
		row.createCell(6).setCellValue(ToSpace);

		String FrSpace = (String) doc.get("freeSpace");
		System.out.println("The Free Space " + FrSpace);
		row.createCell(7).setCellValue(FrSpace);

		String UsSpace = (String) doc.get("usableSpace");
		System.out.println("The Usable Space" + UsSpace);
		row.createCell(8).setCellValue(UsSpace);

		String para = (String) doc.get("/zallavia");
		System.out.println("The /zallavia " + para);
		row.createCell(9).setCellValue(para);

		String Datime = (String) doc.get("Date & Time ");
		System.out.println("The Date and Time " + Datime);
		row.createCell(10).setCellValue(Datime);

		String sharedMem = (String) doc.get("Shared Memory");
		System.out.println("The Share Memory " + sharedMem);
		row.createCell(11).setCellValue(sharedMem);

		String buffCache = (String) doc.get("Buff / Cache");
		System.out.println("The  Buff and Cache " + buffCache);
		row.createCell(12).setCellValue(buffCache);

		String Available = (String) doc.get("Available");
		System.out.println("The Available " + Available);
		row.createCell(13).setCellValue(Available);

		// output is the local host name from Main, identical in every row.
		row.createCell(14).setCellValue(output);

		String MongoVersion = (String) doc.get("Mongoversion");
		System.out.println("The MongoVersion " + MongoVersion);
		row.createCell(15).setCellValue(MongoVersion);

		String apache2Uptime = (String) doc.get("apache2Uptime");
		System.out.println("The Apache2Uptime " + apache2Uptime);
		row.createCell(16).setCellValue(apache2Uptime);

		String tomcatpcb1Uptime = (String) doc.get("tomcatpcb1Uptime");
		System.out.println("The TomcatPCB" + tomcatpcb1Uptime);
		row.createCell(17).setCellValue(tomcatpcb1Uptime);

		String tomcatjob1Uptime = (String) doc.get("tomcatjob1Uptime");
		System.out.println("The tomcatjob1Uptime " + tomcatjob1Uptime);
		row.createCell(18).setCellValue(tomcatjob1Uptime);

		String memcachedUptime = (String) doc.get("memcachedUptime");
		System.out.println("The SmemcachedUptime " + memcachedUptime);
		row.createCell(19).setCellValue(memcachedUptime);

		String cronUptime = (String) doc.get("cronUptime");
		System.out.println("The cronUptime" + cronUptime);
		row.createCell(20).setCellValue(cronUptime);

		String mongodUptime = (String) doc.get("mongodUptime");
		System.out.println("ThemongodUptime " + mongodUptime);
		row.createCell(21).setCellValue(mongodUptime);

		String SystemUptime = (String) doc.get("SystemUptime");
		System.out.println("SystemUptime" + SystemUptime);
		row.createCell(22).setCellValue(SystemUptime);

		String WireTiger = (String) doc.get("MongoWireTigersize");
		System.out.println("SystemUptime" + WireTiger);
		row.createCell(23).setCellValue(WireTiger);

		String incomingutilized = (String) doc.get("incomingutilized");
		System.out.println("incomingutilized " + incomingutilized);
		row.createCell(24).setCellValue(incomingutilized);

		String OutgoingThread = (String) doc.get("OutgoingThread");
		System.out.println("OutgoingThread" + OutgoingThread);
		// Missing thread and size fields from here on are written as the number 0, while missing
		// memory fields above become the text N/A.
		if (OutgoingThread == null) {
			row.createCell(25).setCellValue(0);
		} else {
			row.createCell(25).setCellValue(OutgoingThread);
		}

		// Incoming Thread may be stored as a number or as text
		Object IncomingThread = doc.get("IncomingThread");
		if (IncomingThread != null) {
			if (IncomingThread instanceof Double) {
				row.createCell(26).setCellValue(((Double) doc.get("IncomingThread")).doubleValue());
			} else if (IncomingThread instanceof String) {
				row.createCell(26).setCellValue((String) doc.get("IncomingThread"));
			}
		} else {
			row.createCell(26).setCellValue(0);
		}

		// Columns 27 and 29 get fixed values; no document field is read for them.
		row.createCell(27).setCellValue("0");

		String Grep429 = (String) doc.get("Grep429");
		if (Grep429 == null) {
			row.createCell(28).setCellValue("0");
		} else {
			row.createCell(28).setCellValue(Grep429);
		}

		row.createCell(29).setCellValue("-");

		Object Outgoingutilized = doc.get("Outgoingutilized");
		// A missing Outgoingutilized leaves cell 30 uncreated; an int is written as a number and a
		// string as text.
		if (Outgoingutilized != null) {
			if (Outgoingutilized instanceof Integer) {
				row.createCell(30).setCellValue(((Integer) doc.get("Outgoingutilized")).intValue());
			} else if (Outgoingutilized instanceof String) {
				row.createCell(30).setCellValue((String) doc.get("Outgoingutilized"));
			}
		}

		String VersMachineValue = (String) doc.get("MachineVersion");
		row.createCell(31).setCellValue(VersMachineValue);

		// Type of Servers
		int ServerType = (int) doc.get("ServerType");
		// The cast above unboxes an Integer: a missing ServerType throws NullPointerException and
		// a long or double throws ClassCastException, ending the row before column 32.
		System.out.println("IncomingThread" + ServerType);
		row.createCell(32).setCellValue(ServerType);

		String zallaviaMounted = (String) doc.get("/zallavia Mounted");
		System.out.println("zallaviaMounted" + zallaviaMounted);
		row.createCell(33).setCellValue(zallaviaMounted);

		String zallaviaAvailable = (String) doc.get("/zallavia Available");
		System.out.println("zallaviaAvailable" + zallaviaAvailable);
		row.createCell(34).setCellValue(zallaviaAvailable);

		String MongoBackupFolder = (String) doc.get("MongoBackupFolder");
		System.out.println("MongoBackupFolder" + MongoBackupFolder);
		row.createCell(35).setCellValue(MongoBackupFolder);

		String UploadFolder = (String) doc.get("UploadFolder");
		System.out.println("UploadFolder" + UploadFolder);
		row.createCell(36).setCellValue(UploadFolder);

		String MongoDb = (String) doc.get("MongoDbDataStorage");
		System.out.println("MongoDbDataStorage" + MongoDb);
		if (MongoDb != null) {
			row.createCell(37).setCellValue(MongoDb);
		} else {
			row.createCell(37).setCellValue("0");
		}

		String tmpFolder = (String) doc.get("tmpFolder");
		System.out.println("tmpFolder" + tmpFolder);
		row.createCell(38).setCellValue(tmpFolder);

		// Each Apache setting below may be stored as int, double or string and is written as a
		// number when numeric; the cells land in 39 to 45 by index, not in the order they are
		// filled.
		if (doc.get("StartServer") instanceof Integer) {
			row.createCell(39).setCellValue(((Integer) doc.get("StartServer")).intValue());
		} else if (doc.get("StartServer") instanceof Double) {
			row.createCell(39).setCellValue(((Double) doc.get("StartServer")).doubleValue());
		} else {
			row.createCell(39).setCellValue((String) doc.get("StartServer"));
		}
		if (doc.get("minSpareServer") instanceof Integer) {
			row.createCell(40).setCellValue(((Integer) doc.get("minSpareServer")).intValue());
		} else if (doc.get("minSpareServer") instanceof Double) {
			row.createCell(40).setCellValue(((Double) doc.get("minSpareServer")).doubleValue());
		} else {
			row.createCell(40).setCellValue((String) doc.get("minSpareServer"));
		}
		if (doc.get("maxSpareServer") instanceof Integer) {
			row.createCell(41).setCellValue(((Integer) doc.get("maxSpareServer")).intValue());
		} else if (doc.get("maxSpareServer") instanceof Double) {
			row.createCell(41).setCellValue(((Double) doc.get("maxSpareServer")).doubleValue());
		} else {
			row.createCell(41).setCellValue((String) doc.get("maxSpareServer"));
		}
		if (doc.get("MaxClients") instanceof Integer) {
			row.createCell(44).setCellValue(((Integer) doc.get("MaxClients")).intValue());
		} else if (doc.get("MaxClients") instanceof Double) {
			row.createCell(44).setCellValue(((Double) doc.get("MaxClients")).doubleValue());
		} else {
			row.createCell(44).setCellValue((String) doc.get("MaxClients"));
		}
		if (doc.get("ServerLimit") instanceof Integer) {
			row.createCell(45).setCellValue(((Integer) doc.get("ServerLimit")).intValue());
		} else if (doc.get("ServerLimit") instanceof Double) {
			row.createCell(45).setCellValue(((Double) doc.get("ServerLimit")).doubleValue());
		} else {
			row.createCell(45).setCellValue((String) doc.get("ServerLimit"));
		}


		if (doc.get("MaxRequestWorkers") instanceof Integer) {
			row.createCell(42).setCellValue(((Integer) doc.get("MaxRequestWorkers")).intValue());
		} else if (doc.get("MaxRequestWorkers") instanceof Double) {
			row.createCell(42).setCellValue(((Double) doc.get("MaxRequestWorkers")).doubleValue());
		} else {
			row.createCell(42).setCellValue((String) doc.get("MaxRequestWorkers"));
		}
		if (doc.get("MaxConnectionsPerChild") instanceof Integer) {
			row.createCell(43).setCellValue(((Integer) doc.get("MaxConnectionsPerChild")).intValue());
		} else if (doc.get("MaxConnectionsPerChild") instanceof Double) {
			row.createCell(43).setCellValue(((Double) doc.get("MaxConnectionsPerChild")).doubleValue());
		} else {
			row.createCell(43).setCellValue((String) doc.get("MaxConnectionsPerChild"));
		}

		// The -Xmx value of the local init script for tomcat-job1; an unreadable script throws out
		// of parseDocument.
		String tomcatjob = MemoryTomcatJob("tomcat-job1");
		if (tomcatjob.equals(null)) {
			row.createCell(46).setCellValue("N/A");

		} else {
			row.createCell(46).setCellValue(tomcatjob);
		}

		String tomcatpcb = MemoryTomcatJob("tomcat-pcb1");
		if (tomcatpcb.equals(null)) {
			row.createCell(47).setCellValue("N/A");
		} else {
			row.createCell(47).setCellValue(tomcatpcb);
		}
		row.createCell(48).setCellValue(lastBackupStatus);
		row.createCell(49).setCellValue(lastNightlyRestart);
		// patchFolder
		String patchFolder = (String) doc.get("patchFolder");
		System.out.println("patchFolder" + patchFolder);
		row.createCell(50).setCellValue(patchFolder);
		String MongoCapValue = (String) doc.get("MongoCapValue");
		System.out.println("MongoCapValue" + MongoCapValue);
		// MongoCapValue, SyncFolder, fFolder and uploadFileSizeLimitInMB must be strings when
		// present; a missing one becomes the number 0.
		if (MongoCapValue == null) {
			row.createCell(51).setCellValue(0);
		} else {
			row.createCell(51).setCellValue(MongoCapValue);
		}
		String SyncFolder = (String) doc.get("SyncFolder");
		System.out.println("SyncFolder" + SyncFolder);
		if (SyncFolder == null) {
			row.createCell(52).setCellValue(0);
		} else {
			row.createCell(52).setCellValue(SyncFolder);
		}
		// BackupPolicy opens its own Mongo client on every call, so each machine row costs one
		// more connection.
		String BackupPolicy = BackupPolicy();
		if (BackupPolicy == null) {
			row.createCell(53).setCellValue("N/A");
		} else {
			row.createCell(53).setCellValue(BackupPolicy);
		}
		String fFolder = (String) doc.get("fFolder");
		if (fFolder == null) {
			row.createCell(54).setCellValue(0);
		} else {
			row.createCell(54).setCellValue(fFolder);
		}
		String uploadFileSizeLimitInMB = (String) doc.get("uploadFileSizeLimitInMB");
		if (uploadFileSizeLimitInMB == null) {
			row.createCell(55).setCellValue(0);
		} else {
			row.createCell(55).setCellValue(uploadFileSizeLimitInMB);
		}
	}

	/**
	 * Reads the whole /etc/init.d/<tomcat> script and returns the digits of the first -Xmx<n>m
	 * option, e.g. -Xmx2048m gives "2048". The match is case-sensitive, so -Xmx2048M or -Xmx2g do
	 * not match, and the four-letter text "null" is returned instead. A missing or unreadable file
	 * throws IOException to the caller.
	 */
	public static String MemoryTomcatJob(String tomcat) throws Exception {
		String content = new String(Files.readAllBytes(Paths.get("/etc/init.d/" + tomcat)));
		Pattern pattern = Pattern.compile("-Xmx(\\d+)m");
		Matcher matcher = pattern.matcher(content);
		String value = null;
		if (matcher.find()) {
			System.out.println(matcher.group(1));
			value = matcher.group(1);
		} else {
			System.out.println("Not a Match");
			value = "null";
		}
		return value;
	}

	/**
	 * Returns "enabled" or "disabled" from BACKUP_POLICY. Only documents whose dedup equals
	 * "Disabled" change the flag: one named STATISTICS_COLLECTOR or STAGING_POLICY sets enabled,
	 * any other sets disabled, and the last such document in cursor order wins. With policies A
	 * and STAGING_POLICY both disabled, in that order, the result is enabled; reversed, disabled.
	 * No such document leaves enabled.
	 */
	public static String BackupPolicy() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase database = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = database.getCollection("BACKUP_POLICY");
		String flag = "enabled";
		// Iterate through all documents in the collection
		MongoCursor<Document> cursor = collection.find().iterator();
		while (cursor.hasNext()) {
			Document doc = cursor.next();
			// Loop through all key-value pairs in the document
			for (String key : doc.keySet()) {
				// Scanning keySet finds the dedup key; every other key is ignored, and policyName
				// must exist on a document whose dedup is Disabled.
				Object value = doc.get(key);
				if (key.equals("dedup") && value.equals("Disabled")) {
					if (doc.get("policyName").equals("STATISTICS_COLLECTOR")
							|| doc.get("policyName").equals("STAGING_POLICY")) {
						flag = "enabled";
					} else {
						flag = "disabled";
					}
				}
			}
		}
		cursor.close();
		// Close the MongoDB connection
		mongo.close();
		return flag;
	}

	/**
	 * Returns the value of the BLUVAULT_IP line from the shell config, used as the MongoDB host by
	 * the connectToMongo callers. The line must start with exactly one space; substring(13) skips
	 * that space and the 12 characters of BLUVAULT_IP=. Single quotes are removed and the ends
	 * trimmed, so " BLUVAULT_IP='dbhost'" yields dbhost. Only the first matching line counts; with
	 * no match or an IOException the result is the empty string.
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

	public static MongoClient connectToMongo(String username, String password, String host, int port) {
		String client_url = "mongodb://" + username + ":" + password + "@" + host + ":" + port;
		System.out.println("The Mongo URL is : ");
		System.out.println("mongodb://" + host + ":" + port);

		MongoClient mongo = null;
		try {
			mongo = new MongoClient(new MongoClientURI(client_url));
		} catch (Exception e) {
			System.out.println("Error connecting to MongoDB: " + e.getMessage());
		}
		return mongo;
	}

	/**
	 * Derives the storage type from licence names: for each CLOUD document it follows every DBRef
	 * in cloudCustomisableDetails into CLOUD_CUSTOMIZABLE_DETAILS and maps the three names tested
	 * below to 1, 2 and 3. Later matches overwrite earlier ones, so a name for 2 followed by the
	 * name for 1 gives 1; other names leave the value, and no match returns 0. Every CLOUD
	 * document needs the list and every reference must resolve, or a NullPointerException follows.
	 */
	public static int getstorageType() {
		String mongoHost = getMongoUrl();
		System.out.println("Connecting to the  Mongo");
		MongoClient mongo = connectToMongo("<MONGO_USER>", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia");
		MongoCollection<Document> cloudCollection = mongoDatabase.getCollection("CLOUD");
		FindIterable<Document> cloudDocs = cloudCollection.find();
		MongoCollection cloudCustomiCollection = mongoDatabase.getCollection("CLOUD_CUSTOMIZABLE_DETAILS");
		int typeofStorage = 0;
		for (Document doc : cloudDocs) {
			List<DBRef> customaizableIds = (List<DBRef>) doc.get("cloudCustomisableDetails");
			for (DBRef cust : customaizableIds) {
				// The lookup uses only the reference's id; the collection named inside the DBRef
				// is not consulted.
				Document cu = (Document) cloudCustomiCollection.find(new BasicDBObject("_id", cust.getId())).first();

				String licenseName = cu.getString("name");
				if (licenseName.equals("Google Drive Enabled")) {
					typeofStorage = 1;

				} else if (licenseName.equals("ODB Enabled")) {
					typeofStorage = 2;
				} else if (licenseName.equals("AzureBlob Enabled")) {
					typeofStorage = 3;
				}
			}
		}
		mongo.close();
		return typeofStorage;
	}

	/**
	 * Reads the BLUKRYPT_IP line the same way getMongoUrl reads BLUVAULT_IP: one leading space is
	 * required, 13 characters are skipped, single quotes removed and the ends trimmed. The value
	 * serves as the host in createMachineExcel's URL and the name in the mail subject; with no
	 * match it is the empty string.
	 */
	public static String getSystemname() {
		String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";
		String BLUKRYPT_IP = "";
		try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith(" BLUKRYPT_IP=")) {
					BLUKRYPT_IP = line.substring(13);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(BLUKRYPT_IP);

		String trimmedStr = BLUKRYPT_IP.replaceAll("\\s+", "");
		trimmedStr = BLUKRYPT_IP.replaceAll("'", "");
		System.out.println("The value of the BLUVAULT_IP id :");
		System.out.println(BLUKRYPT_IP);
		String FinalTrimStr = trimmedStr.trim();
		return FinalTrimStr;
	}

}
