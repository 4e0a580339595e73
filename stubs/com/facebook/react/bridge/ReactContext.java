// Stand-in for React Native's ReactContext. The one JS module asked for here, the device event
// emitter, hands each event to the JS side: with no JS engine, it is logged and kept in order.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<Object[]> mEmittedEvents = new ArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mEmitter = (name, data) -> {
        Log.i("ReactContext", "event " + name + ": " + data);
        mEmittedEvents.add(new Object[]{name, data});
    };

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mEmitter);
    }

    /** Each event as {name, data}, in the order emitted. */
    public List<Object[]> getEmittedEvents() {
        return mEmittedEvents;
    }
}
