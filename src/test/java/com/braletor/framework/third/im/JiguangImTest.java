/*
 * Checks the ImUserDataSyncRequest builder and the two Jiguang IM payloads it produces, one for
 * registering and one for updating a user, and the signed init values of JiguangClientSignature.
 * The payloads are read back as Gson objects. The signature is recomputed with commons-codec MD5
 * from the values the signature object exposes.
 */
package com.braletor.framework.third.im;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.third.im.jiguang.model.ImUserDataSyncRequest;
import com.braletor.framework.third.im.jiguang.model.JiguangClientSignature;
import org.apache.commons.codec.digest.DigestUtils;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** X12: Jiguang IM user sync requests built for jmessage-client, and the client init signature. */
class JiguangImTest {

    @Test
    void registerAndUpdateCarryTheBuilderValues() {
        // The user name is given with surrounding spaces, and the register payload is expected to
        // carry it trimmed.
        ImUserDataSyncRequest request = ImUserDataSyncRequest.newBuilder().setUserName(" user01 ").setPassWord("secret1")
                .setNickName("Bob").setGender(1).setAvatar("qiniu/image/a.png").build();
        JsonObject register = request.registerInfoBuild().toJSON().getAsJsonObject();
        assertEquals("user01", register.get("username").getAsString());
        assertEquals("qiniu/image/a.png", register.get("avatar").getAsString());
        // The update payload carries gender and avatar from the same builder.
        JsonObject update = request.userPayloadBuild().toJSON().getAsJsonObject();
        assertEquals(1, update.get("gender").getAsInt());
        assertEquals("qiniu/image/a.png", update.get("avatar").getAsString());
    }

    @Test
    void anUpdateWithoutGenderLeavesItOut() {
        // Gender is never set, so the update omits the key instead of sending a default.
        JsonObject update = ImUserDataSyncRequest.newBuilder().setUserName("user01").setNickName("Bob").build()
                .userPayloadBuild().toJSON().getAsJsonObject();
        assertEquals("Bob", update.get("nickname").getAsString());
        assertFalse(update.has("gender"));
    }

    @Test
    void clientSignatureSignsTheFieldsAndNeedsKeyAndSecret() {
        JiguangClientSignature sign = JiguangClientSignature.create("key1", "s3cret");
        // The expected signature is the MD5 hex of appkey, timestamp, random_str and key, joined
        // in that order as a query string, so reordering the fields changes the hash.
        assertEquals(DigestUtils.md5Hex("appkey=key1&timestamp=" + sign.getTimestamp() + "&random_str=" + sign.getRandom()
                + "&key=s3cret"), sign.getSignature());
        // A null app key or a null secret is rejected with CustomException.
        assertThrows(CustomException.class, () -> JiguangClientSignature.create(null, "s3cret"));
        assertThrows(CustomException.class, () -> JiguangClientSignature.create("key1", null));
    }
}
