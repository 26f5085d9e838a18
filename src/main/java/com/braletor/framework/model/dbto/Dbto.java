/*
 * Marker interface with no methods, used as the common type for database transfer objects.
 */
package com.braletor.framework.model.dbto;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;

@CodeStandardVariableDeclareWordDbto
@CodeStandardDefineDbto
public interface Dbto {




}
