package server;

/**
 * Stand-in for the remote pathology server, seed bl.json: the api.bl.* twin of PacsApi, whose
 * hospital list starts with "0" 全部医院 (RemotePathologyActivity replaces its own with it).
 */
public class BlApi extends PacsApi {

    public BlApi() {
        super("api.bl", true);
    }
}
