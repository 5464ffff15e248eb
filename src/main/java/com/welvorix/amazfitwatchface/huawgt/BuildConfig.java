package com.welvorix.amazfitwatchface.huawgt;

/**
 * The build's constants for the "huawgt" flavour. API_BASE_URL is the web API's address: a
 * setting (system property "huawgt.api.url") that points at this machine.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.welvorix.amazfitwatchface.huawgt";
    public static final String FLAVOR = "huawgt";
    public static final String WATCH_NAME = "huawgt";
    public static final boolean DEBUG = false;
    public static final String API_BASE_URL = System.getProperty("huawgt.api.url", "http://127.0.0.1:8089/");
}
