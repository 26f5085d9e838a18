/*
 * Describes one dbto class: its simple name, its package, a unique key equal to the fully
 * qualified class name, one field bean per simple pojo field, and class descriptions from the
 * finders named on its DatabaseTransformObject annotation. createFrom builds one bean and attaches
 * each finder's field descriptions to the field beans whose unique key matches.
 * parseDbtoLinkFromClassList builds beans for a whole list, then in a second pass records on each
 * referenced dbto the keys of the fields that point to it.
 */
package com.braletor.framework.model.document.bean;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.model.dbto.Dbto;
import com.braletor.framework.model.document.finder.DbtoDescribeFinder;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.util.annotation.AnnotationUtil;
import com.braletor.framework.util.reflect.ReflectUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@CodeStandardVariableDeclareWordDbto
public class DbtoClassBean {
	/** 唯一标识 */
	private String uniqueKey;
	private String className;
	private String packagePath;
	/**
	 * Filled by fillDescribesFromAnnotation, one entry per finder that passes the dependency
	 * check.
	 */
	List<DbtoClassDescribeBean> describes;
	private List<DbtoFieldBean> fields;
	/**
	 * Keys of fields in the listed beans that refer to this dbto; stays null until the first
	 * reference is added.
	 */
	private List<String> refereeFieldKeys;

	/**
	 * 匹配唯一标识
	 */
	public boolean matchUniqueKey(String otherUniqueKey) {
		// otherUniqueKey must not be null, because equals is called on it.
		return otherUniqueKey.equals(this.uniqueKey);
	}

	/**
	 * 给定dbto.class的列表, 进行解析
	 */
	public static List<DbtoClassBean> parseDbtoLinkFromClassList(List<Class<?>> dbtoClassList) {
		// Every bean is created before linking, so a reference can reach any class in the list
		// whatever its position.
		List<DbtoClassBean> dbtoList = dbtoClassList.stream().map(DbtoClassBean::createFrom).collect(Collectors.toList());
		// Each lookup is a linear search, and a reference to a class outside the list finds
		// nothing and is skipped.
		Function<String, Optional<DbtoClassBean>> dbtoFinderByKey = key -> dbtoList.stream()
				.filter(dbto -> dbto.matchUniqueKey(key))
				.findFirst();
		dbtoList.stream()
				.flatMap(DbtoClassBean::showFieldStream)
				.filter(DbtoFieldBean::haveDbtoRefer)
				.forEach(field -> {
					String referDbtoKey = field.getReferDbto().getDbtoUniqueKey();
					Optional<DbtoClassBean> foundDbtoOptional = dbtoFinderByKey.apply(referDbtoKey);
					foundDbtoOptional.ifPresent(foundDbto -> {
						foundDbto.addRefereeFieldKey(field.getUniqueKey());
					});
				});
		return dbtoList;
	}

	/**
	 * 添加引用本dbto的字段标识
	 */
	private DbtoClassBean addRefereeFieldKey(String fieldKey) {
		// The list is created lazily, so an unreferenced dbto keeps null rather than an empty
		// list.
		this.refereeFieldKeys = Optional.ofNullable(this.refereeFieldKeys).orElseGet(ArrayList::new);
		this.refereeFieldKeys.add(fieldKey);
		return this;
	}

	/**
	 * 从注解层面填充描述性字段
	 */
	private DbtoClassBean fillDescribesFromAnnotation(Class<?> dbtoClass, Consumer<Map<Field, DbtoFieldDescribeBean>> foundFieldDescribes) {
		// The annotation may stand on the class or on a marker it carries, such as DbtoClassFlag.
		Optional<DatabaseTransformObject> flagOptional = AnnotationUtil
				.findElementDeepSortedAnnotations(dbtoClass, DatabaseTransformObject.class).stream().findFirst();
		// A class without the annotation is a configuration error and stops with ServerException.
		DatabaseTransformObject dbtoFlag = flagOptional
				.orElseThrow(() -> new ServerException(Status.Server.programConfigJava, "目标类:%s上必须有注解:DatabaseTransformObject", dbtoClass));
		// extendsDescribeFinder entries come before describeFinder entries, which sets the order
		// of describes.
		List<Class<? extends DbtoDescribeFinder<?>>> describeFinders = Stream
				.of(dbtoFlag.extendsDescribeFinder(),
						dbtoFlag.describeFinder())
				.flatMap(Stream::of)
				.collect(Collectors.toList());
		this.describes = describeFinders.stream()
				.map(DbtoDescribeFinder::createInstance)
				.filter(DbtoDescribeFinder::usefulAboutRequireDependency)
				.map(finder -> finder.createFinderInstance(dbtoClass))
				.peek(finder -> {
					Map<Field, DbtoFieldDescribeBean> fieldDescribes = finder.findDbtoFieldDescribes();
					foundFieldDescribes.accept(fieldDescribes);
				}).map(DbtoDescribeFinder::findDbtoClassDescribe)
				.collect(Collectors.toList());
		return this;
	}

	/**
	 * 创建实例
	 */
	public static DbtoClassBean createFrom(Dbto dbto) {
		return createFrom(dbto.getClass());
	}

	/**
	 * 创建实例
	 */
	public static DbtoClassBean createFrom(Class<?> dbtoClass) {
		DbtoClassBean instance = new DbtoClassBean();
		instance.className = dbtoClass.getSimpleName();
		instance.packagePath = dbtoClass.getPackage().getName();
		instance.uniqueKey = createUniqueKey(dbtoClass);
		// fields must be filled before fillDescribesFromAnnotation, because its callback matches
		// descriptions against this list.
		instance.fields = ReflectUtil
				.getSimplePojoFieldFromClass(dbtoClass)
				.stream()
				.map(DbtoFieldBean::createFrom)
				.collect(Collectors.toList());
		instance.fillDescribesFromAnnotation(dbtoClass, fieldDescribeMapper -> {// 描述性字段
			fieldDescribeMapper.forEach((field, describe) -> {
				// A description whose field has no matching bean is dropped, and one is added to
				// every bean that shares the key.
				String fieldUniqueKey = DbtoFieldBean.createUniqueKey(field);
				instance.fields.stream()
						.filter(fieldBean -> fieldBean.matchUniqueKey(fieldUniqueKey))
						.forEach(fieldBean -> fieldBean.addDescribe(describe));
			});
		});
		return instance;
	}

	/**
	 * 字段的流对象
	 */
	public Stream<DbtoFieldBean> showFieldStream() {
		// A bean whose fields list is null gives an empty stream instead of failing.
		return Optional.ofNullable(this.fields).orElseGet(ArrayList::new).stream();
	}

	/**
	 * 创建唯一标识
	 */
	public static String createUniqueKey(Class<?> dbtoClass) {
		return dbtoClass.getName();
	}

	/*
	 * getter\setter
	 */
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPackagePath() {
		return packagePath;
	}

	public void setPackagePath(String packagePath) {
		this.packagePath = packagePath;
	}

	public List<DbtoFieldBean> getFields() {
		return fields;
	}

	public void setFields(List<DbtoFieldBean> fields) {
		this.fields = fields;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

	public List<String> getRefereeFieldKeys() {
		return refereeFieldKeys;
	}

	public void setRefereeFieldKeys(List<String> refereeFieldKeys) {
		this.refereeFieldKeys = refereeFieldKeys;
	}

	public List<DbtoClassDescribeBean> getDescribes() {
		return describes;
	}

	public void setDescribes(List<DbtoClassDescribeBean> describes) {
		this.describes = describes;
	}
}
