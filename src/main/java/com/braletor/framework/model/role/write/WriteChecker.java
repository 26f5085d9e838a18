/*
 * Validates an object before it is inserted or updated, using per-field rules read by reflection
 * from Insertable and Updatable annotations, including those nested in a Writable annotation.
 * checkInsert and checkUpdate walk every field of the object and its superclasses and pick the one
 * rule whose role matches. They then compare the field's measured length and presence with that
 * rule's require, suffice and forbid settings and its length limits. Config errors are raised
 * through assertSupport and bad input through assertNoBadReq, and the first failure stops the
 * check.
 */
package com.braletor.framework.model.role.write;

import com.braletor.framework.core.exception.HandleReflectException;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;

public class WriteChecker {

    /**
     * Uses the fixed role "defaultInsert", so only rules declared with that role take part.
     */
    public static void checkInsert(Object object) {
        checkInsert("defaultInsert", object);
    }

    /**
     * Collects declared fields from the runtime class up to Object, subclass first; for C extends
     * B, C's fields come before B's, and fields hidden by name appear once per class.
     */
    public static Field[] getAllField(Object object) {
        AssertUtil.assertMethodRequire(object, "object");
        Class<? extends Object> clazz = object.getClass();
        Field fs[] = new Field[0];
        do {
            Field[] declaredFields = clazz.getDeclaredFields();
            fs = (Field[]) ArrayUtils.addAll(fs, declaredFields);
            clazz = clazz.getSuperclass();
        } while (clazz != null);
        return fs;
    }

    public static Insertable findInsertable(Field field, String role) {
        AssertUtil.assertMethodRequire(field, "field");
        AssertUtil.assertMethodRequire(role, "role");
        List<Insertable> insertables = new ArrayList<>();

        Insertable insertable = (Insertable) field.getAnnotation(Insertable.class);
        Writable writable = (Writable) field.getAnnotation(Writable.class);
        // The direct annotation may be null here; the filter below removes it so a field with only
        // @Writable still works.
        insertables.add(insertable);
        if (writable != null) {
            insertables.addAll(Arrays.asList(writable.insert()));
        }
        insertables = insertables.stream().filter((able) -> {
            return able != null;
        }).collect(Collectors.toList());
        // Rejects a field whose combined rules repeat a role, e.g. @Insertable(role="a") plus a
        // Writable.insert entry with role "a", because the role lookup below could not choose
        // between them.
        AssertUtil.assertSupport(insertables.size() == insertables.stream().map(Insertable::role).distinct().count(), "属性:[%s]存在重复的Insertable规则", new Object[] { field.getName() });
        return (Insertable) insertables.stream().filter((able) -> {
            return role.equals(able.role());
        }).findFirst().orElse(null);
    }

    public static Updatable findUpdatable(Field field, String role) {
        AssertUtil.assertMethodRequire(field, "field");
        AssertUtil.assertMethodRequire(role, "role");
        List<Updatable> updatables = new ArrayList<>();

        Updatable updatable = (Updatable) field.getAnnotation(Updatable.class);
        Writable writable = (Writable) field.getAnnotation(Writable.class);
        updatables.add(updatable);
        if (writable != null) {
            updatables.addAll(Arrays.asList(writable.update()));
        }
        updatables = updatables.stream().filter((able) -> {
            return able != null;
        }).collect(Collectors.toList());
        AssertUtil.assertSupport(updatables.size() == updatables.stream().map(Updatable::role).distinct().count(), "属性:[%s]存在重复的Updatable规则", new Object[] { field.getName() });
        return (Updatable) updatables.stream().filter((able) -> {
            return role.equals(able.role());
        }).findFirst().orElse(null);
    }

