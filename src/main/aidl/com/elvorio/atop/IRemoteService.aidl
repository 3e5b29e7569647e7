package com.elvorio.atop;

// The TV's service, com.elvorio.atop/.RemoteService, as AtopHelper calls it.
interface IRemoteService {
    void changeSource(int dest);
    int getCurrentSource();
    int[] getSourceList();
    int[] getPlugInSources();

    boolean isBrightnessSupportedInCurrentSource();
    boolean isContrastSupportedInCurrentSource();
    boolean isColorTempSupportedInCurrentSource();
    boolean isSharpnessSupportedInCurrentSource();

    int getBrightness();
    void setBrightness(int value);
    int getContrast();
    void setContrast(int value);
    int getSharpness();
    void setSharpness(int value);
    int getColorTemp();
    void setColorTemp(int value);
    int getBackLight();
    void setBackLight(int value);

    int getVolume();
    void setVolume(int value);
    boolean isMuteEnabled();
    void setMute(boolean mute);

    void setScreenPower(boolean enabled);
    boolean isScreenPowerOn();
    boolean isScreenOn();
    void setFakeStandbyPowerModeStatus(boolean value);
    boolean isInFakePowerOffMode();
    void setKeyEvent(int keyCode);

    boolean isDhcpEnable();
    void setDhcpEnable(boolean enable);
    String getEthernetIP();
    void setEthernetIP(String ip);
    String getEthernetMask();
    void setEthernetMask(String mask);
    String getEthernetGateway();
    void setEthernetGateway(String gateway);
    String getEthernetDNS1();
    void setEthernetDNS1(String dns1);
    String getEthernetMAC();

    void setSystemPropert(String key, String value);
    String getSystemPropert(String key, String def);
    void setEmergency(int type, String message, boolean clear);
    long getRunningTime();
    void reboot();
    void setFactoryReset();
}
