/*
 * Holds static lookup tables and text helpers. The static block fills two pairs of maps that
 * translate between code strings and readable color and shape names, one map per direction, and
 * the getters search or index those maps. Schedule descriptions live in a third table that is
 * filled only on demand. properCase and titleCase normalize upper-case text for display, and
 * isNetworkAvailable asks the system connectivity service whether any network is connected. The
 * name arrays and drawable arrays list colors and shapes in fixed orders of matching lengths.
 */
package com.zalbetor.android.pillidentifier.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalbetor.android.pillidentifier.ApplicationContext;
import com.pro.zalbetor.android.pillidentifier.ui.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {

	/**
	 * Code-to-name color table; colorMapNew holds the same pairs reversed, so any change must be
	 * made in both.
	 */
	public static Map<String, String> colorMap = new HashMap<String, String>();
	public static Map<String,String> colorMapNew = new HashMap<String, String>();
	
	public static int SEEK_VALUES = 0;
	public static Map<String, String> scheduleMap = new HashMap<String, String>();

	/**
	 * Code-to-name shape table, mirrored by shapeMapNew in the name-to-code direction.
	 */
	public static Map<String, String> shapeMap = new HashMap<String, String>();
	public static Map<String,String> shapeMapNew = new HashMap<String, String>();
	
	public static final String[] colorMapArray = { "Black", "Blue", "Brown","Gray",
		"Green", "Orange", "Pink", "Purple", "Red", "Turquoise", "White", "Yellow"};
	
	public static final String[] shapeMapArray = { "Bullet", "Capsule", "Clover", "Diamond",
		"Double Circle", "Freeform", "Gear", "Heptagon (7 sided)", "Hexagon (6 sided)",
		"Octagon (8 sided)", "Oval", "Pentagon (5 sided)", "Rectangle", "Round", "Semi-Circle",
		"Square", "Tear", "Trapezoid", "Triangle"};
	
	/**
	 * Returns true if at least one network reported by the connectivity service is in the
	 * CONNECTED state; a null manager or a null list gives false.
	 */
	public static boolean isNetworkAvailable() {
		boolean networkFlag = false;
		ConnectivityManager connMgr = (ConnectivityManager) ApplicationContext
				.getSFAContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						networkFlag = true;
					}
				}
			}
		}
		return networkFlag;
	}

	/**
	 * Calling this again is harmless because put overwrites each key with the same value.
	 */
	public static void initializeColors() {
		colorMap.put("C48323", "Black");
		colorMap.put("C48333", "Blue");
		colorMap.put("C48332", "Brown");
		colorMap.put("C48324", "Gray");
		colorMap.put("C48329", "Green");
		colorMap.put("C48331", "Orange");
		colorMap.put("C48328", "Pink");
		colorMap.put("C48327", "Purple");
		colorMap.put("C48326", "Red");
		colorMap.put("C48334", "Turquoise");
		colorMap.put("C48325", "White");
		colorMap.put("C48330", "Yellow");
		
		colorMapNew.put("Black", "C48323");
		colorMapNew.put("Blue", "C48333");
		colorMapNew.put("Brown","C48332");
		colorMapNew.put("Gray","C48324");
		colorMapNew.put("Green","C48329");
		colorMapNew.put("Orange","C48331");
		colorMapNew.put("Pink","C48328");
		colorMapNew.put("Purple","C48327");
		colorMapNew.put("Red","C48326");
		colorMapNew.put("Turquoise","C48334");
		colorMapNew.put("White","C48325");
		colorMapNew.put("Yellow","C48330");
	
	}
	public static void initializeShape() {
		
		//Maps shape names to their codes
		
		shapeMapNew.put("Bullet", "C48335");
		shapeMapNew.put("Capsule", "C48336");
		shapeMapNew.put("Clover", "C48337");
		shapeMapNew.put("Diamond", "C48338");
		shapeMapNew.put("Double Circle", "C48339");
		shapeMapNew.put("Freeform", "C48340");
		shapeMapNew.put("Gear", "C48341");
		shapeMapNew.put("Heptagon (7 sided)", "C48342");
		shapeMapNew.put("Hexagon (6 sided)", "C48343");
		shapeMapNew.put("Octagon (8 sided)", "C48344");
		shapeMapNew.put("Oval", "C48345");
		shapeMapNew.put("Pentagon (5 sided)", "C48346");
		shapeMapNew.put("Rectangle", "C48347");
		shapeMapNew.put("Round", "C48348");
		shapeMapNew.put("Semi-Circle","C48349");
		shapeMapNew.put("Square", "C48350");
		shapeMapNew.put("Tear", "C48351");
		shapeMapNew.put("Trapezoid", "C48352");
		shapeMapNew.put("Triangle", "C48353");
		
		
		//Maps shape codes to readable names
		shapeMap.put("C48335", "Bullet");
		shapeMap.put("C48336", "Capsule");
		shapeMap.put("C48337", "Clover");
		shapeMap.put("C48338", "Diamond");
		shapeMap.put("C48339", "Double Circle");
		shapeMap.put("C48340", "Freeform");
		shapeMap.put("C48341", "Gear");
		shapeMap.put("C48342", "Heptagon (7 sided)");
		shapeMap.put("C48343", "Hexagon (6 sided)");
		shapeMap.put("C48344", "Octagon (8 sided)");
		shapeMap.put("C48345", "Oval");
		shapeMap.put("C48346", "Pentagon (5 sided)");
		shapeMap.put("C48347", "Rectangle");
		shapeMap.put("C48348", "Round");
		shapeMap.put("C48349","Semi-Circle");
		shapeMap.put("C48350", "Square");
		shapeMap.put("C48351", "Tear");
		shapeMap.put("C48352", "Trapezoid");
		shapeMap.put("C48353", "Triangle");
		
	}

	/**
	 * Finds the code for a color name by scanning every entry: "Red" gives "C48326", while "red"
	 * gives null because equals is case sensitive. colorValue must not be null while the map has
	 * entries.
	 */
	public static String getColorID(String colorValue) {
	
		if (colorMap != null) {
			for (String key : colorMap.keySet()) {
				String val = colorMap.get(key);
				if (colorValue.equals(val)) {
					return key;
				}
			}
		}
		else if (colorMapNew != null) {
			for (String key : colorMapNew.keySet()) {
				String val = colorMapNew.get(key);
				if (colorValue.equals(val)) {
					return key;
				}
			}
		}
		
		
		return null;
	}
	/**
	 * Same linear reverse search as getColorID, over the shape table: "Round" gives "C48348".
	 */
	public static String getShapeID(String shapeValue) {
		if (shapeMap!= null) {
			for (String key : shapeMap.keySet()) {
				String val = shapeMap.get(key);
				if (shapeValue.equals(val)) {
					return key;
				}
			}
		}else if (shapeMapNew != null) {
			for (String key : shapeMapNew.keySet()) {
				String val = shapeMapNew.get(key);
				if (shapeValue.equals(val)) {
					return key;
				}
			}
		}
		return null;
	}

	/**
	 * Direct map lookup; an unknown code, or null, gives null.
	 */
	public static String getShapeName(String shapeCode) 
	{
		if (shapeMap != null) 
		{
			return shapeMap.get(shapeCode);
		}
		else if (shapeMapNew != null) 
		{
			return shapeMapNew.get(shapeCode);
		}
		return null;
	}
		

	/**
	 * Splits colorCodes on ';', turns each known code into its name and joins the names with ';'.
	 * Unknown codes are dropped without leaving an empty slot, because a separator is added only
	 * when text is already present: "C48323;X;C48325" gives "Black;White", and "" gives "".
	 * colorCodes must not be null.
	 */
	public static String getColorName(String colorCodes) 
	{
		StringBuffer sb = new StringBuffer();
		String name=null;

		if (colorMap != null) 
		{
			String[] colors = colorCodes.split(";");
			if (colors!=null) 
			{
				for(int i=0;i<colors.length;i++)
				{
					if(colorMap.get(colors[i])!=null){
						if(sb.length()>0)
						{

							sb.append(";");
						}
						sb.append(colorMap.get(colors[i]));
					}
				}
			}
			name = sb.toString();
		}else if (colorMapNew != null) 
		{
			String[] colors = colorCodes.split(";");
			if (colors!=null) 
			{
				for(int i=0;i<colors.length;i++)
				{
					if(colorMapNew.get(colors[i])!=null){
						sb.append(colorMapNew.get(colors[i]));
						if(i!=colors.length-1)
						{

							sb.append(";");
						}
					}
				}
			}
			name = sb.toString();
		}
		return name;
	}

	/**
	 * The static block does not call this, so getSchedule finds nothing until some caller runs it;
	 * several labels end with trailing spaces.
	 */
	public static void initializeSchedule(){
		scheduleMap.put("C48672",	"Schedule 1 - Very Highly Abusive, no medical use  ");
		scheduleMap.put("C48675",	"Schedule 2 - Very Highly Abusive");
		scheduleMap.put("C48676",	"Schedule 3 - Highly Abusive ");
		scheduleMap.put("C48677",	"Schedule 4 - Moderately Abusive ");
		scheduleMap.put("C48679",	"Schedule 5 - Slightly Abusive ");
	}

	/**
	 * Returns null for any code not in scheduleMap. The map is filled only once initializeSchedule
	 * has been called.
	 */
	public static String getSchedule(String scheduleVal) {
		if (scheduleMap != null) {
			return scheduleMap.get(scheduleVal);
		}
		return null;
	}

	/**
	 * Example: "ASPIRIN 81 MG" becomes "Aspirin 81 Mg". A letter that follows a digit stays lower
	 * case, so "81mg" is unchanged.
	 */
	public static String properCase(String inputVal) {
		// Pattern to uppercase the first character of the string and
		// every letter that follows a non-word character.
		Pattern titleCasePattern = Pattern.compile("(^|\\W)([a-z])");
		// The input is matched in lower case.
		Matcher titleCaseMatcher = titleCasePattern.matcher(inputVal.toLowerCase());
		// A string buffer to contain the output
		StringBuffer output = new StringBuffer(inputVal.length());

		while (titleCaseMatcher.find()) {
			titleCaseMatcher.appendReplacement(output, titleCaseMatcher.group(1)
					+ titleCaseMatcher.group(2).toUpperCase());
		}
		titleCaseMatcher.appendTail(output);
		return output.toString();
	}

	// Title-cases the string but keeps "mg" in lower case
	public static String titleCase(String inputVal) {
		// Example: "ASPIRIN 81 MG" becomes "Aspirin 81 Mg" through properCase, and then the whole
		// word Mg is lowered to "mg". The word boundaries keep words such as "Mgo" from matching.
		int length = inputVal.length();
		inputVal = properCase(inputVal);
		Pattern titleCasePattern = Pattern.compile("(\\bMg\\b)"); // Pattern to
		// find every Mg within a string
		// Input to the method is the inputVal string.
		Matcher titleCaseMatcher = titleCasePattern.matcher(inputVal); // The
		// matcher
		// is used to find matches for the pattern in the inputVal string.

		// A string buffer to contain the output
		StringBuffer output = new StringBuffer(length);

		while (titleCaseMatcher.find()) {
			titleCaseMatcher.appendReplacement(output, titleCaseMatcher.group(1)
					.toLowerCase());
		}
		// Add the last segment of input to the output.
		titleCaseMatcher.appendTail(output);
		return output.toString();
	}

	/**
	 * Holds 19 drawables, as many as shapeMapArray has names, so one index stays in range for both
	 * arrays.
	 */
	public static final int[] SHAPE_IMAGES = new int[]{
		R.drawable.ico_shape15
		,R.drawable.ico_shape7
		,R.drawable.ico_shape11
		,R.drawable.ico_shape18
		,R.drawable.ico_shape10
		,R.drawable.ico_shape20
		,R.drawable.ico_shape9
		,R.drawable.ico_shape12
		,R.drawable.ico_shape8
		,R.drawable.ico_shape19
		,R.drawable.ico_shape2
		,R.drawable.ico_shape4
		,R.drawable.ico_shape5
		,R.drawable.ico_shape1
		,R.drawable.ico_shape16
		,R.drawable.ico_shape3
		,R.drawable.ico_shape13
		,R.drawable.ico_shape14
		,R.drawable.ico_shape6
	};
	/**
	 * Must stay below the map field initializers: static initializers run in textual order, so the
	 * maps exist before these puts.
	 */
	static
	{
		initializeColors();
		initializeShape();
	}
	
	/**
	 * Holds 12 drawables, matching the length of colorMapArray.
	 */
	public static final int[] COLOR_IMAGES_ARRAY= new int[]{
		R.drawable.black
		,R.drawable.blue
		,R.drawable.brown
		,R.drawable.gray
		,R.drawable.green
		,R.drawable.orange
		,R.drawable.pink
		,R.drawable.purple
		,R.drawable.red
		,R.drawable.torques
		,R.drawable.white
		,R.drawable.yellow
	};
}
