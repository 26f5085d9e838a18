/*
 * Parses push envelopes in two formats, micro-mall (WmallMessage) and retail (YouzanMessage). The
 * push helper builds an envelope whose msg field is the URL-encoded JSON body and whose sign is an
 * MD5 hex digest; matchSign accepts that digest for the secret s3cret and rejects it for another.
 * Each test then reads the message type and the nested trade order, including item prices turned
 * into integers.
 */
package com.braletor.framework.third.youzan;

import com.braletor.framework.third.youzan.retail.model.GoodsesTradeOrderMessage;
import com.braletor.framework.third.youzan.retail.model.YouzanMessage;
import com.braletor.framework.third.youzan.retail.model.YouzanMessageType;
import com.braletor.framework.third.youzan.wmall.MessageType;
import com.braletor.framework.third.youzan.wmall.WmallMessage;
import com.braletor.framework.third.youzan.wmall.order.WmallTradeOrderMessage;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

/** X11: Youzan push messages parsed from JSON, with the micro-mall signature checked. */
class YouzanMessageTest {

    /**
     * The keys text is inserted as raw JSON members before msg. The digest covers the fixed client
     * id c1, the encoded msg rather than the raw JSON, and the secret, joined in that order.
     */
    static String push(String keys, String msgJson) {
        String msg = URLEncoder.encode(msgJson, StandardCharsets.UTF_8);
        return "{" + keys + ",\"msg\":\"" + msg + "\",\"sign\":\"" + DigestUtils.md5Hex("c1" + msg + "s3cret") + "\"}";
    }

    @Test
    void wmallPushIsSignedAndCarriesTheOrder() {
        // The type trade_TradeCreate maps to MessageType.orderCreate, and the order sits under
        // full_order_info in the decoded body.
        WmallMessage message = WmallMessage.formJson(push("\"client_id\":\"c1\",\"kdt_id\":9,\"type\":\"trade_TradeCreate\"",
                "{\"full_order_info\":{\"buyer_info\":{\"buyer_phone\":\"138\"},\"pay\":{\"payment\":\"12.50\"},"
                        + "\"orders\":[{\"title\":\"tea\",\"num\":2,\"payment\":\"6.25\"}]}}"));
        assertTrue(message.matchSign("s3cret"));
        assertFalse(message.matchSign("other"));
        assertEquals(Optional.of(MessageType.orderCreate), message.showMessageType());
        WmallTradeOrderMessage order = message.parseTradeOrder().orElseThrow().getOrder();
        assertEquals("138", order.getBuyer().getPhone());
        assertEquals("12.50", order.getPayment().getTotalFee());
        // The total payment comes back as the string 12.50, while the item payment 6.25 is turned
        // by showIntPiecePrice into 625, that is, hundredths.
        assertEquals(Optional.of(625), order.getItems().get(0).showIntPiecePrice());
    }

    @Test
    void retailPushCarriesTheTradeAndAnEmptyBodyHasNone() {
        // The retail envelope carries no client_id. The type TRADE_ORDER_STATE maps to tradeState,
        // and the trade alias E1 becomes the unique id.
        YouzanMessage message = YouzanMessage.formJson(push("\"kdt_id\":9,\"type\":\"TRADE_ORDER_STATE\"",
                "{\"trade\":{\"alias\":\"E1\",\"num\":2,\"orders\":[{\"title\":\"tea\",\"payment\":\"3.50\"}]}}"));
        assertEquals(Optional.of(YouzanMessageType.tradeState), message.showMessageType());
        GoodsesTradeOrderMessage trade = message.parseTradeOrder().orElseThrow();
        assertEquals("E1", trade.getUniqueId());
        assertEquals("tea", trade.getItems().get(0).getGoodsTitle());
        // The item payment 3.50 becomes 350, the same hundredths rule as the micro-mall items.
        assertEquals(Optional.of(350), trade.getItems().get(0).showIntPiecePrice());
        // An empty body makes parseTradeOrder return an empty Optional rather than throw.
        message.setMessageBody("");
        assertEquals(Optional.empty(), message.parseTradeOrder());
    }
}
