package com.yaming.httpclient;

/**
 * The app-wide client: the address requests go to. With changeMode set, requests go to the address
 * last given to updateDebug; otherwise to the one given to setUrl.
 */
public class AppHttpClient {

    private static AppHttpClient instance;

    public boolean changeMode;
    private String url;
    private String debugUrl;

    public static synchronized AppHttpClient getInstance() {
        if (instance == null) instance = new AppHttpClient();
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void updateDebug(String url) {
        debugUrl = url;
    }

    public String getUrl() {
        return changeMode && debugUrl != null ? debugUrl : url;
    }
}
