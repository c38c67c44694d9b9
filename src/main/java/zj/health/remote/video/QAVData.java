package zj.health.remote.video;

/**
 * The video login parameters of the logged-in doctor, filled by QAVTask.
 */
public class QAVData {
    public static String appid;
    public static int classid;
    public static String sig;
    public static String result;
    public static String type;
    public static String mes;
}
