/*
 * Wraps a bound remote service (IRemoteService) that controls a display's input source, picture
 * settings, volume, network settings and power, and turns device broadcasts into AtopListener
 * callbacks. The single instance from getInstance binds the service and registers a broadcast
 * receiver when it is built. The connection callback stores the proxy in mService, caches volume
 * and mute, and notifies the listener. The public calls that reach the service check mService
 * first, so before connection or after disconnection getters return fallback values (-1, false,
 * null, 0 or empty lists) and setters do nothing. Remote failures are caught and logged rather
 * than thrown.
 */
package com.elvorio.helper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.elvorio.atop.IRemoteService;

import java.util.ArrayList;

public class AtopHelper {
    private static final String TAG = "AtopHelper";

    // About volume
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    /**
     * Carries a boolean "VALUE" extra, read with a default of false when it is missing.
     */
    private static final String ACTION_MUTE_CHANGED = "com.elvorio.MUTE_CHANGE";

    // About picture adjust
    private static final String ACTION_SOURCE_CHANGE = "com.elvorio.SOURCE_CHANGE";
    /**
     * Carries a boolean "VALUE" extra, read with a default of true; the picture and source actions
     * around it carry an int "VALUE" instead.
     */
    private static final String ACTION_POWER_CHANGE = "com.elvorio.POWER_CHANGE";
    private static final String ACTION_PICTURE_MODE_CHANGE = "com.elvorio.PICTURE_MODE_CHANGE";
    /**
     * The receiver matches these action strings exactly, so each must equal, letter for letter,
     * the string the sending side broadcasts.
     */
    private static final String ACTION_BRIGHTNESS_CHANGE = "com.elvorio.BRIGHTNESS_CHAGE";
    private static final String ACTION_CONTRAST_CHANGE = "com.elvorio.CONTRAST_CHANGE";
    private static final String ACTION_SHARPNESS_CHANGE = "com.elvorio.SHARPENSS_CHANGE";
    private static final String ACTION_COLORLEVEL_CHANGE = "com.elvorio.COLORLEVEL_CHANGE";
    private static final String ACTION_RESOLUTION_CHANGE = "com.elvorio.RESOULTION_CHANGE";

    /**
     * Process-wide instance that is never cleared, so the Context given on the first getInstance
     * call is the one used for binding and receiver registration from then on.
     */
    private static AtopHelper instance;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected; each
     * forwarding method tests it before calling out.
     */
    private IRemoteService mService = null;
    private Context mContext;
    /**
     * Only one listener is held; setting a new one replaces the old, and null silently drops all
     * events.
     */
    private AtopListener listener;
    /**
     * Lets onServiceConnected register the receiver again after a disconnect unregistered it,
     * without registering it a second time on the first connection.
     */
    private boolean receiverRegistered;

    // About volume
    private int volume;
    /**
     * Mute state cached when the connection completes; getMute ignores it and asks the service
     * directly.
     */
    private boolean muteStatus;

    /**
     * Source codes run 0 to 22 in order; they are passed to changeSource and come back from
     * getCurrentSource and the source list calls, and getAvailableSourceModelList turns them into
     * display names.
     */
    public static final int  SOURCE_ATV            = 0;
    public static final int  SOURCE_DVBC           = 1;
    public static final int  SOURCE_DTMB           = 2;
    public static final int  SOURCE_CVBS1           =3;
    public static final int  SOURCE_CVBS2           =4;
    public static final int  SOURCE_CVBS3           =5;
    public static final int  SOURCE_VGA             =6;
    public static final int  SOURCE_YPBPR1          =7;
    public static final int  SOURCE_YPBPR2          =8;
    public static final int  SOURCE_HDMI1           =9;
    public static final int  SOURCE_HDMI2           =10;
    public static final int  SOURCE_HDMI3           =11;
    public static final int  SOURCE_HDMI4           =12;
    public static final int  SOURCE_MEDIA           =13;
    public static final int  SOURCE_MEDIA2           =14;
    public static final int  SOURCE_SCART1           =15;
    public static final int  SOURCE_SCART2           =16;
    public static final int  SOURCE_AUTO            = 17;
    public static final int  SOURCE_DVBT            = 18;
    public static final int  SOURCE_ATSC            = 19;
    public static final int  SOURCE_DVBS            = 20;
    public static final int  SOURCE_ISDBT           =21;
    public static final int  SOURCE_BUTT           =  22 ;

