/*
 * One piece of a template document: either static text, or a named variable with a default.
 * toValue renders the piece against a parameter map. validateSameDocumentVersion compares two
 * pieces and throws an exception built by the caller on a mismatch. The factory methods set the
 * fields, and nothing in the class changes them afterwards.
 */
package com.braletor.framework.third.weixin.server.model.template;

import com.braletor.framework.core.exception.standard.CustomException;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * 模板文档内容的一项:静态文本,或名为varName的变量({{varName.DATA}})
 */
public class TemplateContentItem {

	private boolean variable;

	/**
	 * 静态文本;变量时为没有参数值时的默认值
	 */
	private String content;

	private String varName;

	public static TemplateContentItem createStaticItem(String content) {
		TemplateContentItem item = new TemplateContentItem();
		item.content = content;
		return item;
	}

	public static TemplateContentItem createVariableItem(String varName, String defaultValue) {
		TemplateContentItem item = new TemplateContentItem();
		item.variable = true;
		item.varName = varName;
		item.content = defaultValue;
		return item;
	}

	public boolean ifVariable() {
		return variable;
	}

	public String getVarName() {
		return varName;
	}

	/**
	 * 静态文本原样返回,变量取参数中的值
	 */
	public String toValue(Map<String, Object> params) {
		if (!variable) {
			// Static text is returned as is, including null.
			return content;
		}
		// params must not be null. For example, varName "amount" with params {amount=12} gives
		// "12". With no entry or a null value the default is used, and a null default becomes "".
		Object value = params.get(varName);
		return value != null ? value.toString() : Objects.toString(content, "");
	}

	/**
	 * 同一版本:类型一致,静态文本相同,变量名相同
	 */
	public <E extends CustomException> void validateSameDocumentVersion(TemplateContentItem that, Function<String, E> exceptionSupplier) throws E {
		// The kind is checked first, so a static item against a variable reports a type mismatch
		// rather than a content mismatch.
		if (variable != that.variable) {
			throw exceptionSupplier.apply(String.format("类型不一致:[%s]与[%s]", show(), that.show()));
		}
		// Variables compare only by name, so different defaults still count as the same version,
		// while static items compare their text. Objects.equals lets two nulls match.
		if (variable ? !Objects.equals(varName, that.varName) : !Objects.equals(content, that.content)) {
			throw exceptionSupplier.apply(String.format("内容不一致:[%s]与[%s]", show(), that.show()));
		}
	}

	/**
	 * Renders the item for error messages, showing a variable in its placeholder form.
	 */
	private String show() {
		return variable ? "{{" + varName + ".DATA}}" : content;
	}
}
