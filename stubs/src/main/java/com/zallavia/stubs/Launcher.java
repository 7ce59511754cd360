package com.zallavia.stubs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;

import de.bwaldvogel.mongo.MongoServer;

/**
 * Starts every stand-in of stubs/ on this machine: MongoDB on 127.0.0.1:48765, HTTPS on
 * 127.0.0.1:443 (sign-in, Graph, the web server) and SMTP on 127.0.0.1:587 (GreenMail, any login
 * accepted). Run from the project root, it loads stubs/seed and runs until killed; tests call
 * start() in-process and read the mail that arrived through mail.
 */
public class Launcher {

	public static GreenMail mail;

	public static void main(String[] args) throws Exception {
		File stubsFolder = new File(args.length > 0 ? args[0] : "stubs");
		start(stubsFolder);
		seed(new File(stubsFolder, "seed"));
		System.out.println("The stand-ins are running");
		Thread.currentThread().join();
	}

	public static synchronized void start(File stubsFolder) throws Exception {
		if (mail != null) {
			return;
		}
		new MongoServer(new ScramBackend()).bind("127.0.0.1", 48765);
		new WebStub(stubsFolder);
		mail = new GreenMail(new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
	}

	/**
	 * One file per collection, named database.COLLECTION.json, one JSON document per line. A
	 * {"$ref": ..., "$id": ...} value reads back as a DBRef through the legacy MongoClient.
	 */
	static void seed(File seedFolder) throws Exception {
		try (MongoClient mongo = new MongoClient(new MongoClientURI("mongodb://opsuser:CHANGE_ME@localhost:48765"))) {
			for (File file : seedFolder.listFiles()) {
				String[] name = file.getName().split("\\.");
				List<Document> documents = new ArrayList<>();
				for (String line : Files.readAllLines(file.toPath())) {
					if (!line.isBlank()) {
						documents.add(Document.parse(line));
					}
				}
				mongo.getDatabase(name[0]).getCollection(name[1]).insertMany(documents);
				System.out.println("Seeded " + documents.size() + " documents into " + name[0] + "." + name[1]);
			}
		}
	}
}
