/*
 * Runtime exception for a unique-key violation during persistence; it carries a formatted message
 * and, when parsing succeeds, the duplicated key value and the key name.
 * fillStringExceptionDuplicateKey looks at the cause of a Spring DuplicateKeyException. Only for
 * the MySQL jdbc4 integrity-violation class does it hand the driver message to the parser. For any
 * other cause, both fields stay null unless set through the setters.
 */
package com.braletor.framework.util.report.statistics.exception;

import java.util.Optional;

import org.springframework.dao.DuplicateKeyException;

/**
 * 统一抽象的 DataDuplicateKeyException
 *
 */
public class DuplicateUniqueKeyPersistentException extends RuntimeException {

    private String uniqueKey;
    private String uniqueKeyField;

    /**
     * The message is a String.format pattern filled from params; the cause is kept as the
     * exception cause.
     */
    public DuplicateUniqueKeyPersistentException(Throwable cause, String message, Object... params) {
        super(String.format(message, params), cause);
    }


    /**
     * Fills uniqueKey and uniqueKeyField only when the message has exactly the expected shape;
     * otherwise both stay unchanged. It returns this for chaining.
     */
    private DuplicateUniqueKeyPersistentException fillStringFromJdbc4Exception(Optional<String> messageOptional) {

        String split = "' for key '";

        //----- Duplicate entry 'sy2017010620060164249,23,30_sy2017010620060164249,23,31' for key 'UK_20170106_20060164249_23'

        findStringBetween(messageOptional, "Duplicate entry '", "'")
                .map(input -> input.split(split))
                .filter(items -> items.length == 2)
                .ifPresent(items -> {
                    // Example: "Duplicate entry 'a' for key 'b'" is stripped to "a' for key 'b",
                    // which splits into "a" and "b".
                    this.uniqueKey = items[0];
                    this.uniqueKeyField = items[1];
                });


        return this;
    }

    /**
     * 截取以 prefix 开头 以 suffix 结尾的字符串中间的部分
     */
    private static Optional<String> findStringBetween(Optional<String> inputOptional, String prefix, String suffix) {
        // Empty when either end does not match. Otherwise both the prefix and the suffix are cut
        // off, e.g. prefix "[" and suffix "]" turn "[x]" into "x".
        return inputOptional.filter(input -> input.startsWith(prefix)).filter(input -> input.endsWith(suffix)).map(input -> input.substring(prefix.length(), input.length() - suffix.length()));
    }


    public DuplicateUniqueKeyPersistentException fillStringExceptionDuplicateKey(DuplicateKeyException springException) {
        //先判断一下底层驱动异常的类型例如mysql

        Optional.ofNullable(springException.getCause()).ifPresent(jdbcExceptionInstance -> {
            // Matching on the class name string needs no compile-time reference to the driver
            // class.
            switch (jdbcExceptionInstance.getClass().getName()) {
                case "com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException":
                    fillStringFromJdbc4Exception(Optional.ofNullable(jdbcExceptionInstance.getMessage()));
                    break;
                default:
                    //其他类型的底层驱动异常
                    break;
            }
        });

        // Returns the same instance, so it can be thrown directly after filling.
        return this;
    }


    public String getUniqueKey() {
        return this.uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getUniqueKeyField() {
        return this.uniqueKeyField;
    }

    public void setUniqueKeyField(String uniqueKeyField) {
        this.uniqueKeyField = uniqueKeyField;
    }
}
