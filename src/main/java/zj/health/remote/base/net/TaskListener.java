package zj.health.remote.base.net;

import org.json.JSONObject;

/**
 * Builds a task's result from the answer (makeNewObj) and receives it on the main thread (doThis).
 */
public interface TaskListener<T> {

    void doThis(T t);

    T makeNewObj(JSONObject obj);
}
