/*
 * Gathers machine and account statistics for a monitoring mail. Static helpers turn MongoDB worker
 * documents into spreadsheet rows, read heap and Apache limits from local config files, ask
 * Microsoft Graph for the drive quotas of users stored in MongoDB, count users with and without
 * devices, and mail four report files over SMTP. No fields are shared. Each method that reaches
 * MongoDB opens its own client on the local server and closes it at its normal end. MuxList writes
 * /home/zallavia/files/muxFile.xlsx, which is one of the files SendMail attaches, so MuxList has
 * to run first for that attachment to be present. parseDocument calls MemoryTomcatJob, and the
 * Graph quota code formats sizes through callTotal.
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
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.result.DeleteResult;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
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
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.bson.Document;

/**
 * Holds only static methods and no fields, so each call stands alone and takes its inputs from its
 * arguments, MongoDB, the local file system or the classpath.
 */
public class NewMail {
    public static void main(String args[]) throws IOException, AddressException, MessagingException{
        throw new Error("Unresolved compilation problems: \n\tThe method count() is undefined for the type SoftBlockUsers\n\tThe method BlockUser() is undefined for the type BlockedUsers\n");
    }

    // Deletes worker documents whose "Date & Time " is older than 180 days
    public static void MongoAgeing() {
        String client_url = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo = new MongoClient(new MongoClientURI(client_url));
        MongoDatabase database = mongo.getDatabase("WorkerDataBase");
        MongoCollection<Document> collection = database.getCollection("WorkerCollection");
        Calendar calendar = Calendar.getInstance();
        // Moves back 180 calendar days from the current moment, keeping the clock time. Month
        // lengths are handled by Calendar, so the cutoff is exact to the millisecond of the run.
        calendar.add(Calendar.DAY_OF_MONTH, -180);
        Date timeRange = calendar.getTime();
        // The key has to match the stored field name exactly, trailing space included. $lt
        // compares against a Date value, so only documents whose field holds a date earlier than
        // the cutoff are removed.
        BasicDBObject query = new BasicDBObject("Date & Time ", new BasicDBObject("$lt", timeRange));
        DeleteResult result = collection.deleteMany(query);
        // getDeletedCount is 0 when nothing matched. The client is closed only after the delete
        // has been acknowledged.
        System.out.println("Deleted " + result.getDeletedCount() + " documents.");
        mongo.close();
    }

