/*
 * Concrete entity base that adds nothing and keeps the self-type parameter.
 */
package com.braletor.framework.model.dao.style5;

public class AbstractSiteDbto<D extends AbstractSiteDbto<D>> extends AbstractEntityDbto<D> {
}
