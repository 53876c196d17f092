package com.zalbetor.android.pillidentifier.handler;

import com.zalbetor.android.pillidentifier.bean.Pill;
import com.zalbetor.android.pillidentifier.bean.Session;
import com.zalbetor.android.pillidentifier.constants.AppConstants;
import com.zalbetor.android.pillidentifier.util.Utility;

import java.util.ArrayList;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds Pill objects from a Pills document. It adds matching pills to the
 * session's pill list and collects each distinct color and shape name seen.
 */
public class XMLParser extends DefaultHandler{

	public ArrayList<Pill> searchList;

	// Used to get the current caracteres ( as text )
	private StringBuffer appender;

	// current Object ( created by the XML Tag)
	private Pill pillObject = null;

	private LinkedList<String> color;

	private LinkedList<String> shape;

	// Text of the element that just ended
	private String accumulator;

	//Hold the shape Id 
	private String shapeID;

	//Hold the color id 
	private String colorID;

	/**
	 * A null value accepts every pill. Otherwise it is compared with the raw SPLSHAPE text, so it
	 * must be a shape code, not a display name.
	 */
	private String selectedShape;


	public XMLParser(String selectedShapeName) 
	{
		this.selectedShape = selectedShapeName;


	}
	/*
	 * When XML Document Starts 
	 * Called at the beginning of the XML document 
	 */
	@Override
	public void startDocument() throws SAXException {
		// These lists are Session's own, so the parse appends to them. Anything already in them
		// from earlier parses stays.
		searchList = Session.getInstance().getPillList();
		pillObject = new Pill();
		color = Session.getInstance().getColorList();
		shape = Session.getInstance().getShapeList();
		appender = new StringBuffer();

	}

	/*  
	 * At the start of the Element Tag 
	 * 
	 * Whenever an opening tag is encountered (when the start of an XML entity is encountered)
	 */
	@Override
	public void startElement(String  namespaceURI,  String  localName, String qName, Attributes atts)
	throws SAXException
	{
		// characters() may deliver an element's text in several chunks. Clearing here and reading
		// at endElement gives each leaf element its full text.
		appender.setLength(0);
		if (!qName.equalsIgnoreCase("Pills")) {
			if (qName.equalsIgnoreCase("Pill")) {
				pillObject = new Pill();
				// Each pill starts with no shape and no color codes of its own.
				shapeID = null;
				colorID = "";
			}
		}

	}

