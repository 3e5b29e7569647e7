/*
 * Stand-in for the TV's own service, com.elvorio.atop/.RemoteService, which runs only on the TV.
 * It keeps the TV's settings in plain fields, answers IRemoteService from them and sends the
 * change broadcasts that AtopHelper listens for. Used by the tests under Robolectric.
 */
package com.elvorio.atop;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class RemoteService extends Service {
    private static final String MAC = "00:1A:2B:3C:4D:5E";

    // The inputs this TV has (ATV, HDMI1, HDMI2, the Android picture) and those with a cable in.
    public int[] sources = {0, 9, 10, 13};
    public int[] plugInSources = {9};

    int source, brightness, contrast, sharpness, colorTemp, backLight, volume;
    boolean mute, screenPower, fakeStandby, dhcp;
    String ip, mask, gateway, dns1;
    final Map<String, String> properties = new HashMap<>();
    public int lastKey, emergencyType;
    public String emergencyMessage;
    long startTime = SystemClock.elapsedRealtime();

    public RemoteService() {
        setDefaults();
    }

    private void setDefaults() {
        source = 9;
        brightness = 50;
        contrast = 50;
        sharpness = 10;
        colorTemp = 0;
        backLight = 100;
        volume = 20;
        mute = false;
        screenPower = true;
        fakeStandby = false;
        dhcp = true;
        ip = "192.168.1.20";
        mask = "255.255.255.0";
        gateway = "192.168.1.1";
        dns1 = "192.168.1.1";
        properties.clear();
        lastKey = 0;
        emergencyType = 0;
        emergencyMessage = null;
    }

    private void send(String action, Object value) {
        Intent intent = new Intent(action);
        if (value instanceof Boolean) {
            intent.putExtra("VALUE", (Boolean) value);
        } else if (value != null) {
            intent.putExtra("VALUE", (Integer) value);
        }
        sendBroadcast(intent);
    }

    private boolean externalSource() {
        return source != 13 && source != 14;
    }

    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        @Override public void changeSource(int dest) { source = dest; send("com.elvorio.SOURCE_CHANGE", dest); }
        @Override public int getCurrentSource() { return source; }
        @Override public int[] getSourceList() { return sources; }
        @Override public int[] getPlugInSources() { return plugInSources; }

        @Override public boolean isBrightnessSupportedInCurrentSource() { return externalSource(); }
        @Override public boolean isContrastSupportedInCurrentSource() { return externalSource(); }
        @Override public boolean isColorTempSupportedInCurrentSource() { return externalSource(); }
        @Override public boolean isSharpnessSupportedInCurrentSource() { return externalSource(); }

        @Override public int getBrightness() { return brightness; }
        @Override public void setBrightness(int value) { brightness = value; send("com.elvorio.BRIGHTNESS_CHAGE", value); }
        @Override public int getContrast() { return contrast; }
        @Override public void setContrast(int value) { contrast = value; send("com.elvorio.CONTRAST_CHANGE", value); }
        @Override public int getSharpness() { return sharpness; }
        @Override public void setSharpness(int value) { sharpness = value; send("com.elvorio.SHARPENSS_CHANGE", value); }
        @Override public int getColorTemp() { return colorTemp; }
        @Override public void setColorTemp(int value) { colorTemp = value; }
        @Override public int getBackLight() { return backLight; }
        @Override public void setBackLight(int value) { backLight = value; }

        @Override public int getVolume() { return volume; }
        @Override public void setVolume(int value) { volume = value; send("android.media.VOLUME_CHANGED_ACTION", null); }
        @Override public boolean isMuteEnabled() { return mute; }
        @Override public void setMute(boolean value) { mute = value; send("com.elvorio.MUTE_CHANGE", value); }

        @Override public void setScreenPower(boolean enabled) { screenPower = enabled; send("com.elvorio.POWER_CHANGE", enabled); }
        @Override public boolean isScreenPowerOn() { return screenPower; }
        @Override public boolean isScreenOn() { return screenPower && !fakeStandby; }
        @Override public void setFakeStandbyPowerModeStatus(boolean value) { fakeStandby = value; }
        @Override public boolean isInFakePowerOffMode() { return fakeStandby; }

        @Override public void setKeyEvent(int keyCode) {
            lastKey = keyCode;
            if (keyCode == KeyEvent.KEYCODE_POWER) {
                setScreenPower(false);
            }
        }

        @Override public boolean isDhcpEnable() { return dhcp; }
        @Override public void setDhcpEnable(boolean enable) { dhcp = enable; }
        @Override public String getEthernetIP() { return ip; }
        @Override public void setEthernetIP(String value) { ip = value; }
        @Override public String getEthernetMask() { return mask; }
        @Override public void setEthernetMask(String value) { mask = value; }
        @Override public String getEthernetGateway() { return gateway; }
        @Override public void setEthernetGateway(String value) { gateway = value; }
        @Override public String getEthernetDNS1() { return dns1; }
        @Override public void setEthernetDNS1(String value) { dns1 = value; }
        @Override public String getEthernetMAC() { return MAC; }

        @Override public void setSystemPropert(String key, String value) { properties.put(key, value); }

        @Override public String getSystemPropert(String key, String def) {
            String value = properties.get(key);
            return value == null ? def : value;
        }

        @Override public void setEmergency(int type, String message, boolean clear) {
            emergencyType = clear ? 0 : type;
            emergencyMessage = clear ? null : message;
        }

        @Override public long getRunningTime() { return SystemClock.elapsedRealtime() - startTime; }
        @Override public void reboot() { startTime = SystemClock.elapsedRealtime(); }
        @Override public void setFactoryReset() { setDefaults(); }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