    /**
     * Every matching rule must set at least one of require, suffice or forbid, otherwise
     * assertSupport fails as a config error.
     */
    public static void checkInsert(String role, Object object) {
        AssertUtil.assertMethodRequire(object, "object");
        Field[] fields = getAllField(object);

        // Names from every suffice rule form one OR group: the object passes if at least one of
        // those fields is non-null.
        List<String> orFields = new ArrayList<>();
        boolean orRight = false;
        // Counts require and suffice rules; forbid alone adds nothing, so a class whose only rules
        // are forbid fails the final check.
        int insertCondition = 0;
        for (Field field : fields) {
            String fieldName = field.getName();
            Insertable Insert = findInsertable(field, role);

            if (Insert != null && Insert.role().equals(role)) {
                Optional<String> requireOptional = getLogical(Logical.require, Insert);
                Optional<String> sufficeOptional = getLogical(Logical.suffice, Insert);
                Optional<String> forbidOptional = getLogical(Logical.forbid, Insert);

                int fieldMaxLength = Insert.maxLength();
                int fieldMinLength = Insert.minLength();

                // Null means the field is unset, and an unset field skips both length limits.
                Integer fieldLength = fieldLength(field, object);
                AssertUtil.assertSupport(
                        (requireOptional.isPresent()) || sufficeOptional.isPresent() || forbidOptional.isPresent(),
                        "属性:%s.%s必须有require,forbid或者suffice中的一种",
                        new Object[] { object.getClass().getName(), fieldName });

                // A negative limit turns the check off; with maxLength 5, "abcdef" (length 6)
                // fails with hitLimit.
                AssertUtil.assertNoBadReq((fieldLength == null) || fieldMaxLength < 0 || (fieldLength <= fieldMaxLength),
                        Status.BadReq.hitLimit, "属性:[%s]的长度:[%s]不能大于限制:[%s]",
                        new Object[] { fieldName, fieldLength, fieldMaxLength });

                AssertUtil.assertNoBadReq((fieldLength == null) || fieldMinLength < 0 || (fieldLength >= fieldMinLength),
                        Status.BadReq.hitLimit, "属性:[%s]的长度:[%s]不能小于限制:[%s]",
                        new Object[] { fieldName, fieldLength, fieldMinLength });

                if (requireOptional.isPresent()) {
                    AssertUtil.assertNoBadReq(fieldLength != null, Status.BadReq.noReq, "必须有属性:%s[%s]",
                            new Object[] { fieldName, requireOptional.get() });
                    insertCondition++;
                }

                if (sufficeOptional.isPresent()) {
                    orFields.add(sufficeOptional.get());
                    // OR-accumulates across fields, so one set suffice field is enough for the
                    // whole group.
                    orRight |= (fieldLength != null);
                    insertCondition++;
                }

                if (forbidOptional.isPresent()) {
                    AssertUtil.assertNoBadReq((fieldLength == null), Status.BadReq.forbidReset, "不允许添加属性:%s[%s]",
                            new Object[] { fieldName, forbidOptional.get() });
                }
            }
        }
        // Both checks run only after every field has been seen, because the suffice group depends
        // on all fields.
        AssertUtil.assertSupport((insertCondition > 0), "实例没有insert条件%s", new Object[] { object });
        AssertUtil.assertNoBadReq((orFields.size() == 0) || orRight, Status.BadReq.noReq, "至少要有一个属性:[%s]",
                new Object[] { orFields });
    }

    public static void checkUpdate(Object object) {
        checkUpdate("defaultUpdate", object);
    }

    /**
     * Mirrors checkInsert with Updatable rules; a null object is caught by the assertion inside
     * getAllField.
     */
    public static void checkUpdate(String role, Object object) {
        Field[] fields = getAllField(object);

        List<String> orFields = new ArrayList<>();
        boolean orRight = false;
        int updateCondition = 0;
        for (Field field : fields) {
            String fieldName = field.getName();
            Updatable update = findUpdatable(field, role);

            if (update != null && update.role().equals(role)) {
                Optional<String> requireOptional = getLogical(Logical.require, update);
                Optional<String> sufficeOptional = getLogical(Logical.suffice, update);
                Optional<String> forbidOptional = getLogical(Logical.forbid, update);

                int fieldMaxLength = update.maxLength();
                int fieldMinLength = update.minLength();

                Integer fieldLength = fieldLength(field, object);
                AssertUtil.assertSupport(
                        (requireOptional.isPresent()) || sufficeOptional.isPresent() || forbidOptional.isPresent(),
                        "属性:%s.%s必须有require,forbid或者suffice中的一种",
                        new Object[] { object.getClass().getName(), fieldName });

                AssertUtil.assertNoBadReq((fieldLength == null) || fieldMaxLength < 0 || (fieldLength <= fieldMaxLength),
                        Status.BadReq.hitLimit, "属性:[%s]的长度:[%s]不能大于限制:[%s]",
                        new Object[] { fieldName, fieldLength, fieldMaxLength });

                AssertUtil.assertNoBadReq((fieldLength == null) || fieldMinLength < 0 || (fieldLength >= fieldMinLength),
                        Status.BadReq.hitLimit, "属性:[%s]的长度:[%s]不能小于限制:[%s]",
                        new Object[] { fieldName, fieldLength, fieldMinLength });

                if (requireOptional.isPresent()) {
                    AssertUtil.assertNoBadReq(fieldLength != null, Status.BadReq.noReq, "必须有属性:%s[%s]",
                            new Object[] { fieldName, requireOptional.get() });
                    updateCondition++;
                }

                if (sufficeOptional.isPresent()) {
                    orFields.add(sufficeOptional.get());
                    orRight |= (fieldLength != null);
                    updateCondition++;
                }

                if (forbidOptional.isPresent()) {
                    AssertUtil.assertNoBadReq((fieldLength == null), Status.BadReq.forbidReset, "不允许修改属性:%s[%s]",
                            new Object[] { fieldName, forbidOptional.get() });
                }
            }
        }
        AssertUtil.assertSupport((updateCondition > 0), "实例没有update条件%s", new Object[] { object });
        AssertUtil.assertNoBadReq((orFields.size() == 0) || orRight, Status.BadReq.noReq, "属性:%s至少要传一个",
                new Object[] { orFields });
    }

