/*
 * Pairs an expression text with a deferred lookup chain. execute asks paramSupplier for the
 * parameters, gives them to fieldFinder, and passes what it finds to the given Queryer. Nothing is
 * evaluated at construction, and each execute call runs the whole chain again.
 */
package com.braletor.framework.util.require.bean;

/**
 * 延迟取值: 由 fieldFinder 从参数中取出查询目标, 在 build 时交给对应的 Queryer 查出结果
 */
public class ParamFieldPair {

    private String expression;

    private ParamSupplier paramSupplier;

    private FieldFinder fieldFinder;

    public ParamFieldPair(String expression, ParamSupplier paramSupplier, FieldFinder fieldFinder) {
        this.expression = expression;
        this.paramSupplier = paramSupplier;
        this.fieldFinder = fieldFinder;
    }

    public String getExpression() {
        return expression;
    }

    public FieldFinder getFieldFinder() {
        return fieldFinder;
    }

    public Object execute(Queryer queryer) {
        // The expression takes no part in the result; it only appears in toString.
        return queryer.query(fieldFinder.get(paramSupplier.get()));
    }

    @Override
    public String toString() {
        return String.format("ParamFieldPair(%s)", expression);
    }
}
