/*
 * Base controller that exposes two GET endpoints, both annotated @SkipSiteRequire. One lists every
 * framework status code as a flat list, a tree, a count and parallel lists of codes and titles.
 * The other describes the DTO classes found in the packages the subclass returns from
 * showIncludeDbtoPackages, together with the framework's describe-finder metadata and example
 * DTOs.
 */
package com.braletor.framework.web.controller;

import com.braletor.framework.auth.flag.SkipSiteRequire;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import com.braletor.framework.model.document.DocumentSupport;
import com.braletor.framework.model.document.bean.DbtoClassBean;
import com.braletor.framework.model.document.bean.DbtoDescribeFinderBean;
import com.braletor.framework.util.status.CoreStatus;
import com.braletor.framework.web.bean.MapResult;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 框架设置和预览的基础控制器
 */
public abstract class AbstractFrameworkController {
	/**
	 * 查询框架状态码列表
	 */
	@GetMapping("/status/code/list")
	@ResponseBody
	@SkipSiteRequire
	public MapResult statusList() {
		// 状态码的树形结构
		List<CoreStatus> tree = CoreStatus.showAllStatusTreeLayout();
		// The codes and titles lists are mapped from this same list, so their indexes line up with
		// it, and sum equals its size.
		List<StatusCode> list = Status.showStatuses();
		MapResult result = MapResult.buildList(list).map("tree", tree).map("sum", list.size())
				.map("codes", list.stream().map(StatusCode::getRealCode).collect(Collectors.toList()))
				.map("titles", list.stream().map(StatusCode::getTitle).collect(Collectors.toList()));
		return result;
	}
	/* 文档系统支持，接口做到自我描述  */

	@CodeStandardVariableDeclareWordDbto
	protected abstract List<Package> showIncludeDbtoPackages();
	
	@GetMapping("/model/dbto/document")
	@ResponseBody
	@SkipSiteRequire
	public MapResult dbtoDocument(){
		// The subclass decides which packages are scanned, and the result depends entirely on its
		// list.
		List<Package> list = showIncludeDbtoPackages();
		//查询配置的指定包下的所有DbtoBean例如com.**.dbto
		List<DbtoClassBean> dbtoClassBeans = DocumentSupport.findDbtoListFromPackage(list);
		//查询框架中的Dbto元数据描述
		List<DbtoDescribeFinderBean> dbtoDescribeFinders=DocumentSupport.showFrameworkDbtoDescribeFinderBeans();
		//装填框架描述的Example列表
		List<DbtoClassBean> exampleDbtoClassBeans=DocumentSupport.showExampleDbtoList();
		// The three lists are returned under fixed keys for clients to read.
		MapResult result= MapResult.build().map("dbtoDescribeFinders",dbtoDescribeFinders).map("exampleDbtoClassBeans",exampleDbtoClassBeans)
		.map("dbtoClassBeans",dbtoClassBeans);
		return result;
	}
	
}
