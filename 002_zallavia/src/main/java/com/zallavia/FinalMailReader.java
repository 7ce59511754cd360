/*
 * Gathers server health and configuration figures for a report and mails the result. parseDocument
 * copies the fields of one MongoDB status document into a single Apache POI sheet row. While doing
 * so it pulls extra values from helpers that read local files (Tomcat init scripts) or query other
 * MongoDB collections (backup policy). Other helpers prune old status documents, count users with
 * and without devices, detect storage and mux settings, and read the Apache prefork config and a
 * shell config. SendMail attaches the generated spreadsheet files and sends them over SMTP with
 * STARTTLS and login. The class has no fields. Each MongoDB helper opens its own MongoClient to
 * the same local URI and closes it on normal return, so calls share no state and can run in any
 * order.
 */
package com.zallavia;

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
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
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
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.bson.Document;

/**
 * Only static methods and no fields, so each call stands alone and repeated calls reopen their
 * connections or files.
 */
public class FinalMailReader {

    public static void main(String[] args) throws AddressException, IOException, MessagingException {
        throw new Error("Unresolved compilation problems: \n\tThe method count() is undefined for the type SoftBlockUsers\n\tThe method BlockUser() is undefined for the type BlockedUsers\n");
    }

    /**
     * Removes status documents from WorkerCollection whose "Date & Time " field is earlier than
     * the cutoff. The key ends in a space and has to match the key parseDocument reads exactly.
     */
    public static void MongoAgeing() {
        String client_url = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo = new MongoClient(new MongoClientURI(client_url));
        MongoDatabase database = mongo.getDatabase("WorkerDataBase");
        MongoCollection<Document> collection = database.getCollection("WorkerCollection");
        Calendar calendar = Calendar.getInstance();

        // Subtract 180 days from the current date
        calendar.add(Calendar.DAY_OF_MONTH, -180);

        // Calendar.add crosses month and year boundaries as needed and keeps the current time of
        // day, so only values strictly before this moment, 180 days back, are removed.
        Date timeRange = calendar.getTime();

        // Delete documents older than 180 days
        BasicDBObject query = new BasicDBObject("Date & Time ",
                new BasicDBObject("$lt", timeRange));

        // deleteMany removes every matching document in one request. The printed count comes from
        // the server's acknowledgment in the DeleteResult.
        DeleteResult result = collection.deleteMany(query);

        System.out.println("Deleted " + result.getDeletedCount() + " documents.");
        mongo.close();
    }

