package com.zallavia.stubs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.MongoServerError;
import io.netty.channel.Channel;

/**
 * Stand-in for the MongoDB server: mongo-java-server's memory backend, with the SCRAM-SHA-1
 * sign-in (RFC 5802) that the driver runs for the user and password of every connection string.
 */
public class ScramBackend extends MemoryBackend {

	private static final int ITERATIONS = 4096;

	// The logins that the programs' connection strings carry
	private static final Map<String, String> USERS = Map.of("<MONGO_USER>", "<MONGO_PASSWORD>", "dbuser",
			"<MONGO_PASSWORD>", "opsuser", "CHANGE_ME", "<username>", "<password>");

	private final Map<Integer, String[]> conversations = new ConcurrentHashMap<>();
	private int lastConversation = 0;

	@Override
	public Document handleCommand(Channel channel, String databaseName, String command, Document query) {
		try {
			if (command.equalsIgnoreCase("saslStart")) {
				return saslStart(query);
			}
			if (command.equalsIgnoreCase("saslContinue")) {
				return saslContinue(query);
			}
		} catch (MongoServerError e) {
			throw e;
		} catch (Exception e) {
			throw new MongoServerError(18, "AuthenticationFailed", "Authentication failed.");
		}
		return super.handleCommand(channel, databaseName, command, query);
	}

	// client-first-message "n,,n=user,r=nonce"; answers "r=nonce+ours,s=salt,i=4096"
	private synchronized Document saslStart(Document query) {
		String clientFirst = new String(((BinData) query.get("payload")).getData(), StandardCharsets.UTF_8);
		String clientFirstBare = clientFirst.substring(clientFirst.indexOf("n=", 1));
		Map<String, String> fields = fields(clientFirstBare);
		byte[] salt = new byte[16];
		byte[] nonce = new byte[18];
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);
		random.nextBytes(nonce);
		String serverFirst = "r=" + fields.get("r") + Base64.getEncoder().encodeToString(nonce) + ",s="
				+ Base64.getEncoder().encodeToString(salt) + ",i=" + ITERATIONS;
		int conversationId = ++lastConversation;
		conversations.put(conversationId, new String[] { fields.get("n"), clientFirstBare, serverFirst });
		return reply(conversationId, false, serverFirst);
	}

	// client-final-message "c=biws,r=nonce,p=proof"; answers "v=serverSignature"
	private Document saslContinue(Document query) throws Exception {
		int conversationId = ((Number) query.get("conversationId")).intValue();
		String[] conversation = conversations.remove(conversationId);
		String clientFinal = new String(((BinData) query.get("payload")).getData(), StandardCharsets.UTF_8);
		String password = USERS.get(conversation[0]);
		if (password == null) {
			throw new MongoServerError(18, "AuthenticationFailed", "Authentication failed.");
		}
		Map<String, String> serverFields = fields(conversation[2]);
		String withoutProof = clientFinal.substring(0, clientFinal.indexOf(",p="));
		String authMessage = conversation[1] + "," + conversation[2] + "," + withoutProof;

		String hashed = hex(MessageDigest.getInstance("MD5")
				.digest((conversation[0] + ":mongo:" + password).getBytes(StandardCharsets.UTF_8)));
		PBEKeySpec spec = new PBEKeySpec(hashed.toCharArray(), Base64.getDecoder().decode(serverFields.get("s")),
				ITERATIONS, 160);
		byte[] saltedPassword = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
		byte[] clientKey = hmac(saltedPassword, "Client Key");
		byte[] storedKey = MessageDigest.getInstance("SHA-1").digest(clientKey);
		byte[] clientSignature = hmac(storedKey, authMessage);
		byte[] proof = Base64.getDecoder().decode(fields(clientFinal).get("p"));
		for (int i = 0; i < proof.length; i++) {
			proof[i] ^= clientSignature[i];
		}
		if (!MessageDigest.isEqual(storedKey, MessageDigest.getInstance("SHA-1").digest(proof))) {
			throw new MongoServerError(18, "AuthenticationFailed", "Authentication failed.");
		}
		byte[] serverSignature = hmac(hmac(saltedPassword, "Server Key"), authMessage);
		return reply(conversationId, true, "v=" + Base64.getEncoder().encodeToString(serverSignature));
	}

	private static Document reply(int conversationId, boolean done, String payload) {
		Document reply = new Document("conversationId", conversationId);
		reply.put("done", done);
		reply.put("payload", new BinData(payload.getBytes(StandardCharsets.UTF_8)));
		reply.put("ok", 1.0);
		return reply;
	}

	private static Map<String, String> fields(String message) {
		Map<String, String> fields = new HashMap<>();
		for (String part : message.split(",")) {
			if (part.length() > 1 && part.charAt(1) == '=') {
				fields.put(part.substring(0, 1), part.substring(2));
			}
		}
		return fields;
	}

	private static byte[] hmac(byte[] key, String text) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key, "HmacSHA1"));
		return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}
}
