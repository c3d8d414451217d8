package com.obvelia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.evvalio.unlock.utils.CtrAsyncHttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The app's "params" field and the server's reply, encoded by the app and read by a plain-JVM server and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestProtocolTest {

    private static final String BODY = "{\"mobile\":\"13800000000\",\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\",\"nickname\":\"锁屏达人\"}";

    @Test
    public void requestBodyRoundTripsAndTheServerReadsItWithJavaClassesOnly() throws Exception {
        String params = CtrAsyncHttpResponse.DesedeBase64URLEncoder(BODY);
        assertFalse(params.contains("mobile"));
        assertEquals(BODY, CtrAsyncHttpResponse.DesedeBase64URLDecoder(params));

        byte[] sealed = Base64.getMimeDecoder().decode(URLDecoder.decode(params, "UTF-8"));
        assertEquals(BODY, new String(DESCoder.decrypt(sealed), StandardCharsets.UTF_8));

        String reply = "{\"result\":\"000\",\"gain\":\"50\"}";
        String encodedReply = URLEncoder.encode(Base64.getEncoder().encodeToString(
                DESCoder.encrypt(reply.getBytes(StandardCharsets.UTF_8))), "UTF-8");
        assertEquals(reply, CtrAsyncHttpResponse.DesedeBase64URLDecoder(encodedReply));
    }

    @Test
    public void aReplyNotSealedWithTheKeyDecodesToEmpty() {
        String plain = Base64.getEncoder().encodeToString("{\"result\":\"000\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("", CtrAsyncHttpResponse.DesedeBase64URLDecoder(plain));
    }
}
