package com.zalbetor.android.pillidentifier.handler;

/**
 * Receives the outcome of an HttpConnectionManager request, on the connection's own thread.
 */
public interface HttpConnectionListener {

	/**
	 * @param response
	 *            the body of a 200 answer, else null
	 * @param responseCode
	 *            the HTTP status, or 9994 (stopped), 9999 (IOException), 999 (other failure)
	 */
	void receiveResponse(String response, int responseCode);
}
