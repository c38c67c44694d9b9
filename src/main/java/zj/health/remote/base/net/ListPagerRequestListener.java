package zj.health.remote.base.net;

/**
 * A task that loads its (first) page on request.
 */
public interface ListPagerRequestListener {

    void requestIndex();
}