    /**
     * Writes one worker document into row i of the sheet as cells 0 to 48 in a fixed column order.
     * Most fields are cast to String, so a field stored with another type throws
     * ClassCastException. A missing field yields null, which POI turns into a blank cell. The
     * caller's output goes to column 14, and the two init-script values go to columns 46 and 47.
     */
    private static void parseDocument(Document doc,int i,HSSFSheet sheet,String output,String lastBackupStatus) throws IOException {
        System.out.println("Creating new Row");
        HSSFRow row = sheet.createRow((short) i);
        String SystemName=(String)doc.get("System Name");
        System.out.println("The HostName Name is " +SystemName);
        row.createCell(0).setCellValue(SystemName);
        String ToPhyMem=(String)doc.get("Total Physical Memory");
        System.out.println("The Physical Memory is " +ToPhyMem);
        row.createCell(1).setCellValue(ToPhyMem);
        String UsPhyMem=(String)doc.get("Used Physical Memory");
        System.out.println("Used Physical Name is " +UsPhyMem);
        row.createCell(2).setCellValue(UsPhyMem);
        String FrPhyMem=(String)doc.get("Free Physical Memory");
        System.out.println("The Free physical is " +FrPhyMem);
        row.createCell(3).setCellValue(FrPhyMem);
        String swap=(String)doc.get("Swap Memory / Disabled");
        System.out.println("The Swap Memory is " +swap);
        row.createCell(4).setCellValue(swap);
        String processor=(String)doc.get("Processor");
        System.out.println("The Processor "+processor);
        row.createCell(5).setCellValue(processor);
        String ToSpace=(String)doc.get("Total Space");
        System.out.println("The Total Space "+ToSpace);
        row.createCell(6).setCellValue(ToSpace);
        String FrSpace=(String)doc.get("Free Space");
        System.out.println("The Free Space "+FrSpace);
        row.createCell(7).setCellValue(FrSpace);
        String UsSpace=(String)doc.get("Usable Space");
        System.out.println("The Usable Space"+UsSpace);
        row.createCell(8).setCellValue(UsSpace);
        String para=(String)doc.get("/zallavia");
        System.out.println("The /zallavia "+para);
        row.createCell(9).setCellValue(para);
        String Datime=(String)doc.get("Date & Time ");
        System.out.println("The Date and Time "+Datime);
        row.createCell(10).setCellValue(Datime);
        String sharedMem=(String)doc.get("Shared Memory");
        System.out.println("The Share Memory "+sharedMem);
        row.createCell(11).setCellValue(sharedMem);
        String buffCache=(String)doc.get("Buff / Cache");
        System.out.println("The  Buff and Cache "+buffCache);
        row.createCell(12).setCellValue(buffCache);
        String Available=(String)doc.get("Available");
        System.out.println("The Available "+Available);
        row.createCell(13).setCellValue(Available);
        // Column 14 is the only column taken from an argument and not from doc or the file system.
        row.createCell(14).setCellValue(output);
        String MongoVersion=(String)doc.get("Mongoversion");
        System.out.println("The MongoVersion "+MongoVersion);
        row.createCell(15).setCellValue(MongoVersion);
        String apache2Uptime=(String)doc.get("apache2Uptime");
        System.out.println("The Apache2Uptime "+apache2Uptime);
        row.createCell(16).setCellValue(apache2Uptime);
        String tomcatpcb1Uptime=(String)doc.get("tomcatpcb1Uptime");
        System.out.println("The TomcatPCB"+tomcatpcb1Uptime);
        row.createCell(17).setCellValue(tomcatpcb1Uptime);
        String tomcatjob1Uptime=(String)doc.get("tomcatjob1Uptime");
        System.out.println("The tomcatjob1Uptime "+tomcatjob1Uptime);
        row.createCell(18).setCellValue(tomcatjob1Uptime);
        String memcachedUptime=(String)doc.get("memcachedUptime");
        System.out.println("The SmemcachedUptime "+memcachedUptime);
        row.createCell(19).setCellValue(memcachedUptime);
        String cronUptime=(String)doc.get("cronUptime");
        System.out.println("The cronUptime"+cronUptime);
        row.createCell(20).setCellValue(cronUptime);
        String mongodUptime=(String)doc.get("mongodUptime");
        System.out.println("ThemongodUptime "+mongodUptime);
        row.createCell(21).setCellValue(mongodUptime);
        String SystemUptime=(String)doc.get("SystemUptime");
        System.out.println("SystemUptime"+SystemUptime);
        row.createCell(22).setCellValue(SystemUptime);
        String WireTiger=(String)doc.get("MongoWireTigersize");
        System.out.println("SystemUptime"+WireTiger);
        row.createCell(23).setCellValue(WireTiger);
        String incomingutilized=(String)doc.get("incomingutilized");
        System.out.println("incomingutilized "+incomingutilized);
        row.createCell(24).setCellValue(incomingutilized);
        String OutgoingThread=(String)doc.get("OutgoingThread");
        System.out.println("OutgoingThread"+OutgoingThread);
        // A missing OutgoingThread becomes the number 0. Column 25 is therefore numeric in that
        // case and text otherwise, and a sheet can hold both kinds in one column.
        if(OutgoingThread==null){
            row.createCell(25).setCellValue(0);
        }else{
            row.createCell(25).setCellValue(OutgoingThread);
        }
        // IncomingThread may be stored as a double or as a string, and each keeps its cell type. A
        // missing field gives numeric 0. Any other type, an Integer for example, leaves column 26
        // with no cell at all.
        Object IncomingThread=doc.get("IncomingThread");
        if(IncomingThread!=null) {
            if(IncomingThread instanceof Double) {
                row.createCell(26).setCellValue((Double)doc.get("IncomingThread"));
            }else if(IncomingThread instanceof String) {
                row.createCell(26).setCellValue((String) doc.get("IncomingThread"));
            }
        }else {
            row.createCell(26).setCellValue(0);
        }
        // Column 27 is always the text "0", whatever the document holds.
        row.createCell(27).setCellValue("0");
        String Grep429=(String)doc.get("Grep429");
        // A missing Grep429 becomes the text "0". This differs from the numeric 0 written into
        // columns 25 and 26.
        if(Grep429 == null) {
            System.out.println("Grep4290");
            row.createCell(28).setCellValue("0");
        }else{
            row.createCell(28).setCellValue(Grep429);
        }
        // Column 29 is always the text "-".
        row.createCell(29).setCellValue("-");
        // An Integer becomes a numeric cell and a String a text cell. There is no default here: a
        // missing field or any other type leaves column 30 without a cell.
        Object  Outgoingutilized = doc.get("Outgoingutilized");
        if (Outgoingutilized != null) {
            if (Outgoingutilized instanceof Integer) {
                row.createCell(30).setCellValue((Integer) doc.get("Outgoingutilized"));
            } else if (Outgoingutilized instanceof String) {
                row.createCell(30).setCellValue((String) doc.get("Outgoingutilized"));
            }

        }
        String VersMachineValue=(String)doc.get("VersMachineValue");
        System.out.println("IncomingThread"+VersMachineValue);
        row.createCell(31).setCellValue(VersMachineValue);
        // ServerType is unboxed from an Integer. A missing field throws NullPointerException and a
        // non-integer one throws ClassCastException. It is the only field whose absence stops the
        // method, and by then cells 0 to 30 of the row are already filled.
        int ServerType=(int)doc.get("ServerType");
        System.out.println("IncomingThread"+ServerType);
        row.createCell(32).setCellValue(ServerType);
        String zallaviaMounted=(String)doc.get("/zallavia Mounted");
        System.out.println("zallaviaMounted"+zallaviaMounted);
        row.createCell(33).setCellValue(zallaviaMounted);
        String zallaviaAvailable=(String)doc.get("/zallavia Available");
        System.out.println("zallaviaAvailable"+zallaviaAvailable);
        row.createCell(34).setCellValue(zallaviaAvailable);
        String MongoBackupFolder=(String)doc.get("MongoBackupFolder");
        System.out.println("MongoBackupFolder"+MongoBackupFolder);
        row.createCell(35).setCellValue(MongoBackupFolder);
        String UploadFolder=(String)doc.get("UploadFolder");
        System.out.println("UploadFolder"+UploadFolder);
        row.createCell(36).setCellValue(UploadFolder);
        String MongoDb=(String)doc.get("MongoDb");
        System.out.println("MongoDb"+MongoDb);
        row.createCell(37).setCellValue(MongoDb);
        String tmpFolder=(String)doc.get("tmpFolder");
        System.out.println("tmpFolder"+tmpFolder);
        row.createCell(38).setCellValue(tmpFolder);
        String StartServer=(String)doc.get("StartServer");
        System.out.println("StartServer"+StartServer);
        row.createCell(39).setCellValue(StartServer);
        String minSpareServer=(String)doc.get("minSpareServer");
        System.out.println("minSpareServer"+minSpareServer);
        row.createCell(40).setCellValue(minSpareServer);
        String maxSpareServer=(String)doc.get("maxSpareServer");
        System.out.println("maxSpareServer"+maxSpareServer);
        row.createCell(41).setCellValue(maxSpareServer);
        String MaxClients=(String)doc.get("MaxClients");
        System.out.println("MaxClients"+MaxClients);
        row.createCell(42).setCellValue(MaxClients);
        String ServerLimit=(String)doc.get("ServerLimit");
        System.out.println("ServerLimit"+ServerLimit);
        row.createCell(43).setCellValue(ServerLimit);
        String MaxRequestWorkers=(String)doc.get("MaxRequestWorkers");
        System.out.println("MaxRequestWorkers"+MaxRequestWorkers);
        row.createCell(44).setCellValue(MaxRequestWorkers);
        String MaxConnectionsPerChild=(String)doc.get("MaxConnectionsPerChild");
        System.out.println("MaxConnectionsPerChild"+MaxConnectionsPerChild);
        row.createCell(45).setCellValue(MaxConnectionsPerChild);
        // Columns 46 and 47 are read from this machine's init scripts, not from doc, so every row
        // built in one run gets the same two values. An unreadable script throws IOException out
        // of parseDocument.
        String tomcatjob=MemoryTomcatJob("tomcat-job1");
        System.out.println("tomcatjob"+tomcatjob);
        row.createCell(46).setCellValue(tomcatjob);
        String tomcatpcb=MemoryTomcatJob("tomcat-pcb1");
        System.out.println("tomcatpcb"+tomcatpcb);
        row.createCell(47).setCellValue(tomcatpcb);
        String patchFolder=(String)doc.get("patchFolder");
        System.out.println("patchFolder"+patchFolder);
        row.createCell(48).setCellValue(patchFolder);
    }