    /**
     * Writes cells 0 to 55 of row i from doc, plus the output, lastBackupStatus and
     * lastNightlyRestart arguments (cells 14, 48 and 49). It also calls MemoryTomcatJob twice and
     * BackupPolicy once, so every row costs two file reads and one extra MongoDB connection.
     */
    private static void parseDocument(Document doc, int i, HSSFSheet sheet, String output, String lastBackupStatus,
                                      String lastNightlyRestart) throws IOException {

        System.out.println("Creating new Row");

        // createRow receives i narrowed to short. Values above 32767 wrap negative, for example
        // 40000 becomes -25536, which createRow rejects, so i must stay within 0..32767.
        HSSFRow row = sheet.createRow((short) i);

        // Each (String) cast below throws ClassCastException if the field is stored as another
        // BSON type, such as an Int32. A missing key only yields null.
        String SystemName = (String) doc.get("System Name");

        System.out.println("The HostName Name is " + SystemName);

        row.createCell(0).setCellValue(SystemName);

        String ToPhyMem = (String) doc.get("Total Physical Memory");

        System.out.println("The Physical Memory is " + ToPhyMem);

        row.createCell(1).setCellValue(ToPhyMem);
        String UsPhyMem = (String) doc.get("Used Physical Memory");

        System.out.println("Used Physical Name is " + UsPhyMem);
        row.createCell(2).setCellValue(UsPhyMem);
        String FrPhyMem = (String) doc.get("Free Physical Memory");

        System.out.println("The Free physical is " + FrPhyMem);
        row.createCell(3).setCellValue(FrPhyMem);
        String swap = (String) doc.get("Swap Memory / Disabled");

        System.out.println("The Swap Memory is " + swap);
        row.createCell(4).setCellValue(swap);
        String processor = (String) doc.get("Processor");

        System.out.println("The Processor " + processor);
        row.createCell(5).setCellValue(processor);
        String ToSpace = (String) doc.get("Total Space");

        System.out.println("The Total Space " + ToSpace);
        row.createCell(6).setCellValue(ToSpace);
        String FrSpace = (String) doc.get("Free Space");

        System.out.println("The Free Space " + FrSpace);
        row.createCell(7).setCellValue(FrSpace);
        String UsSpace = (String) doc.get("Usable Space");

        System.out.println("The Usable Space" + UsSpace);
        row.createCell(8).setCellValue(UsSpace);

        String para = (String) doc.get("/zallavia");

        System.out.println("The /zallavia " + para);
        row.createCell(9).setCellValue(para);

        // Same key as the MongoAgeing query, trailing space included.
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

        // Column 14 holds the caller's output argument rather than a document field.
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

        System.out.println("SystemUptime"+ SystemUptime);

        row.createCell(22).setCellValue(SystemUptime);

        String WireTiger = (String) doc.get("MongoWireTigersize");

        System.out.println("SystemUptime"+ WireTiger);

        row.createCell(23).setCellValue(WireTiger);

        String incomingutilized = (String) doc.get("incomingutilized");

        System.out.println("incomingutilized " + incomingutilized);

        row.createCell(24).setCellValue(incomingutilized);

        String OutgoingThread = (String) doc.get("OutgoingThread");

        System.out.println("OutgoingThread"+ OutgoingThread);
        // A missing OutgoingThread becomes numeric 0.0, while a present one is written as text.
        // Column 25 can therefore mix numeric and string cell types across rows.
        if (OutgoingThread == null) {

            row.createCell(25).setCellValue(0.0);

        } else {

            row.createCell(25).setCellValue(OutgoingThread);

        }
        // Only Double and String values are written. Any other type, for example an Integer 5,
        // leaves cell 26 uncreated, while a missing field gives 0.0.
        Object IncomingThread = doc.get("IncomingThread");

        if (IncomingThread != null) {
            if (IncomingThread instanceof Double) {
                row.createCell(26).setCellValue((Double) doc.get("IncomingThread"));
            } else if (IncomingThread instanceof String) {
                row.createCell(26).setCellValue((String) doc.get("IncomingThread"));
            }
        } else {
            row.createCell(26).setCellValue(0.0);

        }

        // Column 27 is always the text "0", whatever the document holds.
        row.createCell(27).setCellValue("0");

        // Unlike the fields below, a missing Grep429 becomes the text "0" rather than numeric 0.0.
        String Grep429 = (String) doc.get("Grep429");

        if (Grep429 == null) {

            System.out.println("Grep4290");

            row.createCell(28).setCellValue("0");

        } else {

            row.createCell(28).setCellValue(Grep429);

        }

        // Column 29 is always the text "-".
        row.createCell(29).setCellValue("-");

        // An Integer is written as a number via doubleValue and a String as text. A missing value
        // or any other type, such as a Double, leaves cell 30 uncreated.
        Object Outgoingutilized = doc.get("Outgoingutilized");

        if (Outgoingutilized != null) {
            if (Outgoingutilized instanceof Integer) {
                row.createCell(30).setCellValue(((Number) doc.get("Outgoingutilized")).doubleValue());
            } else if (Outgoingutilized instanceof String) {
                row.createCell(30).setCellValue(((String) doc.get("Outgoingutilized")));
            }
        }

        String VersMachineValue = (String) doc.get("VersMachineValue");

        System.out.println("IncomingThread" + VersMachineValue);

        row.createCell(31).setCellValue(VersMachineValue);

        // Casting Object to int unboxes through Integer, so ServerType must be present and stored
        // as Int32. Null throws NullPointerException, and a Long or Double throws
        // ClassCastException.
        int ServerType = (int) doc.get("ServerType");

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

        String MongoDb = (String) doc.get("MongoDb");

        System.out.println("MongoDb" + MongoDb);

        row.createCell(37).setCellValue(MongoDb);

        String tmpFolder = (String) doc.get("tmpFolder");

        System.out.println("tmpFolder" + tmpFolder);

        row.createCell(38).setCellValue(tmpFolder);

        String StartServer = (String) doc.get("StartServer");

        System.out.println("StartServer" + StartServer);

        row.createCell(39).setCellValue(StartServer);

        String minSpareServer = (String) doc.get("minSpareServer");

        System.out.println("minSpareServer" + minSpareServer);

        row.createCell(40).setCellValue(minSpareServer);

        String maxSpareServer = (String) doc.get("maxSpareServer");

        System.out.println("maxSpareServer" + maxSpareServer);

        row.createCell(41).setCellValue(maxSpareServer);

        // Columns 42 to 45 are not filled in read order: MaxClients and ServerLimit go to 44 and
        // 45, and MaxRequestWorkers and MaxConnectionsPerChild to 42 and 43.
        String MaxClients = (String) doc.get("MaxClients");

        System.out.println("MaxClients" + MaxClients);

        row.createCell(44).setCellValue(MaxClients);

        String ServerLimit = (String) doc.get("ServerLimit");

        System.out.println("ServerLimit" + ServerLimit);

        row.createCell(45).setCellValue(ServerLimit);

        String MaxRequestWorkers = (String) doc.get("MaxRequestWorkers");

        System.out.println("MaxRequestWorkers" + MaxRequestWorkers);

        row.createCell(42).setCellValue(MaxRequestWorkers);

        String MaxConnectionsPerChild = (String) doc.get("MaxConnectionsPerChild");

        System.out.println("MaxConnectionsPerChild" + MaxConnectionsPerChild);

        row.createCell(43).setCellValue(MaxConnectionsPerChild);

        // MemoryTomcatJob reads /etc/init.d/tomcat-job1. If that file is absent, the IOException
        // leaves this method with cells 0 to 45 already filled and the rest of the row empty.
        String tomcatjob = MemoryTomcatJob("tomcat-job1");

        System.out.println("tomcatjob" + tomcatjob);

        row.createCell(46).setCellValue(tomcatjob);

        String tomcatpcb = MemoryTomcatJob("tomcat-pcb1");

        System.out.println("tomcatpcb" + tomcatpcb);

        row.createCell(47).setCellValue(tomcatpcb);

        // Columns 48 and 49 take the two status strings passed in by the caller unchanged.
        row.createCell(48).setCellValue(lastBackupStatus);

        row.createCell(49).setCellValue(lastNightlyRestart);

        String patchFolder = (String) doc.get("patchFolder");

        System.out.println("patchFolder" + patchFolder);

        row.createCell(50).setCellValue(patchFolder);

        String MongoCapValue = (String) doc.get("MongoCapValue");

        System.out.println("MongoCapValue" + MongoCapValue);

        // This null-to-0.0 pattern repeats for SyncFolder, fFolder and uploadFileSizeLimitInMB in
        // columns 52, 54 and 55.
        if (MongoCapValue == null) {

            row.createCell(51).setCellValue(0.0);

        }else {

            row.createCell(51).setCellValue(MongoCapValue);

        }

        String SyncFolder = (String) doc.get("SyncFolder");

        System.out.println("SyncFolder" + SyncFolder);

        if (SyncFolder == null) {
            row.createCell(52).setCellValue(0.0);
        } else {
            row.createCell(52).setCellValue(SyncFolder);

        }

        // BackupPolicy opens and closes its own MongoDB client on each call, so this happens once
        // per row written.
        String BackupPolicy = BackupPolicy();

        if (BackupPolicy == null) {

            row.createCell(53).setCellValue("Data Not Available");

        }else {

            row.createCell(53).setCellValue(BackupPolicy);

        }

        String fFolder = (String) doc.get("fFolder");

        if (fFolder == null) {

            row.createCell(54).setCellValue(0.0);

        } else {

            row.createCell(54).setCellValue(fFolder);

        }

        String uploadFileSizeLimitInMB = (String) doc.get("uploadFileSizeLimitInMB");

        if (uploadFileSizeLimitInMB == null) {

            row.createCell(55).setCellValue(0.0);

        } else {

            row.createCell(55).setCellValue(uploadFileSizeLimitInMB);

        }

    }

