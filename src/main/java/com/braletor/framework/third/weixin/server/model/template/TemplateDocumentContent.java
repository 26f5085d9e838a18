/*
 * Models a template document as an ordered list of alternating static text and named variables,
 * parsed from text with {{name.DATA}} placeholders or loaded from JSON. Rendering walks the items
 * in order and joins each item's value from a parameter map; other entry points build that map
 * from a function, a fixed value or the variable names themselves. createKeywordFillExample stores
 * one such rendering. Two documents are the same version when their items match pairwise, reported
 * either by a caller-chosen exception or as a returned message.
 */
package com.braletor.framework.third.weixin.server.model.template;

import com.google.gson.Gson;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 模板文档内容
 * <p>
 * 除去数据变量,剩余的就是模板文档的表现形式
 * <p>
 * 表现形式要保证一致,否则抛出异常
 */
public class TemplateDocumentContent {
    /**
     * 静态内容与变量交替组成的内容项,变量在文本中的形式为 {{name.DATA}}
     */
    private List<TemplateContentItem> contentItems;
    /**
     * 关键词填空示例
     */
    private String keywordFillExample;

    public List<TemplateContentItem> getContentItems() {
        return contentItems;
    }

    public void setContentItems(List<TemplateContentItem> contentItems) {
        this.contentItems = contentItems;
    }

    public String getKeywordFillExample() {
        return keywordFillExample;
    }

    public void setKeywordFillExample(String keywordFillExample) {
        this.keywordFillExample = keywordFillExample;
    }

    /**
     * 显示 变量流
     *
     * @return
     */
    public Stream<TemplateContentItem> showVariableItemsStream() {
        return showVariableItems().stream();
    }

    /**
     * 显示 变量列表
     *
     * @return
     */
    public List<TemplateContentItem> showVariableItems() {
        return showContentItemsStream().filter(TemplateContentItem::ifVariable).collect(Collectors.toList());
    }

    /**
     * 显示 全部内容:静态内容与变量
     *
     * @return
     */
    public Stream<TemplateContentItem> showContentItemsStream() {
        return showContentItems().stream();
    }

    /**
     * 显示 全部内容:静态内容与变量
     *
     * @return
     */
    public List<TemplateContentItem> showContentItems() {
        // Never returns null: a missing list becomes a fresh empty list, so the show* methods work
        // on an empty document, and adding to that list does not change the field.
        return Optional.ofNullable(contentItems).orElse(new ArrayList<>());
    }

    /**
     * 从文本文档中创建document
     *
     * @param text
     * @return
     */
    public static TemplateDocumentContent fromTextDocument(String text) {
        List<TemplateContentItem> items = new ArrayList<>();
        TemplateDocumentContent content = new TemplateDocumentContent();
        content.setContentItems(items);

        // Variable names may contain only ASCII letters and digits, so {{a_b.DATA}} stays in the
        // static text, while {{.DATA}} matches with an empty name.
        String variablePattern = "\\{\\{([a-zA-Z0-9]*)\\.DATA\\}\\}";
        Pattern pattern = Pattern.compile(variablePattern);
        // The limit -1 keeps trailing empty strings, so there is a static piece before every variable.
        String[] staticContents = pattern.split(text, -1);
        Matcher matcher = pattern.matcher(text);
        List<String> matchs = new ArrayList<>();
        //获取全部match的group(1)
        while (matcher.find()) {
            String group = matcher.group(1);
            matchs.add(group);
        }
        //穿插填充去items
        for (int i = 0; i < matchs.size(); i++) {
            items.add(TemplateContentItem.createStaticItem(staticContents[i]));
            items.add(TemplateContentItem.createVariableItem(matchs.get(i), ""));
        }
        //最后一个变量之后还有静态内容时补上
        if (matchs.size() + 1 == staticContents.length) {
            items.add(TemplateContentItem.createStaticItem(staticContents[matchs.size()]));
        }
        return content;
    }

    /**
     * 调用模板
     *
     * @param params
     * @return
     */
    public String applyTemplateByParams(Map<String, Object> params) {
        // Requires contentItems to be set, unlike the show* methods; each item renders itself via
        // toValue with the same params map, and the results are joined with no separator.
        return contentItems.stream()
                .map(item -> item.toValue(params))
                .collect(Collectors.joining(""));
    }

