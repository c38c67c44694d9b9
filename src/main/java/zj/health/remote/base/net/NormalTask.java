/*
 * Wraps one HTTP API call. The constructor points the shared client at a URL and builds an
 * AppHttpRequest that calls back into this object. start or startNew then adds the Bundle entries
 * and sends the request. The library hands the response JSON to parse and the parsed value to
 * result, and both forward to the TaskListener: makeNewObj builds the model and doThis receives
 * it.
 */
package zj.health.remote.base.net;

import android.app.Activity;
import android.os.Bundle;

import com.yaming.httpclient.adapter.AppHttpRequest;
import com.yaming.httpclient.exception.AppPaserException;

import org.json.JSONException;
import org.json.JSONObject;

import zj.health.remote.base.AppContext;

public class NormalTask<T> extends RequestCallBackAdapter<T> implements ListPagerRequestListener {

    private AppHttpRequest<T> appHttpPageRequest;
    public TaskListener<T> listener;

    public NormalTask(String url,String type,Activity activity,TaskListener<T> listener){
        super(activity);

        appHttpPageRequest = new AppHttpRequest<T>(activity, this);
        // The URL goes to the client shared through AppContext rather than to this request object.
        AppContext.getAppContext().getHttpClient().updateDebug(url);
        AppContext.getAppContext().getHttpClient().changeMode=true;
        appHttpPageRequest.setApiName(type);
        this.listener = listener;
    }

    public void start(Bundle map){

        addParams(map);
        requestIndex();
    }

    public void startNew(Bundle map){

        addParamsAsJson(map);
        requestIndex();
    }


    /**
     * Puts every bundle entry into one JSONObject sent as the single parameter "params", so token
     * and id become params = {"token":..., "id":...}. A JSONException ends the loop early, and the
     * entries added before it are still sent.
     */
    private NormalTask<T> addParamsAsJson(Bundle bundle) {
        JSONObject job = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                job.put(key, bundle.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appHttpPageRequest.add("params",job);
        return this;
    }

    /**
     * Unlike addParamsAsJson, each bundle entry becomes its own top-level request parameter.
     */
    private NormalTask<T> addParams(Bundle bundle){
        for (String key:bundle.keySet()){
            appHttpPageRequest.add(key,bundle.get(key));
        }
        return this;
    }


    /**
     * 所查询的结果结束
     *
     * @param result
     */
    @Override
    public void result(T result) {
        if(listener != null){
            listener.doThis(result);
        }
    }

    /**
     * 将返回字符串生成自己的对象
     *
     * @param obj
     * @return
     * @throws AppPaserException
     */
    @Override
    public T parse(JSONObject obj) throws AppPaserException {
        // The listener must be set by the time a response arrives, because it is used here without
        // a null check.
        return listener.makeNewObj(obj);
    }

    @Override
    public void requestIndex() {
        appHttpPageRequest.request();
    }
}
