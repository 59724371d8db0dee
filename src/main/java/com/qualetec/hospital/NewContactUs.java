package com.qualetec.hospital;

/**
 * Shows the Contact Us HTML fetched from the server, the way NewPrivacypolicy shows its page.
 */
public class NewContactUs extends NewPrivacypolicy {

	@Override
	String pageTitle() {
		return "Contact Us";
	}

	@Override
	String pageUrl() {
		return "https://api.service.example/api/InfoPages/GetContactUsHtmlContent";
	}
}
