/*
 * Turns any object into XML with a new XStream for each call, processing the XStream annotations
 * of the object's class before writing.
 */
package com.braletor.framework.util.string;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.naming.NoNameCoder;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * 对象转 xml, 使用类上的 XStream 注解
 */
public class XStreamUtil {

    public static String toXml(Object bean) {
        // 名称原样输出, 不把 "_" 转义成 "__"
        XStream xStream = new XStream(new DomDriver("UTF-8", new NoNameCoder()));
        xStream.processAnnotations(bean.getClass());
        return xStream.toXML(bean);
    }
}