    /**
     * Reads the whole script /etc/init.d/<tomcat> and returns the digits of the first -Xmx<N>m
     * option. For example, a script containing -Xmx2048m gives "2048". With no match it returns
     * the four-letter text "null", not a null reference. A missing file throws IOException.
     */
    public static String MemoryTomcatJob(String tomcat) throws IOException {
        // The bytes are decoded with the platform default charset. This is enough to match the
        // ASCII option text.
        String content = new String(Files.readAllBytes(Paths.get("/etc/init.d/"+ tomcat)));
        // Only a size ending in lowercase m matches. -Xmx2g or -Xmx2048M are not found and lead to
        // the text "null".
        Pattern pattern = Pattern.compile("-Xmx(\\d+)m");
        Matcher matcher = pattern.matcher(content);
        String value=null;
        if (matcher.find()) {
            System.out.println(matcher.group(1));
            value=matcher.group(1);
        } else {
            System.out.println("Not a Match");
            value="null";
        }
        return value;
    }


    public static boolean checkMux() {
        String client_url1 = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo1 = new MongoClient(new MongoClientURI(client_url1));
        MongoDatabase mongoDatabase = mongo1.getDatabase("zallavia");
        MongoCollection<Document> collection = mongoDatabase.getCollection("CLOUD_PROPERTIES");
        FindIterable<Document> docs = collection.find();
        boolean value = false;
        // value is carried across documents. A true isMuxedEnabled sets it, and a false one leaves
        // it unchanged. A document without the flag sets it from oneDriveBackupType, which can
        // turn an earlier true back to false. With a single document this is that document's
        // answer, and with no documents it is false.
        for (Document doc : docs) {
            // getBoolean casts the stored value, so a flag saved as a string throws
            // ClassCastException instead of falling through to the type check.
            Boolean valueBool = doc.getBoolean("isMuxedEnabled");
            System.out.println("The below is the value you get from ismuxedEnabled");
            if (valueBool != null) {
                if(valueBool){
                    value=true;
                }
            }else {
                String status=(String) doc.get("oneDriveBackupType");
                if(status!=null){
                    // The comparison ignores case, so "mux" and "Mix" give true, while "NON-MUX"
                    // or any other text gives false.
                    if(status.equalsIgnoreCase("MUX") || status.equalsIgnoreCase("MIX")){
                        value=true;
                    }else{
                        value=false;
                    }
                    System.out.println(status);
                }else{
                    value=false;
                }
            }
        }
        mongo1.close();
        return value;
    }


