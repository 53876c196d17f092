package com.briroza.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.briroza.model.CouponDataList;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 
 * <h1>AppApi</h1>
 * 
 * <h3>Description</h3></br><code>AppApi</code> is used to make request to
 * server for Coupon data
 * </br>
 */
public class AppApi {
	// Used for logging
	private static final String TAG = "CouponApi";

	// A static object of AppApi
	private static AppApi mInstance;

	// BASE_URL of server
	private static String BASE_URL = "http://203.0.113.164:8080/CouponResponse/CouponData";

	// RequestQueue object
	private final RequestQueue mRequestQueue;

	/**
	 * A parameterised constructor for AppApi
	 * 
	 * @param context
	 *            contains the reference of current arctivity.
	 * */
	private AppApi(Context context) {
		// One queue for the process, built from the context given to the first init call.
		mRequestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * method <code>init</code> initializes the instance of AppApi
	 * 
	 * @param appApiContext
	 *            context used to create the request queue
	 * */
	public static AppApi init(Context appApiContext) {
		// Only the first call creates the instance. Contexts passed to later calls are ignored.
		if (mInstance == null) {
			mInstance = new AppApi(appApiContext);
		}

		return mInstance;
	}

	/**
	 * method <code>getInstance</code> returns instance of
	 * <code>AppApi</code>
	 * 
	 * @return AppApi returns the AppApi object
	 * */
	public static synchronized AppApi getInstance() {
		// Returns null until init has been called.
		return mInstance;
	}
	
	/**
	 * Use this method to change the BASE_URL
	 * 
	 * @param url
	 *            New url of server
	 * */
	public void setBaseUrl(String url) {
		// BASE_URL is static, so this affects every later getCouponDetails call, whichever
		// instance is used.
		BASE_URL = url;
	}

	/**
	 * 
	 * Requests to get Coupon Data
	 * 
	 * @param responseListener
	 *            response listener
	 * @param errorListener
	 *            error listener
	 * @return returns <code>request</code> Returns request to server.
	 * @throws MalformedURLException
	 * @throws URISyntaxException
	 */
	public Request<?> getCouponDetails(
			Response.Listener<CouponDataList> responseListener,
			Response.ErrorListener errorListener) throws MalformedURLException,
			URISyntaxException{

		// A malformed URL throws here, before any request is queued.
		URL url = createUrl(BASE_URL);
		return mRequestQueue.add(new GsonRequest<CouponDataList>(url.toString(),
				CouponDataList.class, null, responseListener, errorListener));
	}


	/**
	 * converts the string url into a URL instance and checks that its encoded
	 * form is a valid URL
	 * 
	 * @param url_str
	 *            String
	 * @throws MalformedURLException
	 * @return URL
	 */
	private URL createUrl(String url_str) throws MalformedURLException,
			URISyntaxException {
		URL url = new URL(url_str);

		// The multi-argument URI constructor quotes illegal characters. This builds the encoded
		// form only to check it.
		URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(),
				url.getPort(), url.getPath(), url.getQuery(), url.getRef());

		// The result is discarded. The call only matters for its exception, and the unencoded url
		// is returned.
		new URL(uri.toString());

		return url;
	}
}
