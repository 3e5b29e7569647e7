/*
 * Callbacks that AtopHelper fires on service connect and disconnect, and for each device
 * broadcast, passing the extra's value from the broadcast, or the volume read from the service.
 */
package com.elvorio.helper;

public interface AtopListener {
    void onAtopServiceConnected();

    void onAtopServiceDisconnected();

    void OnSourceIndexChanged(int sourceIndex);

    void OnPictureModeIndexChanged(int index);

    void OnPowerStatusChanged(boolean isOn);

    void OnBrightnessLevelChanged(int value);

    void OnContrastLevelChanged(int value);

    void OnSharpnessLevelChanged(int value);

    void OnColorLevelChanged(int value);

    void OnVolumeMuteChanged(boolean isMute);

    void OnVolumeLevelChanged(int value);

    void OnResolutionChanged(Resolution resolution);
}
