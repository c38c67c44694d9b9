/*
 * Keeps app-wide settings in one Java Properties file in the app's private storage, along with
 * fixed external-storage folder paths and the key names for stored values. A lazily created
 * singleton holds the application context. Every read loads the whole file again, and every write
 * loads it, changes it and rewrites all of it. The only value held in memory is the cached user
 * name, which storeEncrypt and getDecrypt pass to AesUtils as the key, so it must be loaded or set
 * before either is used.
 */
package zj.health.remote.base;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import zj.health.remote.base.util.AesUtils;

public final class AppConfig {

    public static boolean DEBUG = false;
    public static void debug(boolean debug) {
        DEBUG = debug;
    }

    public static final String APP_NAME = "zyyy";

    /**
     * Built once at class load from the external storage root plus APP_NAME, and the *_DIR paths
     * below are joined from it at the same moment, so assigning EXTERNAL_DIR later does not change
     * them.
     */
    public static String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + APP_NAME;

    public static final String ROOT = File.separator + APP_NAME;

    public static String RECODE_DIR    = EXTERNAL_DIR + File.separator + "record";

    public static String UPDATE_DIR    = EXTERNAL_DIR + File.separator + "update";

    public static String PHOTO_DIR     = EXTERNAL_DIR + File.separator + "photo";

    public static String IMAGE_DIR     = EXTERNAL_DIR + File.separator + "image";

    public static String CACHE_DIR     = EXTERNAL_DIR + File.separator + "cache";

    private static final String APP_CONFIG = "config";
    private Context mContext;
    private static AppConfig appConfig;

    /**
     * Key names for values kept in the config file through get and set.
     */
    public static final String IS_SOUND = "is_sound";
    public static final String IS_VIBRATE = "is_vibrate";
    public static final String IS_DISTURB = "is_disturb";
    public static final String IS_ADVISORS = "is_advisors";
    public static final String IS_LEADER = "is_leader";

    public static final String IS_PUSH = "is_push";

    public static final String CHRONIC_ONLINE = "chronic_online";
    public static final String QUESTION_ONLINE = "question_online";

    public static final String LOGIN_STATUS = "login_status";
    public static final String LOGIN_ID = "login_id";
    public static final String LOGIN_NAME = "login_name";
    public static final String PASS_WORD = "pass_word";

    public static final String PHONE = "phone";
    public static final String USER_NAME = "user_name";
    public static final String REAL_NAME = "real_name";
    public static final String SKILL = "skill";
    public static final String  SEX= "sex";

    public static final String STATUS = "status";
    public static final String PHOTO = "photo";
    public static final String DEPARTMENT = "department";
    public static final String ROLE = "role";

    public static final String CHRONIC_NAME = "chronic_name";
    public static final String FLAG = "flag";
    public static final String PHOTO_STATUS = "photo_status";

    public static final String MEDIA_LOCATION="/record";
    public static final String BITMAP_CACHE_LOCATION="/image";

    public static final String SESSION_ID = "session_id";
    public static final String RE_PASS = "re_pass";

    private AppConfig(Context context) {
        mContext = context;
    }

    /**
     * Returns the one shared instance, creating it with the application context on the first call.
     * Later calls use their context only for the null check. Each call also runs initName, which
     * reloads the user name from the file while it is still null.
     */
    public static AppConfig getInstance(Context context) {
        if (context == null) throw new NullPointerException("AppConfig#getInstance context can't null");
        context = context.getApplicationContext();
        if (appConfig == null) appConfig = new AppConfig(context);
        appConfig.initName();
        return appConfig;
    }

    private String user_name;
    public void initName(){
        // Only a non-null result is cached, so a missing name is looked up again on each later
        // call.
        if(user_name == null) user_name = get("user_name");
    }

    /**
     * Updates the cache and the file together. A null name makes Properties.setProperty throw
     * NullPointerException after the cache has already been set to null.
     */
    public void setUserName(String name) {
        user_name = name;
        set(AppConfig.USER_NAME,name);
    }
    public String getUserName(){
        initName();
        return user_name;
    }

    // The stored user name serves as the key for encrypted values
    public String getDecrypt(String name){
        String str = null;
        String string = get(name);
        if(string != null){
            try {
                // Uses the cached user_name without calling initName, so the name must already be
                // loaded; a missing key or an UnsupportedEncodingException yields null.
                str = AesUtils.decrypt(user_name,string);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return str;
    }
    public AppConfig storeEncrypt(String name,String pass) {
        // Null or empty input leaves any stored value untouched, and returning this allows chained
        // calls.
        if (!TextUtils.isEmpty(pass)) {
            set(name, AesUtils.encryptPass(user_name,pass));
        }
        return this;
    }

    public String get(String key) {
        String value = null;

        Properties props = get();
        if(props != null)
            value = props.getProperty(key);

        return value;
    }

    public Properties get() {
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            // getDir gives a private folder named config under the app data directory (Android
            // adds an app_ prefix), and the file inside it is also named config.
            fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);

            // A missing or unreadable file leaves props empty instead of failing, so callers see
            // every key as absent.
            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            File conf = new File(dirConf, APP_CONFIG);
            // Overwrites the whole file with p, so callers must pass the full set of properties
            // and not only the changed ones.
            fos = new FileOutputStream(conf);

            p.store(fos, null);
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public void set(Properties ps) {
        // Entries in ps replace those with the same keys, and all other keys are kept.
        Properties props = get();

        props.putAll(ps);

        setProps(props);
    }

    public void set(String key, String value) {
        Properties props = get();

        props.setProperty(key, value);

        setProps(props);
    }

    public void remove(String... key) {
        Properties props = get();

        // Keys that are not present are ignored, and the file is rewritten even when nothing
        // changed.
        for (String k : key) props.remove(k);

        setProps(props);
    }

    public void clean() {
        // Drops the singleton, so the next getInstance builds a fresh one whose user name cache
        // starts empty and is reloaded from the file.
        appConfig = null;
    }


}
