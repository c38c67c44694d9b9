package server;

/**
 * Stand-in for the remote pathology server, seed bl.json: the api.bl.* twin of PacsApi.
 */
public class BlApi extends PacsApi {

    public BlApi() {
        super("api.bl");
    }
}
