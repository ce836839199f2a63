/*
 * Holds a server reply's numeric code and its message text.
 */
package com.norvatra.star.bean;

public class InfoUpdateBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
