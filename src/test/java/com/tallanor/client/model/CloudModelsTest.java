/*
 * Tests the camera client models under Robolectric. One test rebuilds the cloud-history signature:
 * HMAC-SHA1 of the request fields joined with a custom key, followed by that key in Base64.
 * Another checks Encode's SHA-1, URL encoding and HMAC output against fixed values. The last two
 * check that NetPlayModel and PublicLiveModel only play or fetch for an account registered and
 * logged in through ClientModel with its device added.
 */
package com.tallanor.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;
import android.view.SurfaceView;

import com.tallanor.client.model.devicenetconfig.AudioConnect;
import com.tallanor.client.sdk.AYClientSDKModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The camera models sign cloud requests and play through the camera SDK (its stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudModelsTest {

    /**
     * Lowercase hex HMAC-SHA1 over UTF-8 bytes, computed apart from the code under test; %02x
     * gives two digits per byte, so the 20-byte MAC becomes 40 characters.
     */
    private static String hmacSha1Hex(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A camera account with password "" (the models log in with an empty password) and one online device. */
    private static void account(String user, String sn) {
        // Runs in sequence: a registration code, registration with it, login, adding the device
        // under the name 门口, and sending the Wi-Fi settings through AudioConnect; each step must
        // return true.
        ClientModel cm = ClientModel.getClientModel();
        assertTrue(cm.GetRegistRegCode(user));
        assertTrue(cm.Register(user, "", AYClientSDKModel.getInstance().regCode(user)));
        assertTrue(cm.Login(user, ""));
        assertTrue(cm.AddDevice(sn, "门口"));
        assertTrue(AudioConnect.getInstance().sendAudioData("home", "wifi-psw"));
    }

    @Test
    public void cloudHistorySignature_isHmacOfParamsAndCustomKey_thenBase64CustomKey() throws Exception {
        // Seconds since the epoch, taken before the call so the timestamp inside the key can be
        // bounded on both sides.
        long before = System.currentTimeMillis() / 1000;
        String sign = new UlucuSign().queryCloudHistory("dev1", 2, "100", "200");

        // The signature has the form hex;base64, so it splits into exactly two parts; the decoded
        // key itself splits on ';' into the id, 86400, the UTC seconds and a random number.
        String[] parts = sign.split(";");
        assertEquals(2, parts.length);
        String customKey = new String(Base64.decode(parts[1], Base64.NO_WRAP), StandardCharsets.UTF_8);
        String[] k = customKey.split(";");
        assertEquals("YOUR_SECRET_ID", k[0]);
        assertEquals("86400", k[1]);
        long utc = Long.parseLong(k[2]);
        assertTrue(utc >= before && utc <= System.currentTimeMillis() / 1000);
        int rand = Integer.parseInt(k[3]);
        // The random part is accepted anywhere from 1000 to 10998 inclusive.
        assertTrue(rand >= 1000 && rand <= 10998);
        // The signed text is the request fields, each followed by ';', then the whole decoded key,
        // e.g. "dev1;2;100;200;YOUR_SECRET_ID;86400;<utc>;<rand>".
        assertEquals(hmacSha1Hex("dev1;2;100;200;" + customKey, "YOUR_SECRET_KEY"), parts[0]);
    }

    @Test
    public void encode_sha1HexAndFormUrlEncoding() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Encode.sha1("abc"));
        // Form encoding: ':' becomes %3A, '=' becomes %3D and the space becomes '+', while letters
        // and digits stay.
        assertEquals("YTk5%3AOT0%3D+x", Encode.urlencode("YTk5:OT0= x"));
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
                Encode.hash_hmac("what do ya want for nothing?", "Jefe"));
    }

    @Test
    public void netPlayModel_playsOnlyAfterInitAndLoginOfAKnownAccount() {
        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());
        NetPlayModel np = NetPlayModel.getInstance();
        assertTrue(np.init("chs"));

        // With no account registered under this name, live play is refused.
        assertFalse(np.livePlay("nobody", "tok", "SN-N1", 1, 0, view));
        account("net-user", "SN-N1");
        assertTrue(np.livePlay("net-user", "tok", "SN-N1", 1, 0, view));
        // quitPlay succeeds once for the stream just started and fails the second time, when
        // nothing is playing.
        assertTrue(np.quitPlay("SN-N1", 1, 0, view));
        assertFalse(np.quitPlay("SN-N1", 1, 0, view));
    }

    @Test
    public void publicLive_needsCompany_thenFetchesPlayInfoOfItsDevice() {
        PublicLiveModel pl = PublicLiveModel.getInstance();
        // With no account and no company mode set, the fetch fails.
        assertFalse(pl.getPlayInfo("SN-P1", 1, "id", "key"));

        account("company.example", "SN-P1");
        pl.SetCompanyMode("company.example");
        // An unknown serial fails with a nonzero error code, and its description is the same text
        // the SDK model reports.
        assertFalse(pl.getPlayInfo("SN-UNKNOWN", 1, "id", "key"));
        assertNotEquals(0, pl.getLastErrorCode());
        assertEquals(AYClientSDKModel.getInstance().GetLastErrorDesc(), pl.getLastErrorDesc());

        assertTrue(pl.getPlayInfo("SN-P1", 1, "id", "key"));
        // The fetched device is the one account() added: the same serial and name, with one
        // channel.
        assertEquals("SN-P1", pl.getDeviceBasic().getDeviceSN());
        assertEquals("门口", pl.getDeviceBasic().getDeviceName());
        assertEquals(1, pl.getChannelFullInfo().size());
    }
}