    /**
     * Scans every BACKUP_POLICY document. Only documents whose "dedup" equals "Disabled" change
     * the flag, and the last such document in cursor order decides it: "enabled" if its policyName
     * is STATISTICS_COLLECTOR or STAGING_POLICY, otherwise "disabled". Example: a document with
     * policy X and dedup Disabled followed by STAGING_POLICY with dedup Disabled gives "enabled".
     * An empty collection gives "enabled".
     */
    public static String BackupPolicy() {
        String clientUrl = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo = new MongoClient(new MongoClientURI(clientUrl));
        MongoDatabase database = mongo.getDatabase("zallavia001");
        MongoCollection<Document> collection = database.getCollection("BACKUP_POLICY");
        String flag = "enabled";

        MongoCursor<Document> cursor = collection.find().iterator();
        while (cursor.hasNext()) {
            Document doc = cursor.next();
            // value.equals runs only for the dedup key, so a dedup holding null throws
            // NullPointerException. So does a matching document with no policyName.
            for (String key : doc.keySet()) {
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
        mongo.close();

        return flag;
    }

    /**
     * Reads the whole /etc/init.d/<tomcat> file with the platform charset and returns the digits
     * of the first -Xmx<n>m flag. For example, "-Xmx2048m" gives "2048". A missing file throws
     * from Files.readAllBytes.
     */
    public static String MemoryTomcatJob(String tomcat) throws IOException {

        String content = new String(Files.readAllBytes(Paths.get("/etc/init.d/" + tomcat)));

        // Only sizes given in lowercase m match, so -Xmx2g or -Xmx2048M yields no match.
        Pattern pattern = Pattern.compile("-Xmx(\\d+)m");

        Matcher matcher = pattern.matcher(content);
        String value = null;
        if (matcher.find()) {

            System.out.println(matcher.group(1));
            value = matcher.group(1);
        } else {
            System.out.println("Not a Match");

            // No match returns the four-letter text "null", not a null reference, and
            // parseDocument writes it into the cell as is.
            value = "null";

        }
        return value;
    }

    /**
     * Walks CLOUD_PROPERTIES in order. isMuxedEnabled true sets true, while false leaves the
     * earlier result unchanged. When isMuxedEnabled is absent, oneDriveBackupType decides: MUX or
     * MIX in any case gives true, and anything else or a missing value gives false. Later
     * documents can overwrite earlier ones, so a true first document followed by one with neither
     * field returns false. An empty collection returns false.
     */
    public static boolean checkMux() {

        String client_url1 = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo1 = new MongoClient(new MongoClientURI(client_url1));
        MongoDatabase mongoDatabase = mongo1.getDatabase("zallavia");
        MongoCollection<Document> collection = mongoDatabase.getCollection("CLOUD_PROPERTIES");
        FindIterable<Document> docs = collection.find();
        boolean value = false;

        for (Document doc : docs) {
            // getBoolean throws ClassCastException if isMuxedEnabled is stored as a string or
            // number instead of a boolean.
            Boolean valueBool = doc.getBoolean("isMuxedEnabled");

            System.out.println("The below is the value you get from ismuxedEnabled");

            if (valueBool != null) {
                if (valueBool) {
                    value = true;
                }
            } else {
                String status1 = (String) doc.get("oneDriveBackupType");
                if (status1 != null) {
                    if (status1.equalsIgnoreCase("MUX")) {
                        value = true;
                    } else if (status1.equalsIgnoreCase("MIX")) {
                        value = true;
                    } else {
                        value = false;
                    }
                    System.out.println(status1);
                } else {
                    value = false;
                }
            }

        }
        mongo1.close();
        return value;
    }

    /**
     * Returns the second space-separated token of the last line containing Keyword anywhere, or
     * null if no line contains it. "StartServers 5" gives "5". Indented lines break this: "
     * StartServers 5" splits into four empty strings before the name, so parts[1] is "". A line
     * with no space at all throws ArrayIndexOutOfBoundsException.
     */
    public static String ApacheDetails(String Keyword) throws FileNotFoundException, IOException {
        String fileName = "/etc/apache2/mods-enabled/mpm_prefork.conf";
        String line = null;
        String value = null;

        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            while ((line = br.readLine()) != null) {
                // contains also matches comments and longer directive names that include Keyword,
                // and a later such line overrides an earlier match.
                if (line.contains(Keyword)) {
                    String[] parts = line.split(" ");
                    System.out.println(parts[1]);
                    value = parts[1];
                }
            }
        }

        return value;
    }

    public static ArrayList checkStorage() {
        throw new Error("Unresolved compilation problem: \n\tClientSecretCredentialBuilder cannot be resolved to a type\n");
    }

    /**
     * Returns [users found in DEVICE, users not found in DEVICE], both counted over distinct USER
     * userName values. Example: USER names a, b, c and DEVICE names a, a, d give [1, 2]. d is
     * ignored because only USER names are iterated, and duplicates count once.
     */
    public static ArrayList<Integer> activeUser() {
        String client_url1 = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo1 = new MongoClient(new MongoClientURI(client_url1));
        MongoDatabase mongoDatabase = mongo1.getDatabase("zallavia001");
        MongoCollection<Document> collection = mongoDatabase.getCollection("USER");
        FindIterable<Document> docs = collection.find();
        String uname;
        Set<String> hash_Set = new HashSet<String>();

        for (Document doc : docs) {
            uname = (String) doc.get("userName");
            // A document without userName adds null to the set, so all such documents together
            // count as a single user.
            hash_Set.add(uname);

        }
        System.out.println(hash_Set.size());
        MongoCollection<Document> collectionDevice = mongoDatabase.getCollection("DEVICE");

        ArrayList<Integer> data = new ArrayList<Integer>();
        FindIterable<Document> devi = collectionDevice.find();
        String unames;
        Set<String> hash_Set1 = new HashSet<String>();

        for (Document doc : devi) {
            unames = (String) doc.get("userName");
            hash_Set1.add(unames);

        }
        System.out.println(hash_Set1.size());
        int activeOneDevice = 0;
        int activeNoDevice = 0;
        for (String ele : hash_Set) {
            System.out.println("Elements:" + ele);
            if (hash_Set1.contains(ele)) {
                activeOneDevice++;
            } else {
                activeNoDevice++;
            }
        }

        data.add(activeOneDevice);
        data.add(activeNoDevice);
        mongo1.close();
        return data;
    }

    /**
     * Returns the value of the first line that starts with " BLUVAULT_IP=", leading space
     * included. The prefix is 13 characters, which substring(13) skips. If the file cannot be read
     * or has no such line, the stack trace is printed and an empty string is returned.
     */
    public static String SystemName() {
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

        System.out.println(BLUVAULT_IP);
        String trimmedStr = BLUVAULT_IP.replaceAll("\\s+", "");
        // The returned text is built from the untrimmed BLUVAULT_IP with every single quote
        // removed and then its ends trimmed. For example, "'host1' " becomes "host1", while spaces
        // inside the value stay.
        trimmedStr = BLUVAULT_IP.replaceAll("'", "");
        trimmedStr = trimmedStr.trim();
        System.out.println("The value of the BLUVAULT_IP id :");
        System.out.println(trimmedStr);
        return trimmedStr;
    }

    /**
     * Sends to the single recipient of the settings; every attachment file must exist when
     * Transport.send runs, since FileDataSource reads it only then.
     */
    public static void SendMail(String output) throws IOException, AddressException, MessagingException {

        String host = "smtp.office365.com";
        // Port 587 together with mail.smtp.starttls.enable below means the session upgrades the
        // plain connection to TLS before logging in.
        int port = 587;
        // The mail account and its addresses are settings: Worker.properties on the classpath.
        ResourceBundle settings = ResourceBundle.getBundle("Worker");
        // getString throws MissingResourceException if any of these four keys is absent from the
        // bundle, before any mail work starts.
        String username = settings.getString("username");
        String password = settings.getString("password");
        String from = settings.getString("from");
        String to = settings.getString("to");
        System.currentTimeMillis();
        String subject = "Machine_" + output;
        String body = "Hey Boss, The below is the attachments from the machine. " + output;
        // Set the properties
        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);

        // Create a Session object
        Authenticator auth = new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        };
        Session session = Session.getInstance(props, auth);

