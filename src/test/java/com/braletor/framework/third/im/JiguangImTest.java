package com.braletor.framework.third.im;

import com.braletor.framework.third.im.jiguang.model.ImUserDataSyncRequest;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** X12: Jiguang IM user sync requests built for jmessage-client. */
class JiguangImTest {

    @Test
    void registerAndUpdateCarryTheBuilderValues() {
        ImUserDataSyncRequest request = ImUserDataSyncRequest.newBuilder().setUserName(" user01 ").setPassWord("secret1")
                .setNickName("Bob").setGender(1).setAvatar("qiniu/image/a.png").build();
        JsonObject register = request.registerInfoBuild().toJSON().getAsJsonObject();
        assertEquals("user01", register.get("username").getAsString());
        assertEquals("qiniu/image/a.png", register.get("avatar").getAsString());
        JsonObject update = request.userPayloadBuild().toJSON().getAsJsonObject();
        assertEquals(1, update.get("gender").getAsInt());
        assertEquals("qiniu/image/a.png", update.get("avatar").getAsString());
    }

    @Test
    void anUpdateWithoutGenderLeavesItOut() {
        JsonObject update = ImUserDataSyncRequest.newBuilder().setUserName("user01").setNickName("Bob").build()
                .userPayloadBuild().toJSON().getAsJsonObject();
        assertEquals("Bob", update.get("nickname").getAsString());
        assertFalse(update.has("gender"));
    }
}
