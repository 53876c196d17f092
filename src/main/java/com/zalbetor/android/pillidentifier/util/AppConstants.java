package com.zalbetor.android.pillidentifier.util;

public interface AppConstants {	
	
	public int TOTAL_RECORDS = 200;
	
	/**
	 * Contains <b> and <br> markup, so it must be rendered as HTML to display as intended.
	 */
	public static final String COPYRIGHT_TXT = "<b>\u00a9 2011 - 2012 Pillware Labs Ltd</b> - All Rights " +
			"Reserved.<br><br>Disclaimer: The information given by Pill Identifier is not " +
			"intended as medical advice or prescription. " +
			"The information is only to help the user in identifying the medicines based on physical properties. Pillware does not endorse any " +
			"of the medications listed in the application. Pillware is not responsible for any of the data entered by the user. " +
			"The data entered by the user is at own risk.<br>Pillware provides no warranty for any of the pricing data or other information for " +
			"Discount Program. The service is a free service offered by Pillware. " +
			"The promotion are owned by their respective right holders and for any queries, please contact their customer care mentioned on Discount Card.";

	String EMPTY_TXT = "";
}
