/*
 * Forwards two kinds of events to static handlers on BaseWidgetConfigureActivity. An activity
 * result, cast to Boolean, goes to onPermissionResult; a LiveData change, cast to
 * UserLocationProto, goes to onUserLocationChanged. A value of any other type fails with
 * ClassCastException.
 */
package app.widget;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.drasalor.sunnyside.protostore.UserLocationProto;
import com.drasalor.sunnyside.widget.BaseWidgetConfigureActivity;

public final class ConfigureActivityObserver implements ActivityResultCallback, Observer {
    public final BaseWidgetConfigureActivity activity;

    public ConfigureActivityObserver(BaseWidgetConfigureActivity activity, int i) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        BaseWidgetConfigureActivity.onPermissionResult(activity, (Boolean) obj);
    }

    @Override
    public void onChanged(Object value) {
        BaseWidgetConfigureActivity.onUserLocationChanged(activity, (UserLocationProto) value);
    }
}