    /**
     * variableName作为变量值
     *
     * @return
     */
    public String applyTemplateByParamAsValue() {
        // Each variable is filled with its own name, as if the name were the data.
        return applyTemplateByParamFinder(Function.identity());
    }


    /**
     * 调用模板
     *
     * @param variableValue
     * @return
     */
    public String applyTemplateByParamFinder(Function<String, String> variableValue) {
        // Keys follow the first appearance of each variable; a name that occurs twice is one key,
        // put again on its second occurrence.
        Map<String, Object> params = new LinkedHashMap<>();
        contentItems.stream().filter(TemplateContentItem::ifVariable).map(TemplateContentItem::getVarName)
                .forEach(vn -> params.put(vn, variableValue.apply(vn)));
        return applyTemplateByParams(params);
    }

    /**
     * 从json加载
     *
     * @param json
     * @return
     */
    public static TemplateDocumentContent fromJson(String json) {
        // Gson fills contentItems and keywordFillExample from JSON fields of the same names;
        // absent fields stay null.
        return new Gson().fromJson(json, TemplateDocumentContent.class);
    }


    /**
     * 固定默认值
     *
     * @param variableValue
     * @return
     */
    public String applyTemplateByFixedParam(String variableValue) {
        return applyTemplateByParamFinder(vn -> variableValue);
    }

    /**
     * 创建关键词示例
     * 其他的字符 保留,为静态内容
     *
     * @param variableValue
     * @return
     */
    public TemplateDocumentContent createKeywordFillExample(Function<String, String> variableValue) {
        // Mutates this document and returns it, so the call can be chained after fromTextDocument
        // or fromJson.
        this.keywordFillExample = applyTemplateByParamFinder(variableValue);
        return this;
    }

    /**
     * 创建关键词示例
     *
     * @return
     */
    public TemplateDocumentContent createKeywordFillExample() {
        // Example: variable name renders as #{{name}}, so "Hi {{name.DATA}}" becomes "Hi
        // #{{name}}", with static text kept as is.
        return createKeywordFillExample(var -> String.format("#{{%s}}", var));
    }

    /**
     * 检测规则,是否两个模板文档是同一个版本规则
     * <p>
     * 如果是，返回空
     * 如果不是,返回不一致原因
     *
     * @param thatDocumentContent
     * @return
     */
    public Optional<String> matchSameDocumentVersionFindCause(TemplateDocumentContent thatDocumentContent) {
        // illParam marks the exceptions raised by this check; only those become a returned
        // message, and any other BadReqException is rethrown.
        StatusCode status = Status.BadReq.illParam;
        try {
            validateSameDocumentVersion(thatDocumentContent, msg -> {
                return new BadReqException(status, msg);
            });
            return Optional.empty();
        } catch (BadReqException e) {
            if (e.matchStatus(status)) {
                return Optional.of(e.getMessage());
            } else {
                throw e;
            }
        }
    }

    /**
     * 校验文档版本一致性,只是简单校验二者是否是同一份文档模板
     *
     * @param thatDocumentContent
     */
    public <E extends CustomException> void validateSameDocumentVersion(TemplateDocumentContent thatDocumentContent, Function<String, E> exceptionSupplier) {
        // Both lists null counts as the same version; exactly one null, or different sizes, fails
        // before any item is compared.
        if (contentItems == null && thatDocumentContent.contentItems == null) {
            return;
        }
        if (contentItems == null || thatDocumentContent.contentItems == null) {
            throw exceptionSupplier.apply("contentItems不能一个为空一个不为空");
        }
        if (contentItems.size() != thatDocumentContent.contentItems.size()) {
            throw exceptionSupplier.apply(String.format("contentItems.size必须一样:[%s]!=[%s]", contentItems.size(), thatDocumentContent.contentItems.size()));
        }
        //每一对应内容都要一致
        for (int index = 0; index < contentItems.size(); index++) {
            TemplateContentItem thisItem = contentItems.get(index);
            TemplateContentItem thatItem = thatDocumentContent.contentItems.get(index);
            // Reported positions are 1-based: a mismatch at index 2 is reported as 第[3], prefixed
            // to the item's own message.
            final int offset = index + 1;
            thisItem.validateSameDocumentVersion(thatItem, msg -> {
                return exceptionSupplier.apply(String.format("第[%s]记录不匹配 %s", offset, msg));
            });
        }
    }
}
