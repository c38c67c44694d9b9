package zj.health.remote.base;

import android.app.Application;

import com.yaming.httpclient.AppHttpClient;

/**
 * The application of the remote modules: keeps itself for getAppContext and owns the app-wide
 * HTTP client, whose default address is the login server.
 */
public class AppContext extends Application {

    private static AppContext appContext;

    public static AppContext getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        getHttpClient().setUrl(Constants.getLoginUrl(this));
    }

    public AppHttpClient getHttpClient() {
        return AppHttpClient.getInstance();
    }
}
