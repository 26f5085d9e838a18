/*
 * Finds classes that carry the DatabaseTransformObject annotation in one or more packages and
 * turns them into DbtoClassBean descriptions with their cross-references resolved. The
 * single-package lookup feeds the list-based one, which merges the results, and
 * DbtoClassBean.parseDbtoLinkFromClassList does the linking.
 */
package com.braletor.framework.model.document;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineFind;
import com.braletor.framework.model.document.bean.DbtoClassBean;
import com.braletor.framework.model.document.bean.DbtoDescribeFinderBean;
import com.braletor.framework.model.document.example.OrderDbto;
import com.braletor.framework.model.document.finder.DbtoDescribeFinder;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.util.annotation.AnnotationUtil;
import com.braletor.framework.util.bean.ClassUtil;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DocumentSupport {

	/**
	 * 从指定package中找出所有的dbto
	 */
	@CodeStandardDefineFind
	@CodeStandardVariableDeclareWordDbto
	public static List<Class<?>> findIncludeDbtoClassList(Package dbtoPackage) {
		Class<DatabaseTransformObject> flag = DatabaseTransformObject.class;
		// ClassUtil supplies every candidate class in the package, and only those on which
		// AnnotationUtil finds the annotation, directly or through a marker such as DbtoClassFlag,
		// are kept.
		return ClassUtil.findClassFromPackage(dbtoPackage).stream()
				.filter(classItem -> !AnnotationUtil.findElementDeepSortedAnnotations(classItem, flag).isEmpty())
				.collect(Collectors.toList());
	}

	/**
	 * 从指定packages中找出所有的dbto
	 */
	@CodeStandardDefineFind
	@CodeStandardVariableDeclareWordDbto
	public static List<Class<?>> findIncludeDbtoClassList(List<Package> dbtoPackages) {
		// distinct drops classes found twice when packages overlap or repeat, so each dbto yields
		// one bean.
		return dbtoPackages.stream()
				.map(DocumentSupport::findIncludeDbtoClassList)
				.flatMap(Collection::stream)
				.distinct().collect(Collectors.toList());
	}

	/**
	 * 查看dbto示例
	 */
	@CodeStandardDefineFind
	public static List<DbtoClassBean> showExampleDbtoList() {
		// Uses the package holding OrderDbto as the sample set of dbto classes.
		return findDbtoListFromPackage(OrderDbto.class.getPackage());
	}

	/**
	 * 从指定package中找出所有的dbto + 分析其中的依赖关系
	 */
	@CodeStandardDefineFind
	public static List<DbtoClassBean> findDbtoListFromPackage(Package dbtoPackage) {
		return findDbtoListFromPackage(Stream.of(dbtoPackage).collect(Collectors.toList()));
	}

	/**
	 * 从指定packages中找出所有的dbto + 分析其中的依赖关系
	 */
	@CodeStandardDefineFind
	public static List<DbtoClassBean> findDbtoListFromPackage(List<Package> dbtoPackages) {
		// All classes are gathered before linking, since references are resolved only between
		// classes in this one list.
		List<Class<?>> classList = findIncludeDbtoClassList(dbtoPackages);
		return DbtoClassBean.parseDbtoLinkFromClassList(classList);
	}

	@CodeStandardVariableDeclareWordDbto
	public static List<DbtoDescribeFinderBean> showFrameworkDbtoDescribeFinderBeans() {
		// Each framework finder becomes a bean through asDbtoDescribeFinderBean, in the order the
		// finders are returned.
		return DbtoDescribeFinder.showFrameworkDbtoDescribeFinders().stream()
				.map(DbtoDescribeFinder::asDbtoDescribeFinderBean)
				.collect(Collectors.toList());
	}
}
