/*
 * Lists the ParamFieldPairs that MessageBuilder indexes by expression, rejecting duplicates.
 */
package com.braletor.framework.util.require.bean;

import java.util.List;

public interface FieldFinderTraversal {

    List<ParamFieldPair> traversal();
}
