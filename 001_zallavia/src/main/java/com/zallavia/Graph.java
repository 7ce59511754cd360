/*
 * Obtains a Microsoft Graph app-only access token through the Azure Identity client-secret
 * credential and prints it.
 */
package com.zallavia;

import com.azure.core.credential.AccessToken;
import com.azure.core.credential.TokenRequestContext;
import com.azure.identity.ClientSecretCredential;
import com.azure.identity.ClientSecretCredentialBuilder;

import java.util.Arrays;
import java.util.List;

public class Graph {

	public static void main(String[] args) {
		String clientId = "<CLIENT_ID>";
        String clientSecret = "<CLIENT_SECRET>";
        String tenant = "<TENANT_ID>";
		ClientSecretCredential clientSecretCredential = new ClientSecretCredentialBuilder()
                .clientId(clientId)
                .clientSecret(clientSecret)
                .tenantId(tenant)
                .build();

       // The .default scope asks for all application permissions already granted to the app
       // registration.
       List<String> scopes = Arrays.asList("https://graph.microsoft.com/.default");
       
       TokenRequestContext requestContext = new TokenRequestContext().setScopes(scopes);
       // getToken returns a Mono; block waits for the token request to finish and yields null if
       // the Mono completes empty.
       AccessToken accessToken = clientSecretCredential.getToken(requestContext).block();

		// Get the access token as a string
		String token = accessToken.getToken();
		
		System.out.println("the value of yje access token is ");
		System.out.println(token);

		
	}

}
