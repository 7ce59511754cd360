/*
 * Counts matching lines in a job log by running grep and returns the count as a string.
 */
package com.zallavia;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class GrepNow {

	public static String Grepfour() throws Exception {
		// -c prints only a count and -m 500 stops after 500 matches, so the result ranges from 0
		// to 500.
		Process process = Runtime.getRuntime().exec(new String[] { "grep", "-cm", "500", "usinggraph....429",
				"/zallavia/log/tomcat-job1/BlukryptJob.log" });

		BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
		BufferedReader stdError = new BufferedReader(new InputStreamReader(process.getErrorStream()));

		String line;
		String lastLine = "";

		while ((line = stdInput.readLine()) != null) {
			lastLine = line;

		}
		stdInput.close();
		stdError.close();
		process.waitFor();

		String value;
		// No output at all is also reported as 0.
		if (lastLine.equals("") || lastLine.equals("0")) {
			value = "0";
		} else {
			value = lastLine;
		}

		return value;

	}

}
