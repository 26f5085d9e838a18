/*
 * Tree of titled tip items for printing fill-in hints. It is built through the constructors or
 * create, serialized with Gson, and measured by maxDeep. A node's child list stays null until a
 * child is added.
 */
package com.braletor.framework.model.item;

import com.google.gson.Gson;
import com.braletor.framework.util.string.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 提示条目模型
 * @description 用以打印安装填写提示
 * <p>
 */
public class TipItemDto {

	/**
	 * 条目的意思
	 */
	private String title;

	/**
	 * 子条目
	 */
	private List<TipItemDto> subItems;


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TipItemDto> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<TipItemDto> subItems) {
		this.subItems = subItems;
	}

	/**
	 * Creates the list on first use, so a node that never gets children keeps subItems null.
	 * Calling this with no arguments leaves an empty list.
	 */
	public TipItemDto addSubItem(TipItemDto... subItems) {
		if (Objects.isNull(this.subItems)) {
			this.subItems = new ArrayList<>();
		}
		for (TipItemDto item : subItems) {
			this.subItems.add(item);
		}
		return this;
	}


	public TipItemDto() {
	}

	public TipItemDto(String title) {
		this.title = title;
	}

	/**
	 * Each subtitle becomes a leaf child. With no subtitles, subItems stays null.
	 */
	public TipItemDto(String title, String... subTitles) {
		this.title = title;
		for (String subTitle : subTitles) {
			addSubItem(new TipItemDto(subTitle));
		}
	}

	public TipItemDto(String title, TipItemDto... subItems) {
		this.title = title;
		addSubItem(subItems);
	}


	public static TipItemDto create(String title) {
		return new TipItemDto(title);
	}

	public static TipItemDto create(String title, String... subTitles) {
		return new TipItemDto(title, subTitles);
	}

	public static TipItemDto create(String title, TipItemDto... subItems) {
		return new TipItemDto(title, subItems);
	}

	public static String createExampleJson() {
		return createExample().toJson();
	}

	public static TipItemDto createExample() {
		return new TipItemDto("root"
				, new TipItemDto("条目1"
				, new TipItemDto("子条目1-a")
				, new TipItemDto("子条目1-b")
		)
				, new TipItemDto("条目2"
				, new TipItemDto("子条目2-a")
				, new TipItemDto("子条目2-b")));
	}

	public static TipItemDto createEmpty() {
		return new TipItemDto();
	}

	/**
	 * Builds a new Gson from GsonUtil's base builder on every call.
	 */
	private static Gson getGson() {
		return GsonUtil.createBaseBuilder().create();
	}

	public String toJson() {
		return getGson().toJson(this);
	}

	public static TipItemDto fromJson(String json) {
		return getGson().fromJson(json, TipItemDto.class);
	}

	/**
	 * 最大深度
	 *
	 * @return
	 */
	public int maxDeep() {
		if (Objects.isNull(subItems)) {
			return 0;
		}
		// Null children give 0, and an empty list gives 1. In createExample the leaves are 0, each
		// 条目 is 1 and root is 2.
		return 1 + subItems.stream().mapToInt(TipItemDto::maxDeep).max().orElse(0);
	}

	/**
	 * Resets both fields so the node reads as empty, and returns this for chaining.
	 */
	public TipItemDto clear() {
		this.subItems = null;
		this.title = null;
		return this;
	}
}
