/*
 * Annotation pairing a serialize or deserialize action with a target path, key and alias.
 * Action.from throws IllegalArgumentException on unknown names.
 */
package com.braletor.framework.util.string.gson.format.bean;

public @interface Json {
    enum Action {
        serialize, deserialize;
        public static Action from(String name){
            return Action.valueOf
                    (name);
        }

    }
    Action action();
    String targetPath();
    String targetKey();
    String alias();
}
