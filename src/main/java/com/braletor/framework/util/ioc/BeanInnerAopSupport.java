/*
 * Declares showThisBean, which returns an object typed by the self-bounded parameter B.
 */
package com.braletor.framework.util.ioc;

public interface BeanInnerAopSupport<B extends BeanInnerAopSupport<?>> {

    B showThisBean();
}
