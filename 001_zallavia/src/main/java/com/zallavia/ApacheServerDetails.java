package com.zallavia;

import java.util.ArrayList;

/**
 * The Apache prefork settings of this machine, as FinalMainRead.ServerDatails() reads them from
 * mpm_prefork.conf. A directive that is missing, or a missing file, gives 0.
 */
public class ApacheServerDetails {

	// StartServers, MinSpareServers, MaxSpareServers, MaxClients, ServerLimit, MaxRequestWorkers,
	// MaxConnectionsPerChild
	private ArrayList values;

	public static ApacheServerDetails getServerDetails() {
		ApacheServerDetails serverDetails = new ApacheServerDetails();
		serverDetails.values = FinalMainRead.ServerDatails();
		return serverDetails;
	}

	private int getValue(int index) {
		String value = (String) values.get(index);
		if (value.equals("-")) {
			return 0;
		}
		return Integer.parseInt(value);
	}

	public int getStartServers() {
		return getValue(0);
	}

	public int getMinSpareServers() {
		return getValue(1);
	}

	public int getMaxSpareServers() {
		return getValue(2);
	}

	public int getMaxClients() {
		return getValue(3);
	}

	public int getServerLimit() {
		return getValue(4);
	}

	public int getMaxRequestWorkers() {
		return getValue(5);
	}

	public int getMaxConnectionsPerChild() {
		return getValue(6);
	}
}
