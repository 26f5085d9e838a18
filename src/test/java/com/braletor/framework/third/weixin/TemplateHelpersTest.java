/*
 * Tests the template text helpers without any server. The cases cover parsing a text with
 * {{name.DATA}} placeholders, filling it, building its keyword example and comparing two versions
 * of it. They also check the static industry list, the keyword check of a scene and template pair,
 * and the Gson serializer that writes menu button types under their wire names.
 */
package com.braletor.framework.third.weixin;

import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.third.weixin.server.model.menu.ButtonTypeSerializer;
import com.braletor.framework.third.weixin.server.model.menu.WeixinServerButtonType;
import com.braletor.framework.third.weixin.server.model.template.IndustryNames;
import com.braletor.framework.third.weixin.server.model.template.TemplateDocumentContent;
import com.braletor.framework.third.weixin.server.util.tpmsg.SceneTempDocPair;
import com.braletor.framework.third.weixin.server.util.tpmsg.TempKeyword;
import com.braletor.framework.third.weixin.server.util.tpmsg.WeixinTempDoc;
import com.google.gson.GsonBuilder;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** X9: template text filled and compared, industries, scene keyword check, menu button type serializer. */
class TemplateHelpersTest {

    @Test
    void templateTextFilledAndCompared() {
        // Each {{name.DATA}} placeholder is replaced whole by the value given for name, and the
        // text between placeholders is kept as it is.
        TemplateDocumentContent doc = TemplateDocumentContent.fromTextDocument("{{first.DATA}}\n订单:{{keyword1.DATA}}\n{{remark.DATA}}");
        assertEquals("您好\n订单:A1\n谢谢", doc.applyTemplateByParams(Map.of("first", "您好", "keyword1", "A1", "remark", "谢谢")));
        // The fill example rewrites each placeholder as #{{name}} and leaves the literal text
        // unchanged.
        assertEquals("#{{first}}\n订单:#{{keyword1}}\n#{{remark}}", doc.createKeywordFillExample().getKeywordFillExample());
        // Variables are listed in the order they appear in the text.
        assertEquals(List.of("first", "keyword1", "remark"),
                doc.showVariableItemsStream().map(i -> i.getVarName()).toList());

        // Two identical texts give an empty Optional, meaning no cause for a difference.
        assertEquals(java.util.Optional.empty(), doc.matchSameDocumentVersionFindCause(
                TemplateDocumentContent.fromTextDocument("{{first.DATA}}\n订单:{{keyword1.DATA}}\n{{remark.DATA}}")));
        // Only the literal text between two placeholders differs here, and the cause returned must
        // contain the marker for record 3.
        assertTrue(doc.matchSameDocumentVersionFindCause(
                TemplateDocumentContent.fromTextDocument("{{first.DATA}}\n单号:{{keyword1.DATA}}\n{{remark.DATA}}")).get().contains("第[3]记录"));
        // A text that lacks the later placeholders also counts as a different version.
        assertTrue(doc.matchSameDocumentVersionFindCause(TemplateDocumentContent.fromTextDocument("{{first.DATA}}"))
                .isPresent());
    }

    @Test
    void textEndingInTwoVariables() {
        // Each placeholder is filled with its own name, so x and y appear in place of their
        // placeholders.
        assertEquals("a-x-y", TemplateDocumentContent.fromTextDocument("a-{{x.DATA}}-{{y.DATA}}").applyTemplateByParamAsValue());
        // With no value for x its placeholder becomes empty, giving "a" + "" + "y" = "ay", which
        // checks two adjacent placeholders at the end of the text.
        assertEquals("ay", TemplateDocumentContent.fromTextDocument("a{{x.DATA}}{{y.DATA}}").applyTemplateByParams(Map.of("y", "y")));
        // Checks two placeholders with no literal text before, between or after them.
        assertEquals("FR", TemplateDocumentContent.fromTextDocument("{{first.DATA}}{{remark.DATA}}").applyTemplateByParams(Map.of("first", "F", "remark", "R")));
    }

    @Test
    void industriesKeywordsAndButtonTypes() {
        // Each industry is a map with title and name keys, in a fixed order of 15 entries.
        List<Map<String, Object>> industries = IndustryNames.showFieldMapsStatic();
        assertEquals(15, industries.size());
        assertEquals("IT科技", industries.get(0).get("title"));
        assertEquals("class01", industries.get(0).get("name"));

        SceneTempDocPair pair = new SceneTempDocPair();
        pair.setSiteTempId("t1");
        pair.setKeywords(List.of(new TempKeyword("keyword1", "A1")));
        pair.setWeixinTempDoc(new WeixinTempDoc(List.of("keyword1", "keyword2")));
        // The template expects keyword1 and keyword2 but the pair supplies only keyword1, so the
        // check must throw BusyException, and it passes once both are given.
        assertThrows(BusyException.class, pair::viladateKeywords);
        pair.setKeywords(List.of(new TempKeyword("keyword1", "A1"), new TempKeyword("keyword2", "B2")));
        pair.viladateKeywords();

        // The serializer is registered for the enum type, so the constant scancodeWaitmsg is
        // written as scancode_waitmsg instead of under its Java name.
        String json = new GsonBuilder().registerTypeAdapter(WeixinServerButtonType.class, new ButtonTypeSerializer()).create()
                .toJson(Map.of("type", WeixinServerButtonType.scancodeWaitmsg));
        assertEquals("{\"type\":\"scancode_waitmsg\"}", json);
    }
}