    /**
     * Synchronized so two threads cannot each build an instance and bind twice; later calls ignore
     * their context argument and return the existing helper.
     */
    public static synchronized AtopHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AtopHelper(context);
        }
        return instance;
    }

    /**
     * Binding is asynchronous, so mService is still null when the constructor returns; callers
     * should wait for onAtopServiceConnected before expecting real values.
     */
    private AtopHelper(Context context) {
        this.mContext = context;
        bindRemoteService();
        registerReceiver();
    }

    /**
     * Puts all ten actions into one filter so a single receiver handles every event, then records
     * that it is registered.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_VOLUME_CHANGED);
        intentFilter.addAction(ACTION_MUTE_CHANGED);
        intentFilter.addAction(ACTION_BRIGHTNESS_CHANGE);
        intentFilter.addAction(ACTION_COLORLEVEL_CHANGE);
        intentFilter.addAction(ACTION_CONTRAST_CHANGE);
        intentFilter.addAction(ACTION_PICTURE_MODE_CHANGE);
        intentFilter.addAction(ACTION_RESOLUTION_CHANGE);
        intentFilter.addAction(ACTION_POWER_CHANGE);
        intentFilter.addAction(ACTION_SHARPNESS_CHANGE);
        intentFilter.addAction(ACTION_SOURCE_CHANGE);
        mContext.registerReceiver(mReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * Dispatches each broadcast by action to the matching listener callback; with no listener set,
     * every branch does nothing.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reads the int extra once for all int-valued actions, with -1 when it is absent; the
            // mute and power branches read the same key again as a boolean.
            int value = intent.getIntExtra("VALUE", -1);
            // The volume branch needs both a connected service and a listener; without a listener
            // the cached volume is not updated.
            if (action.equals(ACTION_VOLUME_CHANGED)) {
                if (mService != null && listener != null) {
                    try {
                        // Only fires on a real change: with a cached volume of 10, a broadcast
                        // while the service reports 10 does nothing, while a report of 12 stores
                        // 12 and calls OnVolumeLevelChanged(12).
                        if (volume != mService.getVolume()) {
                            volume = mService.getVolume();
                            listener.OnVolumeLevelChanged(volume);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if (action.equals(ACTION_MUTE_CHANGED)) {
                if (listener != null) {
                    listener.OnVolumeMuteChanged(intent.getBooleanExtra("VALUE", false));
                }
            } else if (action.equals(ACTION_BRIGHTNESS_CHANGE)) {
                if (listener != null) {
                    listener.OnBrightnessLevelChanged(value);
                }
            } else if (action.equals(ACTION_COLORLEVEL_CHANGE)) {
                if (listener != null) {
                    listener.OnColorLevelChanged(value);
                }
            } else if (action.equals(ACTION_CONTRAST_CHANGE)) {
                if (listener != null) {
                    listener.OnContrastLevelChanged(value);
                }
            } else if (action.equals(ACTION_PICTURE_MODE_CHANGE)) {
                if (listener != null) {
                    listener.OnPictureModeIndexChanged(value);
                }
            } else if (action.equals(ACTION_POWER_CHANGE)) {
                if (listener != null) {
                    listener.OnPowerStatusChanged(intent.getBooleanExtra("VALUE", true));
                }
            } else if (action.equals(ACTION_RESOLUTION_CHANGE)) {
                if (listener != null) {
                    // The raw int extra, or -1 when absent, is handed to the Resolution
                    // constructor as it is.
                    listener.OnResolutionChanged(new Resolution(value));
                }
            } else if (action.equals(ACTION_SHARPNESS_CHANGE)) {
                if (listener != null) {
                    listener.OnSharpnessLevelChanged(value);
                }
            } else if (action.equals(ACTION_SOURCE_CHANGE)) {
                if (listener != null) {
                    listener.OnSourceIndexChanged(value);
                }
            }
        }
    };

    /**
     * Tracks the binding; the system calls these methods as the remote service comes and goes
     * while the BIND_AUTO_CREATE binding stays in place.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy sends every later call down its fallback path, and unregistering
            // the receiver stops change callbacks until the service connects again.
            mService = null;
            mContext.unregisterReceiver(mReceiver);
            receiverRegistered = false;
            if (listener != null) {
                listener.onAtopServiceDisconnected();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Atop RemoteService Connected!");
            // Turns the raw binder into a typed proxy; all remote calls go through this object.
            mService = IRemoteService.Stub.asInterface(service);
            // The receiver is already registered from the constructor on the first connection, so
            // it is registered again only after a disconnect unregistered it.
            if (!receiverRegistered) {
                registerReceiver();
            }
            try {
                // Cached before the listener hears of the connection so volume comparisons start
                // from the current level; if either call throws, mService stays set but
                // onAtopServiceConnected is not called.
                volume = mService.getVolume();
                muteStatus = mService.isMuteEnabled();
                if (listener != null) {
                    listener.onAtopServiceConnected();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Binds by explicit component and action; the result of bindService is not checked, so if the
     * binding never connects, mService simply stays null.
     */
    private void bindRemoteService() {
        Log.d(TAG, "bindRemoteService....");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.elvorio.atop", "com.elvorio.atop.RemoteService"));
        intent.setAction("com.elvorio.atop.RemoteService");
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Takes one of the SOURCE_ codes and forwards it unchanged; nothing happens while
     * disconnected.
     */
    public void changeSource(int dest) {
        if (mService != null) {
            try {
                mService.changeSource(dest);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A false result can mean either that the current source lacks the feature or that the service
     * is unavailable; callers cannot tell the two apart.
     */
    public boolean isBrightnessSupportedInCurrentSource() {
        if (mService != null) {
            try {
                return mService.isBrightnessSupportedInCurrentSource();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean isContrastSupportedInCurrentSource() {
        if (mService != null) {
            try {
                return mService.isContrastSupportedInCurrentSource();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean isColorTempSupportedInCurrentSource() {
        if (mService != null) {
            try {
                return mService.isColorTempSupportedInCurrentSource();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Like the other boolean queries, this returns false both for a real false and for a missing
     * or failed service.
     */
    public boolean isDhcpEnable() {
        if (mService != null) {
            try {
                return mService.isDhcpEnable();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean isInFakePowerOffMode() {
        if (mService != null) {
            try {
                return mService.isInFakePowerOffMode();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean isSharpnessSupportedInCurrentSource() {
        if (mService != null) {
            try {
                return mService.isSharpnessSupportedInCurrentSource();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null when disconnected or on a remote failure, so callers must handle null;
     * getSupportSourceList offers the same data as a list.
     */
    public int[] getAvailableSourceList() {
        if (mService != null) {
            try {
                return mService.getSourceList();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Boxes the source array into a list, returning an empty list rather than null when nothing is
     * available.
     */
    public ArrayList<Integer> getSupportSourceList() {
        ArrayList<Integer> list = new ArrayList<>();
        int[] source = getAvailableSourceList();
        if (source != null) {
            for (int i : source) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * Same behaviour as changeSource, under a second name.
     */
    public void switchSource(int source) {
        changeSource(source);
    }

    /**
     * Catches any Exception, not only RemoteException, and logs it.
     */
    public void setScreenPower(boolean enabled) {
        try {
            if (mService != null) {
                mService.setScreenPower(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when disconnected or on any exception, with nothing logged, so false does not
     * prove the screen is off.
     */
    public boolean isScreenPowerOn() {
        try {
            if (mService == null)
                return false;
            else
                return mService.isScreenPowerOn();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Falls back to 0 rather than the -1 the other int getters use, so a failure looks the same as
     * a backlight level of 0.
     */
    public int getBackLight() {
        if (mService != null) {
            try {
                return mService.getBackLight();
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public void setBackLight(int value) {
        if (mService != null) {
            try {
                mService.setBackLight(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read from Build, so it works even before the service is connected.
     */
    public String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * Maps each code to a name in the order the service returns them, keeping duplicates; for
     * codes {9, 13, 99} the result is ["HDMI1", "Android", "Unkown"]. MEDIA and MEDIA2 both give
     * "Android", and the list is empty when disconnected or on a remote failure.
     */
    public ArrayList<String> getAvailableSourceModelList() {
        ArrayList<String> list = new ArrayList<>();
        if (mService != null) {
            try {
                int[] sources = mService.getSourceList();
                if (sources != null) {
                    for (int i : sources) {
                        if (i == SOURCE_ATV){
                            list.add("ATV");
                        }else if (i == SOURCE_DVBC){
                            list.add("DVBC");
                        }else if (i == SOURCE_DTMB){
                            list.add("DTMB");
                        }else if (i == SOURCE_HDMI1){
                            list.add("HDMI1");
                        }else if (i == SOURCE_HDMI2){
                            list.add("HDMI2");
                        }else  if (i == SOURCE_HDMI3){
                            list.add("HDMI3");
                        }else if (i == SOURCE_HDMI4){
                            list.add("HDMI4");
                        }else if (i == SOURCE_MEDIA || i == SOURCE_MEDIA2){
                            list.add("Android");
                        }else if (i == SOURCE_BUTT){
                            list.add("BUTT");
                        }else if (i == SOURCE_ATSC){
                            list.add("ATSC");
                        }else if (i == SOURCE_AUTO){
                            list.add("AUTO");
                        }else if (i == SOURCE_CVBS1){
                            list.add("CVBS1");
                        }else if (i == SOURCE_CVBS2){
                            list.add("CVBS2");
                        }else if (i == SOURCE_CVBS3){
                            list.add("CVBS3");
                        }else if (i == SOURCE_DVBS){
                            list.add("DVBS");
                        }else if (i == SOURCE_DVBT){
                            list.add("DVBT");
                        }else if (i == SOURCE_VGA){
                            list.add("VGA");
                        }else if (i == SOURCE_ISDBT){
                            list.add("ISDBT");
                        }else if (i == SOURCE_YPBPR1){
                            list.add("YPBPR1");
                        }else if (i == SOURCE_YPBPR2){
                            list.add("YPBPR2");
                        }else if (i == SOURCE_SCART1){
                            list.add("SCART1");
                        }else if (i == SOURCE_SCART2){
                            list.add("SCART2");
                        }else
                        {
                            list.add("Unkown");
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Makes two remote calls, one for the log line and one for the returned value; -1 signals no
     * service or a failed call.
     */
    public int getBrightness() {
        if (mService != null) {
            try {
                Log.d(TAG,"mService.getBrightness():"+mService.getBrightness());
                return mService.getBrightness();
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    public int getColorTemp() {
        if (mService != null) {
            try {
                return mService.getColorTemp();
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    public int getContrast() {
        if (mService != null) {
            try {
                return mService.getContrast();
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns a SOURCE_ code, or -1 when disconnected or failed; -1 is outside the code range, so
     * it always means no answer.
     */
    public int getCurrentSource() {
        if (mService != null) {
            try {
                return mService.getCurrentSource();
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * The Ethernet getters return null rather than an empty string when the service is missing or
     * the call fails.
     */
    public String getEthernetIP() {
        if (mService != null) {
            try {
                return mService.getEthernetIP();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String getEthernetMask() {
        if (mService != null) {
            try {
                return mService.getEthernetMask();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String getEthernetGateway() {
        if (mService != null) {
            try {
                return mService.getEthernetGateway();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String getEthernetDNS1() {
        if (mService != null) {
            try {
                return mService.getEthernetDNS1();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String getEthernetMAC() {
        if (mService != null) {
            try {
                return mService.getEthernetMAC();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public int getSharpness() {
        if (mService != null) {
            try {
                return mService.getSharpness();
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    public int getVolume() {
        if (mService != null) {
            try {
                return mService.getVolume();
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * The value is passed through as the service reports it; -1 marks no service or a failed call.
     */
    public long getRunningTime() {
        if (mService != null) {
            try {
                return mService.getRunningTime();
            } catch (RemoteException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * The setters below forward their argument without range or format checks and do nothing while
     * disconnected.
     */
    public void setBrightness(int value) {
        if (mService != null) {
            try {
                mService.setBrightness(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setContrast(int value) {
        if (mService != null) {
            try {
                mService.setContrast(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setColorTemp(int value) {
        if (mService != null) {
            try {
                mService.setColorTemp(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDhcpEnable(boolean enable) {
        if (mService != null) {
            try {
                mService.setDhcpEnable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The address string goes to the service exactly as given; no validation happens here.
     */
    public void setEthernetIP(String ip) {
        if (mService != null) {
            try {
                mService.setEthernetIP(ip);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setEthernetMask(String mask) {
        if (mService != null) {
            try {
                mService.setEthernetMask(mask);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setEthernetGateway(String gateway) {
        if (mService != null) {
            try {
                mService.setEthernetGateway(gateway);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setEthernetDNS1(String dns1) {
        if (mService != null) {
            try {
                mService.setEthernetDNS1(dns1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSharpness(int value) {
        if (mService != null) {
            try {
                mService.setSharpness(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not update the cached muteStatus field.
     */
    public void setMute(boolean mute) {
        if (mService != null) {
            try {
                mService.setMute(mute);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not update the cached volume, so the next volume broadcast sees a difference and
     * reports the new level to the listener.
     */
    public void setVolume(int value) {
        if (mService != null) {
            try {
                mService.setVolume(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFakeStandbyPowerModeStatus(boolean value) {
        if (mService != null) {
            try {
                mService.setFakeStandbyPowerModeStatus(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards an android.view.KeyEvent key code to the service; powerOff uses this with
     * KEYCODE_POWER.
     */
    public void setKeyEvent(int keyCode) {
        if (mService != null) {
            try {
                mService.setKeyEvent(keyCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three arguments go to the service unchanged.
     */
    public void setEmergency(int type, String message, boolean clear) {
        if (mService != null) {
            try {
                mService.setEmergency(type, message, clear);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same result as getMute, under a second name.
     */
    public boolean getMuteEnable() {
        return getMute();
    }

    /**
     * Asks the service each time instead of using the cached muteStatus; false also covers no
     * service and failed calls.
     */
    public boolean getMute() {
        if (mService != null) {
            try {
                return mService.isMuteEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Sends the power key through setKeyEvent rather than a dedicated power call.
     */
    public void powerOff() {
        setKeyEvent(KeyEvent.KEYCODE_POWER);
    }

    /**
     * Logs a RemoteException and then falls through to return false.
     */
    public boolean isScreenOn(){
        if (mService!=null){
            try {
                return mService.isScreenOn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Writes the mode as a decimal string into a system property through the service, so mode 2 is
     * stored as "2". Returns true only when the remote call completed, and false when disconnected
     * or failed.
     */
    public boolean setOtaUpdateMode(int mode) {
        if (mService != null) {
            try {
                mService.setSystemPropert("persist.sys.vsc.otamode", String.valueOf(mode));
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * An unset property reads as 0 through the "0" default, while -1 means no service or a failed
     * call. A non-numeric value makes Integer.parseInt throw NumberFormatException, which reaches
     * the caller.
     */
    public int getOtaUpdateMode() {
        if (mService != null) {
            try {
                String v = mService.getSystemPropert("persist.sys.vsc.otamode", "0");
                return Integer.parseInt(v);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * A listener set after the connection has completed does not receive onAtopServiceConnected;
     * it only gets later events.
     */
    public void setAtopListener(AtopListener listener) {
        this.listener = listener;
    }

    public void reboot() {
        if (mService != null) {
            try {
                mService.reboot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the plugged-in source codes into a list, which is empty when disconnected or on a
     * remote failure.
     */
    public ArrayList<Integer> getPlugInSourceList() {
        ArrayList<Integer> list = new ArrayList<>();
        if (mService != null) {
            try {
                int[] plugInSources = mService.getPlugInSources();
                for (int source : plugInSources) {
                    list.add(source);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Forwards to the service's setFactoryReset; nothing happens while disconnected.
     */
    public void setFacotryReset() {
        if (mService != null) {
            try {
                mService.setFactoryReset();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
