// Stand-in for the Tencent IM SDK: offline push switch.
package com.tencent;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
