/*
 * Runs MessageBuilder's one-time static initialisation in getInstance, then hands out new
 * MessageBuilder instances that all share that static state.
 */
package com.braletor.framework.util.require;

import com.braletor.framework.util.require.bean.FieldFinderTraversal;
import com.braletor.framework.util.require.bean.MessageBuilder;
import com.braletor.framework.util.require.bean.SwitchQueryer;

public class RequireBuilder {

    private RequireBuilder() {

    }

    public static RequireBuilder getInstance(SwitchQueryer switchQueryer, FieldFinderTraversal fieldFinderTraversal) {
        // Once MessageBuilder is initialised, init ignores the arguments of any later call, so the
        // first caller's queryer and pairs stay in use.
        MessageBuilder.init(switchQueryer, fieldFinderTraversal);
        return new RequireBuilder();
    }

    public MessageBuilder createMessage() {
        return MessageBuilder.create();
    }
}
