/*
 * Base class for database entities that holds creation and update timestamps and translates Java
 * property names into database column names. Column names come from a per-class map built once by
 * reflection and cached in a static map shared by all instances, with @DbField able to override
 * the default naming. Lookups through javaToDbFields first reject forbidden properties, then fail
 * with a bad-request error for unknown names. It also provides creation-time checks, timestamp
 * comparators and insert/update checks delegated to WriteChecker.
 */
package com.braletor.framework.model.dbto.style1;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.model.flag.DbField;
import com.braletor.framework.model.role.write.Insertable;
import com.braletor.framework.model.role.write.WriteChecker;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.string.NameUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public abstract class AbstractDbtoEntity implements Serializable {

    private static final long serialVersionUID = -6784081128060819406L;

    /**
     * Column names of the id and the two timestamp columns.
     */
    public static final String idField = "f_id";
    public static final String createDateField = "f_create_date";
    public static final String updateDateField = "f_update_date";

    public AbstractDbtoEntity() {

    }

    /**
     * 创建时间
     */
    @Insertable(forbid = "创建时间")
    private Date createDate;
    /**
     * 最近更新时间
     */
    @Insertable(forbid = "修改时间")
    private Date updateDate;

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Shared by all instances; the short-prefix style prints the simple class name followed by the
     * fields.
     */
    private static ToStringStyle coumotStyle = ToStringStyle.SHORT_PREFIX_STYLE;

    @Override
    public String toString() {
        // Reflection reads the fields of the runtime class, so subclasses get a full dump without
        // overriding toString.
        return ToStringBuilder.reflectionToString(this, coumotStyle);

    }

    /**
     * The subclass decides how its id is cleared, while both timestamps are always reset here.
     */
    public void clearIdDate() {
        clearId();
        createDate = null;
        updateDate = null;
    }

    public abstract void clearId();

    protected Integer[] asArray(Integer... array) {
        return array;
    }

    /**
     * 时候创建于以前的 newLimit时间单位内
     *
     * @param newLimit
     * @param timeUnit
     * @return
     */

    public boolean ifCreateNew(int newLimit, TimeUnit timeUnit) {
        // The cutoff is now minus the span: ifCreateNew(5, MINUTES) compares createDate with the
        // current time minus 300,000 ms.
        return ifCreateAfter(new Date(System.currentTimeMillis() - timeUnit.toMillis(newLimit)));
    }

    /**
     * 是否创建于 after 往前推 afterMore 个时间单位之后
     *
     * @param after
     * @param afterMore
     * @param moreTimeUnit
     * @return
     */
    public boolean ifCreateAfter(Date after, int afterMore, TimeUnit moreTimeUnit) {
        // Moves the reference point back: with after at time t, afterMore 2 and HOURS, the cutoff
        // is t minus 7,200,000 ms.
        return ifCreateAfter(new Date(after.getTime() - moreTimeUnit.toMillis(afterMore)));
    }

    public boolean ifCreateAfter(Date after) {
        // A creation time equal to the cutoff counts as after. createDate must be set, since
        // compareTo is called on it.
        return getCreateDate().compareTo(after) >= 0;
    }

    //--------------------------dbto 注解支持

    private static Map<Class<? extends AbstractDbtoEntity>, Map<String, String>> entityDbFieldsMap = new ConcurrentHashMap<>();

    /**
     * 取出属性->字段的映射表
     *
     * @return
     */
    private Map<String, String> showDbFieldMap() {
        Class<? extends AbstractDbtoEntity> key = getClass();
        // The map for a class is built on the first lookup and then reused by every instance of
        // that class.
        if (entityDbFieldsMap.get(key) == null) {
            synchronized (this) {
                if (entityDbFieldsMap.get(key) == null) {
                    entityDbFieldsMap.put(key, createDbFieldMap());
                }
            }
        }
        return entityDbFieldsMap.get(key);
    }

    public Map<String, String> createDbFieldMap() {
        Map<String, String> map = new ConcurrentHashMap<>();
        // getDeclaredFields returns only fields declared on the concrete class, static ones
        // included, and not inherited ones such as createDate.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            String javaField = field.getName();
            String dbField = null;
            DbField dbFieldFlag = field.getAnnotation(DbField.class);
            // A @DbField whose value is the literal "default" is treated like no annotation and
            // falls back to the naming rule.
            if (dbFieldFlag != null && !dbFieldFlag.value().equals("default")) {
                dbField = dbFieldFlag.value();
            } else {
                dbField = NameUtil.pojoToDbFieldName(javaField);
            }

            map.put(javaField, dbField
            );
        }
        return map;
    }

    public void valiInsert() {
        WriteChecker.checkInsert(this);
    }

    public void valiUpdate() {
        WriteChecker.checkUpdate(this);
    }

    public void valiInsert(String role) {
        WriteChecker.checkInsert(role, this);
    }

    public void valiUpdate(String role) {
        WriteChecker.checkUpdate(role, this);
    }


    @Deprecated
    public String showDbField(String javaField) {
        AssertUtil.assertMethodRequire(javaField, "javaField");
        // An unknown name fails as a bad request instead of returning null.
        String dbField = showDbFieldMap().get(javaField);
        AssertUtil.assertNoBadReq(dbField != null, Status.BadReq.noReq, "找不到[%s]对应的db属性", javaField);
        return dbField;
    }

    //-----------------------------------排序支持

    public static <T extends AbstractDbtoEntity> Comparator<T> sortByCreate(boolean desc) {
        return new Comparator<T>() {
            @Override
            public int compare(AbstractDbtoEntity o1, AbstractDbtoEntity o2) {
                // ObjectUtils.compare puts null dates before non-null ones. desc flips the sign,
                // so the newest comes first and nulls go last.
                return ObjectUtils.compare(o1.createDate, o2.createDate) * (desc ? -1 : 1);
            }
        };
    }

    public static <T extends AbstractDbtoEntity> Comparator<T> sortByUpdate(boolean desc) {
        return new Comparator<T>() {
            @Override
            public int compare(AbstractDbtoEntity o1, AbstractDbtoEntity o2) {
                // Same ordering rule as sortByCreate, applied to updateDate.
                return ObjectUtils.compare(o1.updateDate, o2.updateDate) * (desc ? -1 : 1);
            }
        };
    }


    @Deprecated
    public static void valiForbidField(String... fields) {
        // Checks only the three common names, unlike the instance version, which also includes the
        // names a subclass declares.
        String[] forbidField = new String[]{"id", "createDate", "updateDate"};
        for (String field : fields) {
            AssertUtil.assertNoBadReq(!ArrayUtils.contains(forbidField, field), Status.BadReq.violateOp, "不允许操作属性:[%s]", field);

        }
    }

    //------------------------新版属性检测

    public String javaToDbField(String javaField) {
        AssertUtil.assertMethodRequire(javaField, "javaField");
        // A single name becomes a one-element set, so the result is its column, or the lookup
        // throws.
        return javaToDbFields(javaField).stream().findFirst().orElse(null);
    }

    public Set<String> javaToDbFields(String... javaFields) {
        // Duplicate names collapse into one entry in the set.
        return javaToDbFields(Stream.of(javaFields).collect(Collectors.toSet()));
    }

    public Set<String> javaToDbFields(Set<String> javaFields) {
        return javaToDbFields(javaFields, true);
    }

    /**
     * 查找java变量对应的db变量，并且可根据vali参数决定是否进行属性合法性的检测。
     *
     * @param javaFields
     * @param vali
     * @return
     */
    public Set<String> javaToDbFields(Set<String> javaFields, boolean vali) {
        // The forbidden check runs before any lookup, so a forbidden name fails with violateOp
        // even if it has a column.
        if (vali) {
            valiForbidField(javaFields);
        }
        return javaFields.stream().map(javaFieldName -> {
            String db = showDbFieldMap().get(javaFieldName);
            // An unknown property fails with forbidReset. Results are gathered into a set, so two
            // properties mapped to the same column yield one entry.
            AssertUtil.assertNoBadReq(db != null, Status.BadReq.forbidReset, "%s中不存在属性:[%s]对应的dbfield", getClass(), javaFieldName);
            return db;
        }).collect(Collectors.toSet());
    }

    /**
     * 检测属性中是否含有禁止操作的属性
     *
     * @param fields
     */
    public void valiForbidField(Set<String> fields) {
        // Rebuilt on each call from the subclass's names plus id, createDate and updateDate.
        String[] forbidField = thisForbidField().stream().collect(Collectors.toList()).toArray(new String[0]);

        for (String field : fields) {
            AssertUtil.assertNoBadReq(!ArrayUtils.contains(forbidField, field), Status.BadReq.violateOp, "不允许操作属性:[%s]", field);

        }
    }

    /**
     * 当前子类定义的禁止属性加上公共的禁止属性
     *
     * @return
     */
    private Set<String> thisForbidField() {
        Set<String> fields = declareForbidField();
        // A null return is reported as unsupported instead of failing later in addAll.
        AssertUtil.assertSupport(fields != null, "declareForbidField()不能返回空值");
        // addAll writes into the set that declareForbidField returned, so overrides must return a
        // mutable set. The default returns a new HashSet on every call.
        fields.addAll(Stream.of("id", "createDate", "updateDate").collect(Collectors.toSet()));
        return fields;
    }

    /**
     * 子类定义的禁止操作的属性（扩展用）
     *
     * @return
     */
    protected Set<String> declareForbidField() {
        // Empty by default, so only the three common names are forbidden.
        return new HashSet<>();
    }


}
