/*
 * Robolectric tests that run AtopHelper against an in-process RemoteService, whose binder the
 * shadow application hands out when AtopHelper binds. Calls go through that binder, and the stub
 * answers from its fields and sends change broadcasts back. A Recorder listener adds a short label
 * per callback to heard, and tests compare that list, in order, with the expected events. Tests
 * idle the main looper after steps whose effects arrive as queued work, such as the connection
 * callback and broadcast receivers. setUp clears AtopHelper's static instance by reflection so
 * each test builds a fresh helper.
 */
package com.elvorio.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;

import com.elvorio.atop.RemoteService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AtopHelperTest {
    /**
     * The same component is put on the bind intent and passed to onServiceConnected, so the
     * helper's bind request matches the one registered in setUp.
     */
    private static final ComponentName TV = new ComponentName("com.elvorio.atop", "com.elvorio.atop.RemoteService");

    /**
     * Labels from Recorder in the order the callbacks fired; JUnit makes a new test object per
     * method, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private Application app;
    private RemoteService tv;
    private AtopHelper helper;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Creates the stub service and runs its lifecycle up to onCreate, so its binder can be
        // handed out below.
        tv = Robolectric.setupService(RemoteService.class);
        // Tells the shadow application that binding with an intent equal to this one connects to
        // TV with the stub's binder, so AtopHelper's calls reach the stub in the same process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.elvorio.atop.RemoteService").setComponent(TV), TV, tv.onBind(null));
        helper = newHelper();
        // Runs the queued connection callback, which is why every expected event list begins with
        // "connected".
        idle();
    }

    /**
     * Without resetting the static instance, getInstance would return the helper from an earlier
     * test, still holding that test's service and listener.
     */
    private AtopHelper newHelper() throws Exception {
        Field instance = AtopHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target is allowed here because instance is a static field.
        instance.set(null, null);
        AtopHelper created = AtopHelper.getInstance(app);
        created.setAtopListener(new Recorder());
        return created;
    }

    /**
     * Runs everything queued on the main looper, which includes broadcast receivers and service
     * connection callbacks.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Imitates a TV broadcast carrying an int VALUE extra, then idles so the helper's receiver
     * runs before the test asserts.
     */
    private void send(String action, int value) {
        app.sendBroadcast(new Intent(action).putExtra("VALUE", value));
        idle();
    }

    private List<String> heard(String... events) {
        return Arrays.asList(events);
    }

    @Test
    public void connectTellsTheListenerAndAnswersTheTvsValues() {
        assertEquals(heard("connected"), heard);
        // 20 and source 9 are the stub's defaults, read through the binder.
        assertEquals(20, helper.getVolume());
        assertEquals(AtopHelper.SOURCE_HDMI1, helper.getCurrentSource());
    }

    @Test
    public void disconnectTellsTheListenerAndStopsBroadcasts() {
        // The connection AtopHelper registered on bind; calling it directly imitates the service
        // going away and coming back.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(TV);
        // Expected events show no "source" label for this broadcast, and getVolume gives -1, so
        // after a disconnect the helper neither forwards broadcasts nor reaches the service.
        send("com.elvorio.SOURCE_CHANGE", AtopHelper.SOURCE_HDMI2);
        assertEquals(heard("connected", "disconnected"), heard);
        assertEquals(-1, helper.getVolume());

        // Reconnecting with the same binder restores forwarding: the next SOURCE_CHANGE gives
        // "source 10" before the second disconnect.
        connection.onServiceConnected(TV, tv.onBind(null));
        send("com.elvorio.SOURCE_CHANGE", AtopHelper.SOURCE_HDMI2);
        connection.onServiceDisconnected(TV);
        assertEquals(heard("connected", "disconnected", "connected", "source 10", "disconnected"), heard);
    }

    @Test
    public void inputSource() {
        // switchSource and changeSource both reach the stub's changeSource, whose SOURCE_CHANGE
        // broadcast gives the "source" labels; HDMI2 shows as 10 and ATV as 0.
        helper.switchSource(AtopHelper.SOURCE_HDMI2);
        idle();
        assertEquals(AtopHelper.SOURCE_HDMI2, helper.getCurrentSource());
        helper.changeSource(AtopHelper.SOURCE_ATV);
        idle();
        assertEquals(AtopHelper.SOURCE_ATV, helper.getCurrentSource());
        assertEquals(heard("connected", "source 10", "source 0"), heard);
    }

    @Test
    public void sourceLists() {
        // The helper reads the plug-in list from the binder each time, so replacing the stub's
        // public field takes effect at once.
        tv.plugInSources = new int[] {AtopHelper.SOURCE_HDMI1, AtopHelper.SOURCE_HDMI2};
        assertEquals(4, helper.getAvailableSourceList().length);
        assertEquals(Arrays.asList(0, 9, 10, 13), helper.getSupportSourceList());
        // Names follow the stub's codes in order: 0 ATV, 9 HDMI1, 10 HDMI2, 13 Android.
        assertEquals(Arrays.asList("ATV", "HDMI1", "HDMI2", "Android"), helper.getAvailableSourceModelList());
        assertEquals(Arrays.asList(9, 10), helper.getPlugInSourceList());
    }

    @Test
    public void picture() {
        helper.setBrightness(70);
        helper.setContrast(60);
        helper.setSharpness(5);
        helper.setColorTemp(2);
        idle();
        assertEquals(70, helper.getBrightness());
        assertEquals(60, helper.getContrast());
        assertEquals(5, helper.getSharpness());
        assertEquals(2, helper.getColorTemp());
        // No "colour temp" label is expected because the stub's setColorTemp sends no broadcast,
        // unlike brightness, contrast and sharpness.
        assertEquals(heard("connected", "brightness 70", "contrast 60", "sharpness 5"), heard);
    }

    @Test
    public void pictureSupportDependsOnTheSource() {
        assertTrue(helper.isBrightnessSupportedInCurrentSource());
        assertTrue(helper.isContrastSupportedInCurrentSource());
        assertTrue(helper.isSharpnessSupportedInCurrentSource());
        assertTrue(helper.isColorTempSupportedInCurrentSource());
        // The stub reports support only when the source is neither 13 nor 14, so the media source
        // turns all four checks false. No idle is needed since the answers come straight from the
        // binder.
        helper.switchSource(AtopHelper.SOURCE_MEDIA);
        assertFalse(helper.isBrightnessSupportedInCurrentSource());
        assertFalse(helper.isContrastSupportedInCurrentSource());
        assertFalse(helper.isSharpnessSupportedInCurrentSource());
        assertFalse(helper.isColorTempSupportedInCurrentSource());
    }

    @Test
    public void backLight() {
        // The stub sends no broadcast for back light, so the value is read back without idling and
        // nothing reaches the listener.
        helper.setBackLight(40);
        assertEquals(40, helper.getBackLight());
    }

    @Test
    public void volumeAndMute() {
        // The stub sends the volume action with no extra, yet "volume 35" is expected, so the
        // helper must read the level from the service itself.
        helper.setVolume(35);
        idle();
        helper.setMute(true);
        idle();
        assertEquals(35, helper.getVolume());
        assertTrue(helper.getMute());
        // getMute and getMuteEnable are both expected to give the stub's mute flag.
        assertTrue(helper.getMuteEnable());
        assertEquals(heard("connected", "volume 35", "mute true"), heard);
    }

    @Test
    public void volumeBroadcastWithTheVolumeUnchangedCallsNoListener() {
        // The volume is still the default 20, so the helper is expected to add no "volume" label
        // when the level it reads has not changed.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        assertEquals(heard("connected"), heard);
    }

    @Test
    public void screenPower() {
        helper.setScreenPower(false);
        idle();
        assertFalse(helper.isScreenPowerOn());
        assertFalse(helper.isScreenOn());
        helper.setScreenPower(true);
        idle();
        assertTrue(helper.isScreenPowerOn());
        assertTrue(helper.isScreenOn());
        assertEquals(heard("connected", "power false", "power true"), heard);
    }

    @Test
    public void powerKey() {
        // setKeyEvent passes the code straight through; the stub records it in lastKey.
        helper.setKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(KeyEvent.KEYCODE_VOLUME_UP, tv.lastKey);
        // powerOff is expected to send KEYCODE_POWER, which makes the stub turn screen power off
        // and broadcast, giving "power false".
        helper.powerOff();
        idle();
        assertEquals(KeyEvent.KEYCODE_POWER, tv.lastKey);
        assertFalse(helper.isScreenPowerOn());
        assertEquals(heard("connected", "power false"), heard);
    }

    @Test
    public void fakeStandby() {
        // The stub computes isScreenOn as screen power and not fake standby, so the screen counts
        // as off while power stays on.
        helper.setFakeStandbyPowerModeStatus(true);
        assertTrue(helper.isInFakePowerOffMode());
        assertTrue(helper.isScreenPowerOn());
        assertFalse(helper.isScreenOn());
    }

    @Test
    public void ethernet() {
        helper.setDhcpEnable(false);
        helper.setEthernetIP("10.1.2.3");
        helper.setEthernetMask("255.0.0.0");
        helper.setEthernetGateway("10.0.0.1");
        helper.setEthernetDNS1("10.0.0.2");
        assertFalse(helper.isDhcpEnable());
        assertEquals("10.1.2.3", helper.getEthernetIP());
        assertEquals("255.0.0.0", helper.getEthernetMask());
        assertEquals("10.0.0.1", helper.getEthernetGateway());
        assertEquals("10.0.0.2", helper.getEthernetDNS1());
        // The MAC is a constant in the stub and has no setter.
        assertEquals("00:1A:2B:3C:4D:5E", helper.getEthernetMAC());
    }

    @Test
    public void otaUpdateMode() {
        // 0 before any set; a successful set returns true and the new mode reads back.
        assertEquals(0, helper.getOtaUpdateMode());
        assertTrue(helper.setOtaUpdateMode(2));
        assertEquals(2, helper.getOtaUpdateMode());
    }

    @Test
    public void emergencyMessage() {
        helper.setEmergency(1, "Storm warning", false);
        assertEquals(1, tv.emergencyType);
        assertEquals("Storm warning", tv.emergencyMessage);
        // With clear set, the stub drops the message and sets the type back to 0.
        helper.setEmergency(1, "Storm warning", true);
        assertNull(tv.emergencyMessage);
    }

    @Test
    public void runningTime() {
        long before = helper.getRunningTime();
        // idleFor advances Robolectric's clock, which SystemClock.elapsedRealtime follows, so the
        // running time grows by exactly 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before + 5000, helper.getRunningTime());
    }

    @Test
    public void rebootRestartsTheRunningTime() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The clock does not move between reboot and the read, so the time counted from the stub's
        // new start is 0.
        helper.reboot();
        assertEquals(0, helper.getRunningTime());
    }

    @Test
    public void factoryReset() {
        helper.setBrightness(90);
        helper.setDhcpEnable(false);
        helper.setOtaUpdateMode(3);
        // The stub's factory reset restores its defaults, so brightness 50, DHCP on and OTA mode 0
        // come back.
        helper.setFacotryReset();
        assertEquals(50, helper.getBrightness());
        assertTrue(helper.isDhcpEnable());
        assertEquals(0, helper.getOtaUpdateMode());
    }

    @Test
    public void serialNumber() {
        // Build.SERIAL is a static final field, so it is set by reflection for the helper to read.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "TV-0042");
        assertEquals("TV-0042", helper.getSerialNumber());
    }

    @Test
    public void tvNotificationsReachTheListener() {
        send("com.elvorio.PICTURE_MODE_CHANGE", 3);
        send("com.elvorio.COLORLEVEL_CHANGE", 45);
        send("com.elvorio.RESOULTION_CHANGE", 7);
        // Each send idles before the next, so the labels arrive in sending order; the resolution
        // value 7 reaches the listener wrapped in a Resolution.
        assertEquals(heard("connected", "picture mode 3", "colour 45", "resolution 7"), heard);
    }

    @Test
    public void callsBeforeTheServiceConnectsAnswerNothing() throws Exception {
        // A new helper with no idle never gets its connection callback, so every call runs without
        // a service.
        AtopHelper unbound = newHelper();
        // Expected fallbacks without a service: -1 for most int reads, 0 for back light, null for
        // the source array and IP, false for booleans and for a failed set, and empty lists.
        assertEquals(-1, unbound.getVolume());
        assertEquals(-1, unbound.getCurrentSource());
        assertEquals(-1, unbound.getRunningTime());
        assertEquals(-1, unbound.getOtaUpdateMode());
        assertEquals(0, unbound.getBackLight());
        assertNull(unbound.getAvailableSourceList());
        assertNull(unbound.getEthernetIP());
        assertFalse(unbound.getMute());
        assertFalse(unbound.isScreenOn());
        assertFalse(unbound.setOtaUpdateMode(1));
        assertTrue(unbound.getSupportSourceList().isEmpty());
        assertTrue(unbound.getAvailableSourceModelList().isEmpty());
        assertTrue(unbound.getPlugInSourceList().isEmpty());
    }

    /**
     * Each callback adds a label whose wording must match the expected lists, for example "source
     * 10" or "mute true".
     */
    private class Recorder implements AtopListener {
        @Override public void onAtopServiceConnected() { heard.add("connected"); }
        @Override public void onAtopServiceDisconnected() { heard.add("disconnected"); }
        @Override public void OnSourceIndexChanged(int sourceIndex) { heard.add("source " + sourceIndex); }
        @Override public void OnPictureModeIndexChanged(int index) { heard.add("picture mode " + index); }
        @Override public void OnPowerStatusChanged(boolean isOn) { heard.add("power " + isOn); }
        @Override public void OnBrightnessLevelChanged(int value) { heard.add("brightness " + value); }
        @Override public void OnContrastLevelChanged(int value) { heard.add("contrast " + value); }
        @Override public void OnSharpnessLevelChanged(int value) { heard.add("sharpness " + value); }
        @Override public void OnColorLevelChanged(int value) { heard.add("colour " + value); }
        @Override public void OnVolumeMuteChanged(boolean isMute) { heard.add("mute " + isMute); }
        @Override public void OnVolumeLevelChanged(int value) { heard.add("volume " + value); }
        @Override public void OnResolutionChanged(Resolution resolution) { heard.add("resolution " + resolution.getValue()); }
    }
}
