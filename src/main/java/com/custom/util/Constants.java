/*
 * Interface constants for italic tags, an expiry prefix with its date pattern, a duration, and 0/1
 * pairs where HIDE is 1 and SHOW is 0.
 */
package com.custom.util;

/**
 * <p>Holding all constant values
 */
public interface Constants {

    String HTML_ITALIC_TAG = "<i>";

    String HTML_ITALIC_TAG_END = "</i>";

    int DURATION = 700;

    String EXPIRY_TEXT = "Expires on ";

    String EXPIRY_DATE_FORMATE = "dd MMM";

    int ONE = 1;

    int ZERO = 0;

    int HIDE = 1;

    int SHOW = 0;

}
