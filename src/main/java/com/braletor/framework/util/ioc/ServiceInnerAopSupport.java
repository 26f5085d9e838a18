/*
 * Narrows the bean accessor to services: showThisBean returns whatever the implementer's
 * showThisService gives.
 */
package com.braletor.framework.util.ioc;

public interface ServiceInnerAopSupport<S extends ServiceInnerAopSupport<?>> extends BeanInnerAopSupport<S> {

    @Override
    default S showThisBean() {
        return showThisService();
    }

    S showThisService();
}