    /**
     * Scans the prefork config line by line and returns the second space-separated token of the
     * last line that contains Keyword, or null if no line does. Comment lines and longer names
     * that contain the keyword count as matches too.
     */
    public static String ApacheDetails(String Keyword) throws FileNotFoundException, IOException {
        String fileName = "/etc/apache2/mods-enabled/mpm_prefork.conf";
        String value=null;
        String line = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
            while ((line = reader.readLine()) != null) {
                if (line.contains(Keyword)) {
                    // The line is split on single spaces. "MaxClients 150" gives "150", but a line
                    // indented with spaces starts with an empty token, so parts[1] is the
                    // directive name. A matching line with no space throws
                    // ArrayIndexOutOfBoundsException.
                    String[] parts=line.split(" ");
                    System.out.println(parts[1]);
                    value=parts[1];
                }
            }
        }
        return value;
    }

    /**
     * Looks up the drive quota of every user without an odbLoginId through Microsoft Graph. It
     * returns "name|percent" strings for the users whose drive is more than 5 percent used.
     */
    public static ArrayList checkStorage() {
        String client_url = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo = new MongoClient(new MongoClientURI(client_url));
        MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
        MongoCollection<Document> collection = mongoDatabase.getCollection("MS_APP_SETTING");
        FindIterable<Document> appSettingDocs = collection.find();
        String clientId=null;
        String clientSecret=null;
        String tenant=null;
        // When several MS_APP_SETTING documents exist, the credentials come from the last one
        // iterated. With none, all three values stay null.
        for(Document doc:appSettingDocs) {
            clientId = (String) doc.get("clientId");
            clientSecret = (String) doc.get("clientSecretKey");
            tenant = (String) doc.get("tenantId");
        }
        final ClientSecretCredential clientSecretCredential = new ClientSecretCredentialBuilder()
                .clientId(clientId)
                .clientSecret(clientSecret)
                .tenantId(tenant)
                .build();
        // The .default scope requests the application permissions already granted to the
        // registered app, as the client-credentials flow requires.
        final List<String> scopes = Arrays.asList("https://graph.microsoft.com/.default");
        final TokenCredentialAuthProvider tokenCredentialAuthProvider =
                new TokenCredentialAuthProvider(scopes, clientSecretCredential);
        final GraphServiceClient graphClient = GraphServiceClient.builder()
                .authenticationProvider(tokenCredentialAuthProvider).buildClient();
        String client_url1 = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo1 = new MongoClient(new MongoClientURI(client_url1));
        MongoDatabase mongoDatabase1 = mongo1.getDatabase("zallavia001");
        MongoCollection<Document> collection1 = mongoDatabase1.getCollection("USER");
        FindIterable<Document> docs = collection1.find();
        Set<String> hash_Set = new HashSet<String>();
        ArrayList totalList = new ArrayList();
        String value=null;
        // Users with a non-empty odbLoginId are skipped. Only the emailId of the others is queued
        // for lookup.
        for (Document doc : docs) {
            String odbLoginId=(String) doc.get("odbLoginId");
            if(odbLoginId!=null && !odbLoginId.isEmpty()){
                    System.out.println("Hello");
            }else {
                String emailId = (String) doc.get("emailId");
                System.out.println(emailId);
                // The set removes duplicate email ids. A document without emailId has nothing to
                // look up and is left out.
                if (emailId != null) {
                    hash_Set.add(emailId);
                }
            }
        }
        Iterator it = hash_Set.iterator();
        while (it.hasNext()) {
        // The try sits inside the loop, so a GraphServiceException for one user skips only that
        // user. Any other exception leaves the method.
        try {

                String name = it.next().toString();
                User user = graphClient.users(name)
                        .buildRequest()
                        .get();
                String userId = user.id;
                Drive drive = graphClient.users(userId).drive().buildRequest().select("quota").get();
                // The quota values are boxed Longs unboxed into doubles. A null one throws
                // NullPointerException, which the catch below does not handle.
                double total = drive.quota.total;
                double remaining = drive.quota.remaining;
                double used = drive.quota.used;
                String currentState = drive.quota.state;
                Long deletedFiles = drive.quota.deleted;
                System.out.println("The Total Storage is " + callTotal(total));
                System.out.println("The Used Storage is " + callTotal(used));
                System.out.println("The Remaining Storage is " + callTotal(remaining));
                System.out.println("The Current State of the OneDrive: " + currentState);
                System.out.println("The total deleted files are : " + deletedFiles);
                // Percentage of the quota in use. For example, used 2 GiB of a 10 GiB total gives
                // 20.0. This is double division, so a total of 0 gives NaN or Infinity, not an
                // exception.
                double percentage = (100*used)/total;
                System.out.println("Total Percentage is :"+percentage);
            // The test is strictly above 5, so exactly 5.0 is left out. An entry holds the lookup
            // name and the raw double, for example "name|20.0", and the set makes the list order
            // unspecified.
            if(percentage>5){
                value=name+"|"+percentage;
                totalList.add(value);
            }

            }
            catch (GraphServiceException gse) {
                // Only a 404 is reported by text. Every other Graph status code is skipped
                // silently apart from a blank line.
                if (gse.getResponseCode() == 404) {
                    System.out.println("404 ERORR");
                }
                System.out.println();
            }
        }
        mongo.close();
        mongo1.close();
        return totalList;
    }



    /**
     * Returns two counts: distinct USER userName values that also appear in DEVICE, then those
     * that do not. For example, USER names {a,b,c} and DEVICE names {a,a,d} give [1,2]. d is not
     * counted because only USER names are checked.
     */
    public static ArrayList<Integer> activeUser() {
        String client_url1 = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo1 = new MongoClient(new MongoClientURI(client_url1));
        MongoDatabase mongoDatabase = mongo1.getDatabase("zallavia001");
        MongoCollection<Document> collection = mongoDatabase.getCollection("USER");
        FindIterable<Document> docs = collection.find();
        Set<String> hash_Set = new HashSet<String>();
        for (Document doc : docs) {
            // A USER document without userName adds null once, and null then counts as one user.
            // It counts as having a device only if some DEVICE document also lacks userName.
            hash_Set.add((String) doc.get("userName"));
        }
        System.out.println(hash_Set.size());
        MongoCollection<Document> collectionDevice = mongoDatabase.getCollection("DEVICE");
        ArrayList<Integer> data = new ArrayList();
        FindIterable<Document> devi = collectionDevice.find();
        Set<String> hash_Set1 = new HashSet<String>();
        for (Document doc : devi) {
            hash_Set1.add((String) doc.get("userName"));
        }
        System.out.println(hash_Set1.size());
        int activeOneDevice = 0;
        int activeNoDevice = 0;
        for (String ele : hash_Set) {
            System.out.println("Elements:" + ele);
            if (hash_Set1.contains(ele)) {
                activeOneDevice = activeOneDevice + 1;
            } else {
                activeNoDevice = activeNoDevice + 1;
            }
        }
        data.add(activeOneDevice);
        data.add(activeNoDevice);
        mongo1.close();
        return data;

    }
    
    /**
     * Finds this machine's non-link-local address and returns the names /etc/hosts lists for it,
     * as one trimmed string. It returns null when no hosts line starts with that address.
     */
    public static String SystemName() throws Exception{
        String line  = null;
        String finalOutput=null;
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            // Only an interface named exactly "eth0" is looked at. With no such interface, or only
            // link-local addresses, the address of this host's own name is used instead.
            if (ni.getName().equals("eth0")) {
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Both IPv4 and IPv6 addresses pass this test. When several pass, the last one
                    // enumerated is kept.
                    if (!address.isLinkLocalAddress()) {
                        String inet = address.getHostAddress();
                        System.out.println("Inet: " + inet);
                        line=inet;
                    }
                }
            }
        }
        if (line == null) {
            // getLocalHost resolves this host's own name, and a failed resolution throws
            // UnknownHostException out of the method.
            line = InetAddress.getLocalHost().getHostAddress();
        }
        String filename="/etc/hosts";
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            String line1;
            while ((line1 = reader.readLine()) != null) {
                // A hosts line whose address field is the address matches, and the last matching
                // line decides the result. A file read error leaves the result null.
                if (line1.trim().split("\\s+")[0].equals(line)) {
                    // replace removes every occurrence of the address in the line, and then every
                    // '#' is stripped, so the text of a trailing comment stays in the result. For
                    // example, the address followed by "web01 # main" gives "web01  main".
                    String output = line1.replace(line, "");
                    System.out.println(output);
                    String output1=output.replace("#","");
                    finalOutput=output1.trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return finalOutput;
    }
    
    /**
     * Sends the four report files to one recipient over SMTP with STARTTLS on port 587. It uses
     * the account from the settings bundle and puts output into both the subject and the body.
     */
    public static void SendMail(String output) throws IOException, AddressException, MessagingException{
        final String host = "smtp.office365.com";
        final int port = 587;
        // The mail account and its addresses are settings: Monitoring.properties on the classpath.
        ResourceBundle settings = ResourceBundle.getBundle("Monitoring");
        final String username = settings.getString("username");
        final String password = settings.getString("password");
        final String from = settings.getString("from");
        final String to = settings.getString("to");
        long currentTimeMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds: " + currentTimeMillis);
        // For example, output "web01" gives the subject "Machine_web01".
        final String subject = "Machine_"+output;
        final String body = "Hey Boss, The below is the attachments from the machine. "+ output;
        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        // Because mail.smtp.auth is true, the session asks this authenticator for the username and
        // password when the SMTP connection is opened.
        Authenticator auth = new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        };
        Session session = Session.getInstance(props, auth);
        Message message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(subject);
        Multipart multipart = new MimeMultipart();
        BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(body);
        multipart.addBodyPart(messageBodyPart);
        // Each attachment gets a fresh MimeBodyPart, and the name shown to the receiver is set
        // apart from the path on disk. Backup_OverviewStatus.xlsx is sent under the name
        // Machine_statistics.xlsx.
        messageBodyPart = new MimeBodyPart();
        String filename1 = "/home/zallavia/files/statistic.xlsx";
        // FileDataSource reads the file only when the message is written out. A missing file
        // therefore surfaces from Transport.send as a MessagingException, not here.
        DataSource source1 = new FileDataSource(filename1);
        messageBodyPart.setDataHandler(new DataHandler(source1));
        messageBodyPart.setFileName("statistic.xlsx");
        multipart.addBodyPart(messageBodyPart);
        messageBodyPart = new MimeBodyPart();
        String filename2 = "/zallavia/bkpOverview/Backup_OverviewStatus.xlsx";
        DataSource source2 = new FileDataSource(filename2);
        messageBodyPart.setDataHandler(new DataHandler(source2));
        messageBodyPart.setFileName("Machine_statistics.xlsx");
        multipart.addBodyPart(messageBodyPart);
        messageBodyPart = new MimeBodyPart();
        String filename3 = "/home/zallavia/files/licence.xls";
        DataSource source3 = new FileDataSource(filename3);
        messageBodyPart.setDataHandler(new DataHandler(source3));
        messageBodyPart.setFileName("Licence.xls");
        multipart.addBodyPart(messageBodyPart);
        messageBodyPart = new MimeBodyPart();
        String filename4 = "/home/zallavia/files/muxFile.xlsx";
        DataSource source4 = new FileDataSource(filename4);
        messageBodyPart.setDataHandler(new DataHandler(source4));
        messageBodyPart.setFileName("muxFile.xlsx");
        multipart.addBodyPart(messageBodyPart);
        message.setContent(multipart);
        // Transport.send saves the message changes, connects with the session settings and closes
        // the connection itself.
        Transport.send(message);
        System.out.println("Email sent successfully.");
        System.out.println(to);

    }
    
    /**
     * Builds a workbook with a MuxDetails sheet holding one quota row per odbLoginId and a
     * usersMux sheet listing the other users, then writes it to muxFile.xlsx. Both sheets are
     * filled only when the backup type is exactly "MUX"; otherwise the file holds only the header
     * row and the empty starter rows.
     */
    private static void MuxList() {
        System.out.println("Hello World");
        String client_url = "mongodb://<username>:<password>@localhost:48765";
        MongoClient mongo = new MongoClient(new MongoClientURI(client_url));
        MongoDatabase mongoDatabase = mongo.getDatabase("zallavia");
        MongoCollection<Document> collection = mongoDatabase.getCollection("CLOUD_PROPERTIES");
        // first() returns null on an empty collection, and the next line then throws
        // NullPointerException.
        Document muxOrMix = collection.find().first();
        String oneDriveBackupType;
        // A stored oneDriveBackupType takes precedence. Otherwise the boolean flag decides, and a
        // missing flag throws NullPointerException when it is unboxed.
        if(muxOrMix.getString("oneDriveBackupType")!=null){
            oneDriveBackupType = muxOrMix.getString("oneDriveBackupType");
        } else {
            Boolean value = muxOrMix.getBoolean("isMuxedEnabled");
            if (value) {
                oneDriveBackupType="MUX";
            } else {
                oneDriveBackupType="NON-MUX";
            }
        }
        System.out.println("oneDriveBackupType: "+oneDriveBackupType);
        MongoDatabase zallavia001Database = mongo.getDatabase("zallavia001");
        MongoCollection<Document> AppSettings = zallavia001Database.getCollection("MS_APP_SETTING");
        FindIterable<Document> appSettingDocs = AppSettings.find();
        MongoCollection<Document> userCollection = zallavia001Database.getCollection("USER");
        String clientId=null;
        String clientSecret=null;
        String tenant=null;
        // As in checkStorage, the last MS_APP_SETTING document supplies the credentials passed to
        // odbDetails.
        for(Document doc:appSettingDocs) {
            clientId = (String) doc.get("clientId");
            clientSecret = (String) doc.get("clientSecretKey");
            tenant = (String) doc.get("tenantId");
        }
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet= workbook.createSheet("MuxDetails");
        HSSFRow rowhead = sheet.createRow(0);
        rowhead.createCell(0).setCellValue("odbloginId");
        rowhead.createCell(1).setCellValue("TotalStorage");
        rowhead.createCell(2).setCellValue("UsedStorage");
        rowhead.createCell(3).setCellValue("RemainingStorage");
        rowhead.createCell(4).setCellValue("CurrentState");
        rowhead.createCell(5).setCellValue("Percentage");
        sheet.createRow(1);
        HSSFSheet MuxSheet= workbook.createSheet("usersMux");
        MuxSheet.createRow(0);
        final ClientSecretCredential clientSecretCredential = new ClientSecretCredentialBuilder()
                .clientId(clientId)
                .clientSecret(clientSecret)
                .tenantId(tenant)
                .build();
        final List<String> scopes = Arrays.asList("https://graph.microsoft.com/.default");
        final TokenCredentialAuthProvider tokenCredentialAuthProvider =
                new TokenCredentialAuthProvider(scopes, clientSecretCredential);
        GraphServiceClient.builder()
                .authenticationProvider(tokenCredentialAuthProvider).buildClient();
        // The comparison is exact and case-sensitive. "mux" or "MIX" skip this block, unlike
        // checkMux, which accepts both.
        if(oneDriveBackupType.equals("MUX")){
            FindIterable<Document> docs = userCollection.find();
            ArrayList<String> hash_SetUsers = new ArrayList<String>();
            Set<String> hash_SetOneDrive = new HashSet<String>();
            // Logins go into a set, so a login shared by several users gets one row. Users without
            // a login add their userName to a list, duplicates and nulls included.
            for (Document doc : docs) {
                String odbLoginId=(String) doc.get("odbLoginId");
                if(odbLoginId!=null && !odbLoginId.isEmpty()){
                        System.out.println("The odb login ID details are"+odbLoginId);
                        hash_SetOneDrive.add(odbLoginId);
                        continue;
                }else{
                    String userName=(String) doc.get("userName");
                    hash_SetUsers.add(userName);
                }
            }
            // row 0 holds the header
            int rowIndex=1;
            // Set order is unspecified, so row order can change between runs. Each odbDetails call
            // builds its own Graph client and issues two requests.
            for(String odbLogin:hash_SetOneDrive){
                odbDetails(odbLogin,rowIndex,sheet,clientId,clientSecret,tenant);
				
                rowIndex+=1;
            }
            int rowids1=0;
            // usersMux has no header: names start at row 0, one per row, in USER iteration order.
            for(int i = 0;i<hash_SetUsers.size();i++){
                HSSFRow row31= MuxSheet.createRow(rowids1++);
                Cell cells= row31.createCell(0);
                System.out.println(hash_SetUsers.get(i));
                cells.setCellValue(hash_SetUsers.get(i));
            }
            System.out.println();
        }
        // This path is the muxFile.xlsx attachment read by SendMail.
        String filename = "/home/zallavia/files/muxFile.xlsx";
        FileOutputStream fileOut = null;
        try {
            // An unwritable target path or a failed write stops the method with a RuntimeException.
            // Close errors are only printed.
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
    }
    
    /**
     * Fills the row at rowIndex of sheet with one login's OneDrive quota. A new Graph client is built with the
     * given credentials on every call.
     */
    public static void odbDetails(String odbLogin,int rowIndex,HSSFSheet sheet,String clientId,String clientSecret,String tenant){
        System.out.println("Creating new Row");
        final ClientSecretCredential clientSecretCredential = new ClientSecretCredentialBuilder()
                .clientId(clientId)
                .clientSecret(clientSecret)
                .tenantId(tenant)
                .build();
        final List<String> scopes = Arrays.asList("https://graph.microsoft.com/.default");
        final TokenCredentialAuthProvider tokenCredentialAuthProvider =
                new TokenCredentialAuthProvider(scopes, clientSecretCredential);
        final GraphServiceClient graphClient = GraphServiceClient.builder()
                .authenticationProvider(tokenCredentialAuthProvider).buildClient();
        // The row is created before the lookup. A failed Graph call therefore leaves an empty row
        // at rowIndex.
        HSSFRow row = sheet.createRow((short) rowIndex);
        try {
                User user = graphClient.users(odbLogin)
                        .buildRequest()
                        .get();
            // user.id feeds the drive request, so a user found by login is then addressed by id.
            String userId = user.id;
            Drive drive = graphClient.users(userId).drive().buildRequest().select("quota").get();
            // The quota values are boxed Longs unboxed into doubles. A null one throws
            // NullPointerException, which the catch does not handle.
            double total = drive.quota.total;
            double remaining = drive.quota.remaining;
            double used = drive.quota.used;
            String currentState = drive.quota.state;
            // Columns 1 to 3 hold callTotal text such as "010.0 GB", while column 5 holds the
            // percentage as a number.
            row.createCell(0).setCellValue(odbLogin);
            System.out.println("The Total Storage is " + callTotal(total));
            row.createCell(1).setCellValue(callTotal(total));
            System.out.println("The Used Storage is " + callTotal(used));
            row.createCell(2).setCellValue(callTotal(used));
            System.out.println("The Remaining Storage is " + callTotal(remaining));
            row.createCell(3).setCellValue(callTotal(remaining));
            System.out.println("The Current State of the OneDrive: " + currentState);
            row.createCell(4).setCellValue(currentState);
            // For example, used 2 GiB of a 10 GiB total gives 20.0. A total of 0 gives NaN or
            // Infinity because this is double division.
            double percentage = (100*used)/total;
            System.out.println("Total Percentage is :"+percentage);
            row.createCell(5).setCellValue(percentage);
        }
        catch (GraphServiceException gse) {
            // Every GraphServiceException is swallowed here. Only a 404 prints anything, and the
            // row stays empty.
            if (gse.getResponseCode() == 404) {
                System.out.println("404 ERORR");
            }
        }
    }



    
    
    /**
     * Divides bytes by 1024 three times and formats the result with at least three integer digits
     * and one decimal in the largest unit that is at least 1. For example, 1073741824 bytes gives
     * "001.0 GB", and 536870912 bytes gives "512.0 MB".
     */
    private static String callTotal(double total) {
        double totalKb = total/1024;
        double totalMb = totalKb/1024;
        double totalGb = totalMb/1024;
        // The leading # allows more than three integer digits, so 5120 GB formats as "5120.0 GB".
        // The last digit is rounded half-even, and the decimal separator follows the default
        // locale.
        NumberFormat formatter = new DecimalFormat("#000.0");
        String Finals = null;
        // The thresholds use >=, so exactly 1024 MB gives "001.0 GB". Anything under 1 MB uses the
        // KB branch: 512 bytes gives "000.5 KB" and 0 gives "000.0 KB".
        if(totalGb>=1) {
            Finals = formatter.format(totalGb)+" GB";
        }else if(totalMb>=1) {
            Finals = formatter.format(totalMb)+" MB";
        }else{
            Finals = formatter.format(totalKb)+" KB";
        }
        return Finals;
    }
}
