package com.zallavia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.bson.Document;
import org.junit.jupiter.api.function.Executable;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.client.MongoCollection;
import com.zallavia.stubs.Launcher;

/**
 * What the tests of both parts share: the stand-ins of stubs/ started in-process, host files laid
 * out at the code's own paths, and what a program prints.
 */
public class Fixtures {

	public static final String CONFIG = "/zallavia-scripts/Installable/config/zallavia_config.sh";

	private static MongoClient mongo;

	/** Starts the stand-ins once, then empties the databases and the mailbox. */
	public static void stubs() throws Exception {
		Launcher.start(new File("../stubs"));
		if (mongo == null) {
			mongo = new MongoClient(new MongoClientURI("mongodb://opsuser:CHANGE_ME@localhost:48765"));
		}
		for (String database : new String[] { "zallavia", "zallavia001", "WorkerDataBase" }) {
			mongo.getDatabase(database).drop();
		}
		Launcher.mail.purgeEmailFromAllMailboxes();
	}

	public static MongoCollection<Document> collection(String database, String name) {
		return mongo.getDatabase(database).getCollection(name);
	}

	public static void insert(String database, String name, String... json) {
		for (String each : json) {
			collection(database, name).insertOne(Document.parse(each));
		}
	}

	public static Path write(String path, String... lines) throws Exception {
		Path file = Paths.get(path);
		Files.createDirectories(file.getParent());
		return Files.write(file, Arrays.asList(lines));
	}

	/** What the job prints to System.out, which is also passed on. */
	public static String output(Executable job) throws Throwable {
		PrintStream original = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			job.execute();
		} finally {
			System.setOut(original);
		}
		original.print(captured);
		return captured.toString();
	}

	/** Starts program under the name name, through a link of that name. */
	public static Process process(String name, String program, String... arguments) throws Exception {
		Path link = Paths.get("/tmp/zallavia-processes", name);
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, Paths.get(program));
		String[] command = new String[arguments.length + 1];
		command[0] = link.toString();
		System.arraycopy(arguments, 0, command, 1, arguments.length);
		return new ProcessBuilder(command).start();
	}
}
