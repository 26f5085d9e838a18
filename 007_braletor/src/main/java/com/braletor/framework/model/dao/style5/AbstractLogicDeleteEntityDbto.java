/*
 * Entity base that also implements LogicDeleteEntity, extending the raw base type.
 */
package com.braletor.framework.model.dao.style5;

public abstract class AbstractLogicDeleteEntityDbto
        extends AbstractEntityDbto
        implements LogicDeleteEntity {

}
