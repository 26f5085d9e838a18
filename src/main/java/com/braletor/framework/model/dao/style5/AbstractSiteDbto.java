/*
 * Site-scoped entity base that adds no fields or methods to AbstractEntityDbto.
 */
package com.braletor.framework.model.dao.style5;

public abstract class AbstractSiteDbto<D extends AbstractSiteDbto<D>> extends AbstractEntityDbto<D> {

}
