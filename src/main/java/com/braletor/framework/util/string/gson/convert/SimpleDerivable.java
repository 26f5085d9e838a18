/*
 * Contract for deriving one object from another, plus a helper that builds an instance through the
 * class's no-argument constructor and wraps reflection failures in HandleReflectException.
 */
package com.braletor.framework.util.string.gson.convert;

import com.braletor.framework.core.exception.HandleReflectException;

public interface SimpleDerivable {
    Object generate(Object obj);

    static <D> D createInstance(Class<D> clazz){
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new HandleReflectException(e,"根据类:%s生成实例失败",clazz);
        } catch (IllegalAccessException e) {
            throw new HandleReflectException(e,"根据类:%s生成实例失败",clazz);
        }
    }

}
