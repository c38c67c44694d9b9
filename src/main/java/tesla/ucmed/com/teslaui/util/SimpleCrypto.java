package tesla.ucmed.com.teslaui.util;

/**
 * The bundles' decoding is not reproduced here: the text is handed on unchanged.
 */
public class SimpleCrypto {
    public static String config_dectypt(String text) {
        return text;
    }
}
