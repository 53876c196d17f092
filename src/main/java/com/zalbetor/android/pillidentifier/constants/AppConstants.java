/*
 * Collects the app's fixed values: user messages, menu and bookmark labels, local asset pages, web
 * service and image base locations with the service key, numeric content identifiers for help and
 * popups, detail labels and search mode codes.
 */
package com.zalbetor.android.pillidentifier.constants;

public class AppConstants {
    
    public static final String EMPTY_STRING = "";
    
    public static final String URL_DELIMITER = "&";
    
	public static final String SELECT = "SELECT";	

	public static final String HTML_URL = "file:///android_asset/helpTopics.html";
	
	/**
	 * The HELP, POPUP and LIST content numbers are all distinct, so each can serve as its own case
	 * value in a switch.
	 */
	public static final int DRUG_CLASS_HELP_CONTENT = 31;
	
	public static final int CSA_SCHED_HELP_CONTENT = 34;
	
	public static final int DRUG_CLASS_POPUP_CONTENT = 33;
	
	public static final int MANUFACTURER_POPUP_CONTENT = 27;	
	
	public static final int PREGNANCY_HELP_CONTENT = 28;	
	
	public static final int GENERIC_NAME_HELP_CONTENT = 4;
	
	public static final int GENERIC_NAME_POPUP_CONTENT = 6;
	
	/**
	 * The service URL already carries the key in its query string, and PILL_BOX_KEY repeats that
	 * same value separately, so changing the key means updating both constants.
	 */
	public static final String PILL_BOX_BASE_URL = "http://pillbox.nlm.nih.gov/PHP/pillboxAPIService.php?&key=YOUR_PILLBOX_API_KEY";
	
	/**
	 * The small and medium image bases end with a slash, so a file name can be appended directly.
	 */
	public static final String SS_IMAGE_URL = "http://pillbox.nlm.nih.gov/assets/small/"; 
	
	public static final String SS_IMAGE_MEDIUM_URL = "http://pillbox.nlm.nih.gov/assets/medium/";
	
	public static final String PILL_BOX_KEY = "YOUR_PILLBOX_API_KEY";
	
	/**
	 * HAS_IMAGE is 1 and HAS_NOIMAGE is 0, the same int type as Pill.hasImage.
	 */
	public static final int HAS_IMAGE = 1;

	public static final int HAS_NOIMAGE = 0;
	
	public static final String ALL = "All";	
	
	public static final String IMAGE_NOT_AVAIL = "Pill Image Is Not Available";
	
	public static final String INVALID_IMPRINT_CHARACTERS = "Please enter valid Input";
	
	public static final int INACTIVE_INGRE_HELP_CONTENT = 22;
	
	public static final int INACTIVE_INGRE_LIST_CONTENT = 24;
	
	public static final String HTML_URL_INACTIVE_BOOKMARK = "file:///android_asset/inactive_ingredients.html";
	
	public static final String HTML_URL_CSA_BOOKMARK = "file:///android_asset/csa_schedule.html";
	
	public static final String HTML_URL_ACTIVE_BOOKMARK = "file:///android_asset/active_ingredients.html";
	
	/**
	 * Holds thirteen detail labels in a fixed order from Drug Name to NDC. Code that indexes the
	 * array by position depends on that order, and inserting a label shifts every later index.
	 */
	public static final String[] textValue = {"Drug Name:", "Generic Name:", "Imprint:", "Strength:", 
		"Color:", "Size:", "Shape:", "Inactive Ingredients:", "Manufacturer:", "Pregnancy Category:", "Drug Class:", "CSA Schedule:", "NDC:" };		
	
	public static final String CSA_BOOKMARK = "Csa";
	
	public static final String ACTIVE_BOOKMARK = "Active";	
	
	public static final String INACTIVE_BOOKMARK = "Inactive";
	
	public static final int MENU_EXIT = 1;	

	public static final String MENU_EXIT_DATA = "EXIT";

	public static final String NO_RECORD_FOUND = "No records found";

	public static final String TOAST_DATA_VALIDATE = "Please put atleast one data ";
	
	public static final String TOAST_DATA_INVALID = "Please enter atleast one field";

	public static final String NETWORK_NOT_AVAIL ="Network not available";

	public static final String CSACode = "C";	

	/**
	 * NO_CSA and SET_N_A are typed CharSequence rather than String. They fit CharSequence
	 * parameters directly but need toString wherever a String is required.
	 */
	public static final CharSequence NO_CSA = "Not Controlled";

	public static final CharSequence SET_N_A = "N/A";

	public static final String SELECT_COLOR = "Select Color";

	public static final String SELECT_SHAPE = "Select Shape";

	public static final int CONNECTION_TIMEOUT = 30000;

	/**
	 * The seven FETCH_BY codes run from 1 to 7 with no gaps or repeats. There is one code for each
	 * non-empty combination of imprint, color and shape, and 1 covers all three.
	 */
	public static final int FETCH_BY_ALL_VALUE = 1;

	public static final int FETCH_BY_IMPRINT_COLOR = 2;

	public static final int FETCH_BY_IMPRINT_SHAPE = 3;

	public static final int FETCH_BY_COLOR_SHAPE = 4;

	public static final int FETCH_BY_IMPRINT = 5;

	public static final int FETCH_BY_COLOR = 6;

	public static final int FETCH_BY_SHAPE = 7;
}