        // Create a message object
        Message message = new MimeMessage(session);

        // Set the sender, recipient and subject
        message.setFrom(new InternetAddress(from));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(subject);

        // Create a multipart message
        Multipart multipart = new MimeMultipart();

        // Add the plain text body
        BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(body);
        multipart.addBodyPart(messageBodyPart);

        // Add the attachments
        messageBodyPart = new MimeBodyPart();
        String filename = "/zallavia/OpcenterFiles/statistic.xlsx";
        DataSource source = new FileDataSource(filename);
        messageBodyPart.setDataHandler(new DataHandler(source));
        // The attachment file names the recipient sees can differ from the source paths.
        // Backup_OverviewStatus.xlsx, for instance, is sent as Machine_statistics.xlsx.
        messageBodyPart.setFileName("statistic.xlsx");
        multipart.addBodyPart(messageBodyPart);

        messageBodyPart = new MimeBodyPart();
        String filename1 = "/zallavia/bkpOverview/Backup_OverviewStatus.xlsx";
        DataSource source1 = new FileDataSource(filename1);
        messageBodyPart.setDataHandler(new DataHandler(source1));
        messageBodyPart.setFileName("Machine_statistics.xlsx");
        multipart.addBodyPart(messageBodyPart);

        messageBodyPart = new MimeBodyPart();
        String filename2 = "/zallavia/OpcenterFiles/licence.xls";
        DataSource source2 = new FileDataSource(filename2);
        messageBodyPart.setDataHandler(new DataHandler(source2));
        messageBodyPart.setFileName("Licence" + ".xls");
        multipart.addBodyPart(messageBodyPart);

