package com.ralmevo.cloudinglighting.network;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.bean.User;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTest {
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer().start(ShopServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void jsonPostReachesTheServerAndParsesIntoItsBean() throws Exception {
        final AtomicReference<JsonObject> received = new AtomicReference<>();
        server.on("/echo/user", (s, data) -> {
            received.set(data);
            JsonObject user = new JsonObject();
            user.addProperty("userId", data.get("userId").getAsString());
            user.addProperty("nickName", "小明");
            return ShopServer.ok(user);
        });
        final AtomicReference<CoverEntrity<User>> result = new AtomicReference<>();
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/echo/user", "{\"data\":{\"userId\":\"42\"}}",
                new JsonCallback<CoverEntrity<User>>() {
                    @Override
                    public CoverEntrity<User> dataHandle(CoverEntrity<User> entrity) {
                        return entrity;
                    }

                    @Override
                    public void onSuccess(int state, CoverEntrity<User> entrity) {
                        result.set(entrity);
                    }

                    @Override
                    public void onErrorback(Call call, Response response, Exception e) {
                        throw new AssertionError(e);
                    }
                });
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("42", received.get().get("userId").getAsString());
        assertEquals(0, result.get().getCode());
        assertEquals("小明", result.get().getData().getNickName());
    }
}
