/*
 * Unit tests for the SDK core, run under Robolectric. They check how SDKConfigData reads typed
 * values from a map, which channel the shipped settings pick after initAllConfigs, and how
 * ChannelUtils maps channel codes to names. They also check what sendLog and sendPayLogReport pass
 * to the log listener. The log test uses the SDK singleton's shared state, so gameExtendInfo must
 * run before the sends, because its device id and game channel appear in the later maps.
 */
package com.bribenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bribenex.sdk.utils.ChannelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the SDK core rests on: its settings, the channel table and the log maps it builds. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void configDataParsesOnReadAndKeepsItsOwnCopy() {
        Map<String, String> params = new HashMap<>();
        params.put("K_Channel", "1042");
        params.put("flag", "TRUE");
        params.put("small", "200");
        SDKConfigData data = new SDKConfigData(params);
        // Changing the caller's map after construction must not reach data, so K_Channel still
        // reads 1042 below.
        params.put("K_Channel", "1000");

        assertEquals(Integer.valueOf(1042), data.getInt("K_Channel"));
        // The upper-case "TRUE" is expected to read as true.
        assertTrue(data.getBoolean("flag"));
        // An absent key gives null from getInt, not zero or an exception.
        assertNull(data.getInt("missing"));
        assertFalse(data.contains("missing"));
        try {
            // 200 is outside byte's range of -128 to 127, so getByte must throw
            // NumberFormatException; reaching the next line fails the test.
            data.getByte("small");
            throw new AssertionError("200 is no byte");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void shippedSettingsChooseGoogleAndTheComponents() {
        // initAllConfigs reads the settings packaged with the app under test; from them the test
        // expects channel code 1042 and the name GOOGLE.
        SDK.getInstance().initAllConfigs(RuntimeEnvironment.getApplication());
        assertEquals("1042", SDK.getInstance().getCurrChannel());
        assertEquals("GOOGLE", SDK.getInstance().getChannelName());
        // With these settings no component exists for TYPE_MENU, and initComponent answers null
        // rather than throwing.
        assertNull(ComponentFactory.getInstance().initComponent(SDK.TYPE_MENU));
    }

    @Test
    public void channelCodesMapToNames() {
        assertEquals("OPPO", ChannelUtils.getInstance().getChannel("1009"));
        assertEquals("HUAQING", ChannelUtils.getInstance().getChannel("1122"));
        // A null code gives an empty string, while an unknown code such as 1044 gives null, so
        // callers must tell the two apart.
        assertEquals("", ChannelUtils.getInstance().getChannel(null));
        assertNull(ChannelUtils.getInstance().getChannel("1044"));
    }

    @Test
    public void logMapsKeepTheCallersFieldsAndFillTheRest() {
        List<Map<String, String>> sent = new ArrayList<>();
        // Every map the SDK sends is appended to sent in order, so sent.get(n) is the n-th send of
        // this test.
        SDK.getInstance().setLogListener((level, map) -> sent.add(map));
        SDK.getInstance().gameExtendInfo("1.0", "device-1", "channel-1");

        Map<String, String> log = new HashMap<>();
        log.put("flag", "2000");
        log.put("account", "abc");
        SDK.getInstance().sendLog(log);
        assertEquals("2000", sent.get(0).get("flag"));
        assertEquals("abc", sent.get(0).get("account"));
        assertEquals("device-1", sent.get(0).get("deviceid"));
        // Fields the caller left out are filled in; openid comes as an empty string rather than
        // being absent.
        assertEquals("", sent.get(0).get("openid"));

        SDK.getInstance().sendLog(null);
        // A null map still sends a log, with flag 1030 filled in.
        assertEquals("1030", sent.get(1).get("flag"));

        Map<String, String> pay = new HashMap<>();
        pay.put("orderId", "GPA.1");
        pay.put("serverStatus", "0");
        SDK.getInstance().sendPayLogReport(pay);
        // A pay report with no flag sends nothing, so the count stays at two.
        assertEquals(2, sent.size());

        pay.put("flag", "81000");
        SDK.getInstance().sendPayLogReport(pay);
        Map<String, String> payLog = sent.get(2);
        assertEquals("81000", payLog.get("flag"));
        // The caller's serverStatus key comes out lower-cased as serverstatus, while orderId keeps
        // its case.
        assertEquals("0", payLog.get("serverstatus"));
        assertEquals("GPA.1", payLog.get("orderId"));
        assertEquals("2.0.0", payLog.get("version"));
        assertEquals("channel-1", payLog.get("gamechannel"));
        // appOrderID is present with a null value, so readers of these maps must check both
        // containsKey and null.
        assertTrue(payLog.containsKey("appOrderID"));
        assertNull(payLog.get("appOrderID"));
    }
}