        // storageType opens its own MongoDB connection. The mux spreadsheet is attached only when
        // it returns 2, the value for "ODB Enabled".
        int storageTypeReceived = storageType();

        if (storageTypeReceived == 2) {

            messageBodyPart = new MimeBodyPart();
            String filename3 = "/zallavia/OpcenterFiles/muxFile.xlsx";
            DataSource source3 = new FileDataSource(filename3);
            messageBodyPart.setDataHandler(new DataHandler(source3));
            messageBodyPart.setFileName("muxFile" + ".xlsx");
            multipart.addBodyPart(messageBodyPart);

        }

        // The multipart is complete only here. Parts added after setContent would not be part of
        // the message that is sent.
        message.setContent(multipart);

        // Send the message
        Transport.send(message);

        System.out.println("Email sent successfully.");
        System.out.println(to);

    }

    private static void MuxList() {
        throw new Error("Unresolved compilation problem: \n\tClientSecretCredentialBuilder cannot be resolved to a type\n");
    }

    public static void odbDetails(String output, int i, HSSFSheet sheet, String lastBackupStatus,
                                  String lastNightlyRestart, String str) {
        throw new Error("Unresolved compilation problem: \n\tClientSecretCredentialBuilder cannot be resolved to a type\n");
    }

    /**
     * Input is in bytes; each step divides by 1024, e.g. 5368709120 gives 5.0 GB, printed "005.0
     * GB" because the pattern pads to three integer digits. The largest unit that is at least 1 is
     * used, so 1048576 gives "001.0 MB".
     */
    private static String callTotal(double total) {
        double totalKb = total / 1024;
        double totalMb = totalKb / 1024;
        double totalGb = totalMb / 1024;

        // The pattern rounds to one decimal with DecimalFormat's default HALF_EVEN mode. For
        // example, 1536 bytes gives totalKb 1.5 and prints "001.5 KB". Values under 1024 bytes
        // still print in KB, so 512 gives "000.5 KB", and 1024 GB prints "1024.0 GB" because the
        // pattern sets no upper unit.
        NumberFormat formatter = new DecimalFormat("#000.0");

        String Finals = null;
        if (totalGb >= 1) {
            Finals = formatter.format(totalGb) + " GB";
        } else if (totalMb >= 1) {
            Finals = formatter.format(totalMb) + " MB";

        } else {
            Finals = formatter.format(totalKb) + " KB";
        }

        return Finals;
    }

    /**
     * For every CLOUD document, follows each DBRef in cloudCustomisableDetails into
     * CLOUD_CUSTOMIZABLE_DETAILS by _id. "Google Drive Enabled" sets 1 and "ODB Enabled" sets 2,
     * other names change nothing, and 0 means neither was found. The last matching reference wins,
     * so references naming ODB and then Google Drive return 1.
     */
    public static int storageType() {
        int typeofStorage = 0;
        String client_url = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo = new MongoClient(new MongoClientURI(client_url));
        MongoDatabase mongoDatabase = mongo.getDatabase("zallavia");
        MongoCollection<Document> cloudCollection = mongoDatabase.getCollection("CLOUD");
        FindIterable<Document> cloudDocs = cloudCollection.find();
        // The raw collection type makes find().first() return Object, hence the cast to Document
        // below.
        MongoCollection cloudCustomiCollection = mongoDatabase.getCollection("CLOUD_CUSTOMIZABLE_DETAILS");
        List<DBRef> customaizable = new ArrayList();
        Document cu = null;
        for (Document doc : cloudDocs) {
            // A CLOUD document without cloudCustomisableDetails yields null, and the loop below
            // then throws NullPointerException.
            customaizable = (List<DBRef>) doc.get("cloudCustomisableDetails");

            for (DBRef cust : customaizable) {
                // Only the DBRef id is used, not its collection name. If no document has that id,
                // first() returns null and cu.getString throws NullPointerException.
                cu = (Document) cloudCustomiCollection.find(new BasicDBObject("_id", cust.getId())).first();

                String licenseName = cu.getString("name");

                if (licenseName.equals("Google Drive Enabled")) {
                    typeofStorage = 1;
                } else if (licenseName.equals("ODB Enabled")) {
                    typeofStorage = 2;

                }

            }

        }

        mongo.close();
        return typeofStorage;
    }
}
