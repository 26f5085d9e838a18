/*
 * Pairs a boolean status with a bean that may be null; showBean returns the bean wrapped in an
 * Optional, empty when null.
 */
package com.braletor.framework.util.bean;

import java.util.Optional;

/**
 * 带状态的实体
 */
@SuppressWarnings("WeakerAccess")
public class BiStatusBean<B> {

    private boolean status;
    private B bean;

    public BiStatusBean(boolean status, B bean) {
        this.status = status;
        this.bean = bean;
    }

    public boolean status() {
        return status;
    }

    public Optional<B> showBean() {
        return Optional.ofNullable(bean);
    }
}
