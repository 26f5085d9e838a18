/*
 * Sample service contract whose one method finds a Bean by a long id.
 */
package com.braletor.framework.core.code.standard.style01.demo.service;

import com.braletor.framework.core.code.standard.style01.demo.model.Bean;

public interface SomeService {

    /**
     * 根据id,获取bean.
     */
    Bean getBeanById(long beanId);

}
