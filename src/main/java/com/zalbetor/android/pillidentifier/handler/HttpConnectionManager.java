/*
 * Runs one HTTP GET on its own thread and reports the outcome to a listener. Only a 200 reply has
 * its body read as text by downloadText. The finally block then hands the listener the text and a
 * status code, even after an exception. Besides real HTTP codes, the status carries local values:
 * 9999 for an I/O error, 999 for any other exception and 9994 after stopThread. The text stays
 * null unless the body was read.
 */
package com.zalbetor.android.pillidentifier.handler;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnectionManager extends Thread {
	private HttpConnectionListener listener;

	private String url;

	private String responseMessage;
	private int responseCode;

	/**
	 * Volatile because stopThread is called from another thread while the read loop polls this
	 * flag.
	 */
	private volatile boolean isStop;

	public HttpConnectionManager(String url, HttpConnectionListener listener) {
		this.url = url;
		this.listener = listener;
		System.out.println("url: "+url);
	}

	@Override
	public void run() {
		System.out.println(url);
		openHttpConnection(url);
	}

	private void sendResponseToListener() {
		if (listener != null) {
			listener.receiveResponse(responseMessage, responseCode);
		}
	}

	private void openHttpConnection(String urlString) {
		Log.i("HTTP Connection Manager", "open connection");
		InputStream in = null;
		responseCode = -1;

		HttpURLConnection httpConn = null;
		int outFlag = 0;
		OutputStream out = null;

		try {
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			httpConn = (HttpURLConnection) conn;
			httpConn.setRequestMethod("GET");
			responseCode = httpConn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
				// A stop requested before the body is read skips the download, so the listener
				// gets 9994 and no text.
				if (isStop) {
					responseCode = 9994;
				} else {
					responseMessage = downloadText(in);
				}
			}

		} catch (IOException e) {

			responseCode = 9999;
			return;
		}
		catch(Exception e) 
		{
			responseCode = 999;
			return;
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outFlag == 1) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
			// Runs in finally, so the listener is still called after the early returns in the
			// catch blocks.
			sendResponseToListener();
		}
	}

	public void stopThread() {
		isStop = true;
		responseCode = 9994;
	}

	private String downloadText(InputStream in) {

		System.out.println("DOWNLOAD");
		int BUFFER_SIZE = 0;
		try {
			Log.i("HTTP Connection Manager", "Buffer size : " + in.available());
			// available() only estimates buffered bytes; 0 or less falls back to 2048 chars per
			// read, so a 5000-char body needs at least three reads. If available() throws, the
			// size stays 0, the zero-length read returns 0 and the method returns an empty string.
			BUFFER_SIZE = in.available();
			if (BUFFER_SIZE <= 0) {
				BUFFER_SIZE = 2048;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		InputStreamReader isr = new InputStreamReader(in);
		String str = "";
		int charRead;
		char[] inputBuffer = new char[BUFFER_SIZE];

		try {
			// read from stream and append to the string
			while (!isStop) {

				// isStop is checked before each read, so a stop takes effect between chunks and
				// keeps the text read so far; read returns -1 at end of stream, which ends the
				// loop.
				if ((charRead = isr.read(inputBuffer)) > 0) {

					// converts above chars into String
					String readString = String
							.copyValueOf(inputBuffer, 0, charRead);
					str += readString;
					inputBuffer = new char[BUFFER_SIZE];
				} else {
					break;
				}
			}
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
			// A read error discards any partial text, returns the empty string and reports 9999.
			str = "";
			responseCode = 9999;
		}
		return str;
	}
}
