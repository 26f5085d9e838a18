/*
 * Holds one value assigned after construction: initBean accepts a single non-null value exactly
 * once, and showBean fails through AssertUtil until that has happened.
 */
package com.braletor.framework.util.function;

import com.braletor.framework.util.asserts.AssertUtil;

public class LazyAssignBean<B> {
    private B bean;

    private LazyAssignBean() {

    }

    public static <T> LazyAssignBean<T> create() {
        return new LazyAssignBean<T>();
    }

    public LazyAssignBean initBean(B bean) {
        AssertUtil.assertNotFatalBug(this.bean == null, "bean不能被多次赋值");
        AssertUtil.assertNotFatalBug(bean != null, "bean不能为空");
        this.bean = bean;
        return this;
    }

    public B showBean() {
        AssertUtil.assertNotFatalBug(bean != null, "bean不能为空");
        return bean;
    }
}
