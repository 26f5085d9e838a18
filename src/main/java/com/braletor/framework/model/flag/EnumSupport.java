/*
 * Gives enums a display name and value. showValues checks that the implementer is an enum, then
 * returns its constants. showValue picks the constant equal to this one, and showName stringifies
 * it. Constants that have a body are anonymous subclasses, so each step first resolves to the enum
 * type.
 */
package com.braletor.framework.model.flag;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 用于增加枚举项中的显示名称
 * <p>
 * 带泛型的意思是，避免A枚举识别出B枚举可以查看的项
 *
 *
 * @param <E>
 */
public interface EnumSupport<E> {

	/**
	 * 接口对实现类的约束要求，可以用于反射向elabel写数据，而不用去做对象无实体处理
	 * <p>
	 * 要求枚举必须实现喊名称/标签的描述，默认返回的是 showValue返回值.toString
	 * 而真正的进行精准赋值应该是重载该接口
	 *
	 * @return
	 */
	default String showName() {
		// showValue returns this constant, so the default name is the constant's toString.
		return showValue().toString();
	}

	/**
	 * 这里要求继承父类浅拷贝的对象参数，单例满足要求
	 * <p>
	 * 获取展示的参数/对象
	 *
	 * @return
	 */
	default E showValue() {
		// For an enum the constant is always among its own constants, so get() finds it, and E is
		// this constant.
		return showValues().stream().filter(Predicate.isEqual(this)).findFirst().get();
	}

	/**
	 * 利用getclass获取的是子类的类型
	 * <p>获取子类的枚举集合</p>
	 *
	 * @return 返回枚举项集合
	 */
	@SuppressWarnings("unchecked")
	default List<E> showValues() {
		// Checks ifSuperEnum, with a message naming this interface and the implementing class.
		AssertUtil.assertSupport(ifSuperEnum(), "接口%s只允许被enum实现不允许被%s实现", EnumSupport.class.getName(), getClass().getName());
		// The unchecked cast is only sound when E is the implementing enum itself.
		return Stream.of(findClassAnonymousCompatible(getClass()).getEnumConstants()).map(enumObj -> (E) enumObj).collect(Collectors.toList());
	}

	/**
	 * 匿名兼容
	 *
	 * @param clazz
	 * @return
	 */
	static Class<?> findClassAnonymousCompatible(Class<?> clazz) {
		// A constant declared with a body has an anonymous class whose getEnumConstants is null,
		// so the enum type is its superclass.
		if (clazz.isAnonymousClass()) {
			return clazz.getSuperclass();
		} else {
			return clazz;
		}
	}

	/**
	 * 是否是父级继承
	 *
	 * @return
	 */
	default boolean ifSuperEnum() {
		return findClassAnonymousCompatible(getClass()).isEnum();
	}


}
