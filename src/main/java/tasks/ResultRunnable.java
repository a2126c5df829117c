package tasks;

import C1.o_2;

import android.content.Intent;

import vpn.VpnPlugin;

/**
 * Main-thread and background actions of the plugin. Action 2 starts the VPN with the config, 3 has
 * the activity ask for VPN permission with the intent, and any other action replies the value as
 * success.
 */
public final class ResultRunnable implements Runnable {
    public final Object target;
    public final int action;
    public final Object argument;

    public ResultRunnable(Object target, int action, Object argument) {
        this.target = target;
        this.action = action;
        this.argument = argument;
    }

    public final void run() {
        switch (this.action) {
            case 2:
                ((VpnPlugin) this.target).startVpn((String) this.argument);
                return;
            case 3:
                ((VpnPlugin) this.target).activity.startActivityForResult((Intent) this.argument, VpnPlugin.REQUEST_CODE_VPN);
                return;
            default:
                ((o_2) this.target).c(this.argument);
        }
    }
}
