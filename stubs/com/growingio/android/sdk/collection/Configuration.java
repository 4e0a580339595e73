// Stand-in for GrowingIO's Configuration (an analytics service, not rebuilt): only the channel
// is reported here.
package com.growingio.android.sdk.collection;

public class Configuration {
    String channel;

    public Configuration useID() {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
