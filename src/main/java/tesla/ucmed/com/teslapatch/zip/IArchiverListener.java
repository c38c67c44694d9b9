/*
 * Callbacks of one unzip, all called on the main thread by ArchiverManager.
 */
package tesla.ucmed.com.teslapatch.zip;

public interface IArchiverListener {
    void onStartArchiver();

    void onProgressArchiver(int progress, int addProgress);

    void onEndArchiver();
}
