/*
 * Base class for database-backed entities: it holds an Integer id and the creation and update
 * dates, and gives every subclass shared helpers. Java field names become column names through a
 * map built once per subclass by reflection and kept in a static cache. javaToDbAttrs first
 * rejects forbidden names, which are the three base fields plus any a subclass declares, and then
 * maps each remaining name. Write validation goes to WriteChecker, two comparators order entities
 * by date, and the setIfAbsent overloads fill a null child value through caller-supplied getter
 * and setter functions.
 */
package com.braletor.framework.model.dbto.style2;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.model.dbto.Dbto;
import com.braletor.framework.model.flag.DbField;
import com.braletor.framework.model.role.write.Insertable;
import com.braletor.framework.model.role.write.Updatable;
import com.braletor.framework.model.role.write.WriteChecker;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.bean.BeanUtil;
import com.braletor.framework.util.string.NameUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public abstract class AbstractDbtoEntity implements Serializable, Dbto {
	private static final long serialVersionUID = 6687108606777822798L;

	public static final String idField = "f_id";
	public static final String createDateField = "f_create_date";
	public static final String updateDateField = "f_update_date";

	/**
	 * id
	 */
	@Insertable(forbid = "数据的id")
	@Updatable(forbid = "数据的id")
	private Integer id;

	/**
	 * 创建时间
	 */
	@Insertable(forbid = "记录创建时间")
	@Updatable(forbid = "记录创建时间")
	private Date createDate;
	/**
	 * 修改时间
	 */
	@Insertable(forbid = "记录更新时间")
	@Updatable(forbid = "记录更新时间")
	private Date updateDate;

	/**
	 * 添加时间
	 */
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * 修改时间
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * 主键id
	 */
	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * name值和value值
	 */
	private static ToStringStyle coumotStyle = ToStringStyle.SHORT_PREFIX_STYLE;

	@Override
	public String toString() {
		// Reflection reads the fields of the concrete subclass as well, so the output grows with
		// the subclass and calls toString on the objects it references.
		return ToStringBuilder.reflectionToString(this, coumotStyle);
	}

	/**
	 * 清空主键id和创建时间和更新时间
	 */
	public void clearIdDate() {
		// Resets the id through clearId, so an override of clearId also runs here, then drops both
		// dates so the object can be saved as a new record.
		this.clearId();
		this.createDate = null;
		this.updateDate = null;
	}

	/**
	 * 清空主键id,一般在保存对象和生成新对象的时候使用,帮助创建新的对象
	 */
	public void clearId() {
		this.id = null;
	}

	/**
	 * 将一些整数转换成数组形式
	 */
	protected Integer[] asArray(Integer... array) {
		// Returns the varargs array itself; called with no arguments it gives an empty array, not
		// null.
		return array;
	}

	/*
	 * 创建日期的拓展方法
	 */

	/**
	 * DB中创建日期晚于当前时间 - newLimit
	 */
	public boolean ifCreateNew(int newLimit, TimeUnit timeUnit) {
		// The cutoff is now minus the limit: ifCreateNew(10, TimeUnit.MINUTES) subtracts 600000
		// ms, so a record created 5 minutes ago gives true and one created 15 minutes ago gives
		// false.
		return this.ifCreateAfter(new Date(System.currentTimeMillis() - timeUnit.toMillis(newLimit)));
	}

	/**
	 * DB中创建日期晚于指定日期 - afterMore
	 */
	public boolean ifCreateAfter(Date after, int afterMore, TimeUnit moreTimeUnit) {
		// Moves the reference point back by afterMore: (after, 30, MINUTES) sets the cutoff
		// 1800000 ms before after.
		return this.ifCreateAfter(new Date(after.getTime() - moreTimeUnit.toMillis(afterMore)));
	}

	/**
	 * DB中创建日期晚于指定日期
	 */
	public boolean ifCreateAfter(Date after) {
		// The comparison is inclusive, so a createDate equal to the cutoff counts as after;
		// createDate must be set because compareTo is called on it directly.
		return this.getCreateDate().compareTo(after) >= 0;
	}

	/*
	 * Dbto智能功能的一些拓展
	 */
	private static Map<Class<? extends AbstractDbtoEntity>, Map<String, String>> entityDbAttrsMap = new ConcurrentHashMap<>();

	/**
	 * "javaField" <=> "dbField"转换的map
	 */
	private Map<String, String> showDbAttrMap() {
		// Keyed by runtime class, so every instance of one subclass reuses the same map and
		// createDbAttrMap normally runs once per class.
		Class<? extends AbstractDbtoEntity> key = this.getClass();
		if (entityDbAttrsMap.get(key) == null) {// 只读化
			synchronized (this) {// 同步化
				// The second check inside the lock keeps a map that another thread stored between
				// the two reads from being rebuilt and replaced.
				if (entityDbAttrsMap.get(key) == null) {
					entityDbAttrsMap.put(key, this.createDbAttrMap());
				}
			}
		}
		return entityDbAttrsMap.get(key);
	}

	/**
	 * 创建"javaField" <=> "dbField"转换的map
	 */
	public Map<String, String> createDbAttrMap() {
		// Maps every field returned by BeanUtil.getAllField; being public, a direct call builds a
		// fresh map without touching the cache.
		Map<String, String> map = new ConcurrentHashMap<>();
		List<Field> fields = BeanUtil.getAllField(this);
		for (Field field : fields) {
			String javaField = field.getName(), dbAttr = null;
			DbField dbAttrFlag = field.getAnnotation(DbField.class);
			// A DbField value other than the literal "default" wins; a missing annotation or
			// "default" falls back to NameUtil's naming rule.
			if (dbAttrFlag != null && !dbAttrFlag.value().equals("default")) {
				dbAttr = dbAttrFlag.value();
			} else {
				dbAttr = NameUtil.pojoToDbFieldName(javaField);
			}
			map.put(javaField, dbAttr);
		}
		return map;
	}

	/**
	 * 验证要插入的数据是否合适,可覆写
	 */
	public void valiInsert() {
		// beforeValiInsert runs first so a subclass can fill or adjust values before WriteChecker
		// inspects them; the role overload below does not call this hook.
		this.beforeValiInsert();
		WriteChecker.checkInsert(this);
	}

	/**
	 * 验证要插入的数据是否合适前先处理数据
	 */
	public void beforeValiInsert() {
	}

	/**
	 * 验证要更新的数据是否合适
	 */
	public void valiUpdate() {
		WriteChecker.checkUpdate(this);
	}

	/**
	 * 验证要插入的数据是否合适 (按照指定的role)
	 */
	public void valiInsert(String role) {
		WriteChecker.checkInsert(role, this);
	}

	/**
	 * 验证要更新的数据是否合适 (按照指定的role)
	 */
	public void valiUpdate(String role) {
		WriteChecker.checkUpdate(role, this);
	}

	/*
	 * 排序=方法
	 */

	/**
	 * 按照创建时间的排序
	 */
	public static <T extends AbstractDbtoEntity> Comparator<T> sortByCreate(boolean desc) {
		return new Comparator<T>() {
			@Override
			public int compare(T o1, T o2) {
				// ObjectUtils.compare puts null before any date and desc flips the sign, so with
				// d1 < d2 ascending gives null, d1, d2 and descending gives d2, d1, null;
				// sortByUpdate follows the same rules on updateDate.
				return ObjectUtils.compare(((AbstractDbtoEntity) o1).createDate, ((AbstractDbtoEntity) o2).createDate)
						* (desc ? -1 : 1);
			}
		};
	}

	/**
	 * 按照修改时间的排序
	 */
	public static <T extends AbstractDbtoEntity> Comparator<T> sortByUpdate(boolean desc) {
		return new Comparator<T>() {
			@Override
			public int compare(T o1, T o2) {
				return ObjectUtils.compare(((AbstractDbtoEntity) o1).updateDate, ((AbstractDbtoEntity) o2).updateDate)
						* (desc ? -1 : 1);
			}
		};
	}

	/* util */

	/**
	 * 转换javaField到dbField<br>
	 * 转换异常时抛出异常
	 */
	public Optional<String> javaToDbAttr(String javaField) {
		// A single name gives a set of at most one column, so findFirst returns that column; the
		// validating path applies, so base fields are rejected.
		AssertUtil.assertMethodRequire(javaField, "javaField");
		return this.javaToDbAttrs(javaField).stream().findFirst();
	}

	/**
	 * 转换javaField到dbField<br>
	 * 转换异常时抛出异常
	 */
	public Set<String> javaToDbAttrs(String... javaFields) {
		// Collecting into a set drops duplicate names, and the resulting set has no defined order.
		return this.javaToDbAttrs(Stream.of(javaFields).collect(Collectors.toSet()));
	}

	/**
	 * 转换javaField到dbField<br>
	 * 转换异常时抛出异常<br>
	 * 默认验证方法禁止字段
	 */
	public Set<String> javaToDbAttrs(Set<String> javaFields) {
		return this.javaToDbAttrs(javaFields, true);
	}

	/**
	 * 转换javaField到dbField<br>
	 * 转换异常时抛出异常<br>
	 * 可以选择是否验证方法禁止字段
	 */
	public Set<String> javaToDbAttrs(Set<String> javaFields, boolean vali) {
		if (vali) {
			// Forbidden names are rejected before any lookup, so such a name fails with violateOp
			// rather than forbidReset.
			this.valiForbidField(javaFields);
		}
		return javaFields.stream().map(java -> {
			// Names must match Java field names exactly; an unknown name fails the assertion with
			// forbidReset, naming the class and the field.
			String db = this.showDbAttrMap().get(java);
			AssertUtil.assertNoBadReq(db != null, Status.BadReq.forbidReset, "%s中不存在属性:[%s]对应的dbfield", this.getClass(),
					java);
			return db;
		}).collect(Collectors.toSet());
	}

	/**
	 * 验证禁用属性
	 */
	public void valiForbidField(Set<String> fields) {
		// The forbidden list is rebuilt on every call, so declareForbidField may depend on
		// instance state.
		String[] forbidField = thisForbidField().stream().collect(Collectors.toList()).toArray(new String[0]);
		for (String field : fields) {
			AssertUtil.assertNoBadReq(!ArrayUtils.contains(forbidField, field), Status.BadReq.violateOp, "不允许操作属性:[%s]",
					field);
		}
	}

	/**
	 * 验证禁用属性
	 */
	public void valiForbidField(String... fields) {
		this.valiForbidField(Stream.of(fields).collect(Collectors.toSet()));
	}

	/**
	 * 禁用属性
	 */
	private Set<String> thisForbidField() {
		// Merges the subclass's names with id, createDate and updateDate; declareForbidField must
		// not return null.
		Set<String> fields = this.declareForbidField();
		AssertUtil.assertSupport(fields != null, "declareForbidField()不能返回空值");
		fields.addAll(Stream.of("id", "createDate", "updateDate")
				.collect(Collectors.toSet()));
		return fields;
	}

	/**
	 * 禁用属性
	 */
	protected Set<String> declareForbidField() {
		// Overrides should return a new mutable set each time, because thisForbidField adds the
		// base names to whatever set comes back.
		return new HashSet<>();
	}

	/**
	 * 操作子Pojo
	 */
	public <T extends AbstractDbtoEntity, E> Optional<E> setIfAbsent(T instance, BiConsumer<T, E> set,
			Function<T, E> get, Supplier<E> newElementSupplier) {
		// The supplier is called only when the getter returns null, so an existing value is never
		// replaced.
		if (get.apply(instance) == null) {
			set.accept(instance, newElementSupplier.get());
		}
		// Reads through the getter again so the result shows what the setter stored; a supplier
		// that returns null leaves it empty.
		return Optional.ofNullable(get.apply(instance));
	}

	/**
	 * 操作子Pojo
	 */
	public <T extends AbstractDbtoEntity, E> Optional<E> setIfAbsent(T instance, BiConsumer<T, E> set,
			Function<T, E> get, E newElement) {
		// The caller builds the element in advance, but it is stored only when the current value
		// is null.
		Supplier<E> supplier = () -> newElement;
		return this.setIfAbsent(instance, set, get, supplier);
	}

	/**
	 * 操作子Pojo
	 */
	public <T extends AbstractDbtoEntity, E> Optional<E> setIfAbsent(T instance, BiConsumer<T, E> set,
			Function<T, E> get, Optional<E> newElementOptional) {
		// An empty Optional supplies null, so the setter receives null and the result stays empty.
		Supplier<E> supplier = () -> newElementOptional.orElse(null);
		return this.setIfAbsent(instance, set, get, supplier);
	}
}
