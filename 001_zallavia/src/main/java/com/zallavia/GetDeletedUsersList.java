/*
 * Lists user names flagged as deleted in a MongoDB USER collection. main takes the host from a
 * shell config file via getMongoUrl, opens a client with connectToMongo, scans every document, and
 * prints each match, the count and the list. getSystemname parses a second key from the same file
 * in the same way.
 */
package com.zallavia;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.bson.Document;

public class GetDeletedUsersList {

	public static void main(String[] args) {
		System.out.println("THis is the Deleted Users Count");
		String mongoHost = getMongoUrl();
		MongoClient mongo = connectToMongo("dbuser", "<MONGO_PASSWORD>", mongoHost, 48765);
		MongoDatabase mongoDatabase = mongo.getDatabase("zallavia001");
		MongoCollection<Document> collection = mongoDatabase.getCollection("USER");
		FindIterable<Document> docs = collection.find();
		ArrayList deletedUsers = new ArrayList<>();
		try {
			for (Document doc : docs) {
				// A missing deleted field counts as false, so only documents with deleted set to
				// true are collected.
				if (doc != null && doc.getBoolean("deleted", false)) {
					deletedUsers.add(doc.get("userName"));
					System.out.println(doc.get("userName"));
				}

			}
		} catch (Exception E) {
			// After a failure the cause is printed; this list is then null, so the size() call
			// below throws NullPointerException.
			System.out.println(E);
			deletedUsers = null;
		}
		System.out.println(deletedUsers.size());
		System.out.println(deletedUsers);

	}

	public static String getMongoUrl() {
		String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";
		String BLUVAULT_IP = "";
		try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			String line;
			while ((line = br.readLine()) != null) {
				// The key is matched with one leading space; " BLUVAULT_IP=" is 13 characters, so
				// substring(13) is the value after the equals sign.
				if (line.startsWith(" BLUVAULT_IP=")) {
					BLUVAULT_IP = line.substring(13);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();

		}
		String trimmedStr = BLUVAULT_IP.replaceAll("\\s+", "");
		// Single quotes are stripped from the raw value and trim drops outer whitespace, so 'host'
		// becomes host; a missing key or a failed read yields an empty string.
		trimmedStr = BLUVAULT_IP.replaceAll("'", "");
		String FinalTrimStr = trimmedStr.trim();

		return FinalTrimStr;
	}

	public static MongoClient connectToMongo(String username, String password, String host, int port) {
		// The full URI carries the password; only the masked form below is printed. On a failed
		// connect the error message is printed and null is returned.
		String client_url = "mongodb://" + username + ":" + password + "@" + host + ":" + port;
		System.out.println("The Mongo URL is : ");
		System.out.println("mongodb://" + username + ":****@" + host + ":" + port);
		// Connect to MongoDB server
		MongoClient mongo = null;
		try {
			mongo = new MongoClient(new MongoClientURI(client_url));
		} catch (Exception e) {
			System.out.println("Error connecting to MongoDB: " + e.getMessage());
		}
		return mongo;
	}

	public static String getSystemname() {

		String filePath = "/zallavia-scripts/Installable/config/zallavia_config.sh";
		String BLUKRYPT_IP = "";

		try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
			String line;
			while ((line = br.readLine()) != null) {
				// Same 13-character prefix rule as getMongoUrl, for the BLUKRYPT_IP key; the raw,
				// quote-stripped and trimmed values are each printed.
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
		System.out.println(trimmedStr);
		String FinalTrimStr = trimmedStr.trim();
		System.out.println(FinalTrimStr);
		return FinalTrimStr;
	}

}