    /**
     * For update rules, suffice falls back to value() when suffice is empty; require and forbid
     * have no fallback.
     */
    public static Optional<String> getLogical(Logical logical, Updatable update) {
        AssertUtil.assertMethodRequire(update, "update");
        AssertUtil.assertMethodRequire(logical, "logical");
        switch (logical) {
        case require:
            return firstNotNullIgnoreZoreLength(new String[] { update.require() });
        case forbid:
            return firstNotNullIgnoreZoreLength(new String[] { update.forbid() });
        case suffice:
            // e.g. suffice "" and value "name" give Optional "name"; both empty give an empty
            // Optional.
            return firstNotNullIgnoreZoreLength(new String[] { update.suffice(), update.value() });
        }
        // Reached only if the switch matches no case.
        throw new UnsupportedException("暂时不支付读写逻辑:%s", new Object[] { logical });
    }

    /**
     * For insert rules, value() is the fallback for require rather than suffice, so a bare value
     * means different things on insert and update.
     */
    public static Optional<String> getLogical(Logical logical, Insertable Insert) {
        AssertUtil.assertMethodRequire(Insert, "Insert");
        AssertUtil.assertMethodRequire(logical, "logical");
        switch (logical) {
        case require:
            return firstNotNullIgnoreZoreLength(new String[] { Insert.require(), Insert.value() });
        case forbid:
            return firstNotNullIgnoreZoreLength(new String[] { Insert.forbid() });
        case suffice:
            return firstNotNullIgnoreZoreLength(new String[] { Insert.suffice() });
        }
        throw new UnsupportedException("暂时不支付读写逻辑:%s", new Object[] { logical });
    }

    /**
     * Treats an empty string the same as null, since annotation attributes cannot be null and
     * empty strings mark an unset attribute.
     */
    private static Optional<String> firstNotNullIgnoreZoreLength(String... arr) {
        return firstNotNull(str -> {
            return (str.length() == 0) ? null : str;
        }, arr);
    }

    private static Optional<String> firstNotNull(Function<String, String> aliasNull, String... arr) {
        // Keeps array order, so the first non-empty argument wins.
        return Stream.of(arr).filter(Objects::nonNull).map(aliasNull).filter(Objects::nonNull).findFirst();
    }

    /**
     * Measures a field for the length rules: the decimal string length for String, Long and
     * Integer values, and null when the field is null.
     */
    public static Integer fieldLength(Field field, Object object) {
        AssertUtil.assertMethodRequire(object, "object");
        AssertUtil.assertMethodRequire(field, "field");

        try {
            // Needed to read private fields; this changes the Field's accessible flag as a side
            // effect.
            field.setAccessible(true);
            Object fieldValue = field.get(object);
            if (fieldValue == null)
                return null;
            if (fieldValue instanceof String)
                return Integer.valueOf(fieldValue.toString().length());
            // The sign counts, e.g. Long -123 gives 4 and Integer 42 gives 2.
            if (fieldValue instanceof Long)
                return Integer.valueOf(fieldValue.toString().length());
            if (fieldValue instanceof Integer) {
                return Integer.valueOf(fieldValue.toString().length());
            }
            // Any other non-null type, such as a Boolean or a Date, is counted as length 10, so a
            // maxLength below 10 rejects it.
            return Integer.valueOf(10);

        } catch (IllegalArgumentException | IllegalAccessException e) {
            // Reflection failures are rethrown unchecked with the field and object in the message.
            throw new HandleReflectException(e, "获取对象的属性%s时出错对象%s", new Object[] { field, object });
        }
    }
}
