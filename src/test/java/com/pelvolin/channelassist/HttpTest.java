/*
 * Tests request building and reply handling. One test builds a parameter map with HttpParamUtil
 * and recomputes its MD5 signature by hand. The other drives the login screen into a server
 * refusal and then a network failure, caused by pointing channel.server at a port that was bound
 * and released, so nothing listens there.
 */
package com.pelvolin.channelassist;

import com.pelvolin.channelassist.amodule.main.activity.DefaultLoginActivity;
import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.http.HttpParamUtil;
import com.pelvolin.channelassist.utils.PreferencesUtil;
import com.pelvolin.frame.utils.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The request signing of HttpParamUtil and ZResponse's branches as the user meets them. */
public class HttpTest extends AppTest {

    @Test
    public void signCoversTheFixedAndSignedFieldsOnly() {
        // A known appkey, so its value in the built map can be checked.
        PreferencesUtil.getInstance(App.APP_CONTEXT).setAppKey("key42");
        TreeMap<String, String> params = HttpParamUtil.instance("hd100.app.Test")
                .put("content", "不签名", false)
                .put("number", "qudao002", true)
                .put("version", "x1", false)
                .put("password", "abc456", true)
                .build();

        // TreeMap keeps its keys sorted, so the call's fields and the fixed ones that build adds
        // come out in alphabetical order.
        assertEquals(Arrays.asList("appkey", "content", "format", "method", "number", "password", "sign",
                "sign_method", "timestamp", "ver", "version"), Arrays.asList(params.keySet().toArray()));
        assertEquals("key42", params.get("appkey"));
        assertEquals("不签名", params.get("content"));
        // Recomputes the sign by appending key then value for each field in sorted order, skipping
        // sign and the fields put with false, then hashing with MD5; the fixed fields are
        // included, so the first piece is "appkeykey42".
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : params.entrySet()) {
            if (!Arrays.asList("sign", "content", "version").contains(field.getKey())) {
                signed.append(field.getKey()).append(field.getValue());
            }
        }
        assertEquals(MD5Util.getMD5Str(signed.toString()), params.get("sign"));
    }

    @Test
    public void successRefusalAndNetworkFailureReachTheUser() throws Exception {
        DefaultLoginActivity login = launch(DefaultLoginActivity.class);
        type(login, R.id.et_default_login_username, BOUND_USER);
        type(login, R.id.et_default_login_password, "wrong1");
        click(login, R.id.btn_default_login_commit);

        // Register succeeds (its appkey is stored), Login is refused with the server's reason
        waitForToast("账号或密码错误");
        // A non-empty appkey shows the first request succeeded even though the login failed, and
        // the progress dialog must also close when the login is refused.
        assertFalse(PreferencesUtil.getInstance(App.APP_CONTEXT).getAppKey().isEmpty());
        assertFalse("progress dialog left open", ShadowDialog.getLatestDialog().isShowing());
        // A refusal keeps the user on the login screen: nothing is started, the screen is not
        // finishing, and auto-login stays off.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(PreferencesUtil.getInstance(App.APP_CONTEXT).isLoginAuto());

        int closedPort;
        // Binding port 0 picks a free port, and closing the socket leaves it unused, so a
        // connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The next click goes to the closed port; AppTest's stopServer clears this property
        // afterwards.
        System.setProperty("channel.server", "http://127.0.0.1:" + closedPort);
        click(login, R.id.btn_default_login_commit);
        waitForToast("网络连接失败，请检查网络");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
