package com.braletor.framework.web.resolver;

import java.lang.annotation.Annotation;

/**
 * 将参数处理器分类和稳定
 */
@Deprecated
public interface ControllerParamenterResolver<A extends Annotation> extends ControllerParameterResolver<A> {

}
