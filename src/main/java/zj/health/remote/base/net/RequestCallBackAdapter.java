package zj.health.remote.base.net;

import android.app.Activity;
import android.widget.Toast;

import com.yaming.httpclient.RequestCallback;

/**
 * A request callback tied to the screen that asked: a failed request is shown there as a toast.
 */
public abstract class RequestCallBackAdapter<T> implements RequestCallback<T> {

    protected Activity activity;

    public RequestCallBackAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void failure(String message) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