	/*
	 * At the end of the Element Tag
	 * 
	 * Whenever Ends an Unit of the element
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{

		accumulator = appender.toString();

		if (qName.equalsIgnoreCase("record_count")) 
		{

			// parseInt throws NumberFormatException on an empty or non-numeric count, which ends
			// the parse.
			Session.recordCount = Integer.parseInt(accumulator);
		} 
		else if (qName.equalsIgnoreCase("SPL_ID")) 
		{
			pillObject.pillID = accumulator;
		} 
		else if (qName.equalsIgnoreCase("PRODUCT_CODE")) 
		{
			pillObject.productCode = accumulator;
		} 
		else if (qName.equalsIgnoreCase("NDC9")) 
		{
			pillObject.ndc9 = accumulator;
		} 
		else if (qName.equalsIgnoreCase("SPLCOLOR"))
		{
			// Codes are held outside the Pill and turned into names only at the closing Pill tag.
			colorID = accumulator;
		} 
		else if (qName.equalsIgnoreCase("SPLIMPRINT")) 
		{
			pillObject.imprint = accumulator;
		} 
		else if (qName.equalsIgnoreCase("SPLSHAPE")) 
		{
			shapeID = accumulator;
		} 
		else if (qName.equalsIgnoreCase("SPLSIZE")) 
		{
			pillObject.size = accumulator;
		} 
		else if (qName.equalsIgnoreCase("SPLSCORE")) 
		{
			pillObject.score = accumulator;
		} 
		else if (qName.equalsIgnoreCase("RXCUI")) 
		{
			pillObject.rxcui = accumulator;
		} 
		else if (qName.equalsIgnoreCase("RXTTY"))
		{
			pillObject.rxtty = accumulator;
		} 
		else if (qName.equalsIgnoreCase("RXSTRING")) 
		{
			// titleCase keeps "mg" lower case, e.g. "IBUPROFEN 200 MG ORAL TABLET" becomes
			// "Ibuprofen 200 mg Oral Tablet".
			accumulator = Utility.titleCase(accumulator);
			pillObject.rxString = accumulator;
		} 
		else if (qName.equalsIgnoreCase("INGREDIENTS")) 
		{
			// Double quotes become spaces before title-casing.
			accumulator = accumulator.replace("\"", " ");
			accumulator = Utility.titleCase(accumulator);
			pillObject.ingredients = accumulator;
		}          
		else if (qName.equalsIgnoreCase("HAS_IMAGE")) 
		{
			// A blank value leaves hasImage at the Pill default.
			if (!accumulator.trim().equals("")) {
				pillObject.hasImage = Integer.parseInt(accumulator);

				System.out.println("Print Image accumulator");
			}
		}
		else if (qName.equalsIgnoreCase("image_id"))
		{
			pillObject.imageID = accumulator;
			System.out.println("Print Image accumulator 2134 ");

		}
		else if (qName.equalsIgnoreCase("SETID")) 
		{
			pillObject.setID = accumulator;
		}
		else if (qName.equalsIgnoreCase("DEA_SCHEDULE_CODE")) 
		{
			pillObject.deaScheduleCode = accumulator;
		}
		else if (qName.equalsIgnoreCase("AUTHOR")) 
		{
			accumulator = accumulator.replace("\"", " ");
			accumulator = Utility.titleCase(accumulator);
			pillObject.author = accumulator;
		}
		else if (qName.equalsIgnoreCase("SPL_INACTIVE_ING")) 
		{
			accumulator = accumulator.replace("\"", " ");
			accumulator = Utility.titleCase(accumulator);
			pillObject.splInactive = accumulator;
		}
		else if (qName.equalsIgnoreCase("Pill")) 
		{
			// A pill with no SPLSHAPE value is never added to the list.
			if (pillObject != null && shapeID != null) 
			{
				if (selectedShape==null || shapeID.equals(selectedShape)) {
					
					pillObject.shape = Utility.getShapeName(shapeID);
					pillObject.color = Utility.getColorName(colorID);
					
					// The image URL is set only when the flag is exactly 1.
					if (pillObject.hasImage == AppConstants.HAS_IMAGE) 
					{
						pillObject.imageURL = AppConstants.SS_IMAGE_URL + pillObject.imageID + ".jpg";
						System.out.println("Print Image URL for Fetching : " + AppConstants.SS_IMAGE_URL + pillObject.imageID + "ss.png");

					}

					//Adding all possible colors of the pill to the color list

					if(pillObject.color!=null)
					{
						// Multi-color pills carry names joined by ';', e.g. "White;Blue". Each
						// name is added to the color list once.
						String[] tmpColor = pillObject.color.split(";");
						for(int i=0;i<tmpColor.length;i++)
						{
							if(!color.contains(tmpColor[i]))
							{
								color.add(tmpColor[i]);
							}
						}
					}
					
					//Adding the shape to the shape list

					if(pillObject.shape!=null)
					{
						if(!shape.contains(pillObject.shape))
						{
							shape.add(pillObject.shape);
						}
					}

					searchList.add(pillObject);
				}

			}
		}

	}

	/*
	 *  XML Document Ends 
	 *  Called at the end of the XML document - after the end tag of the root element
	 */
	@Override
	public void endDocument() throws SAXException 
	{


	}

	/* Each time any text data is encountered */
	@Override
	public void characters(char[] chars, int start, int length) throws SAXException {

		appender.append(chars,start,length);

	}
}
