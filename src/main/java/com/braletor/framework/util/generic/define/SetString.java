/*
 * Wraps a set of strings built from varargs, from collections, or from values mapped out of
 * collections. Each factory collects into a new set before of(Set) checks and wraps it. The
 * exception is of(Set) itself, which wraps the given set without copying. copy() makes an
 * independent set, while out() and stream() expose the wrapped one.
 */
package com.braletor.framework.util.generic.define;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SetString {

    private final Set<String> value;

    public SetString(Set<String> value) {
        this.value = value;
    }

    public static SetString of(String... strings){
        return of(Stream.of(strings).collect(Collectors.toSet()));
    }
    
    public static SetString of(Set<String> set) {
        AssertUtil.assertMethodRequire(set, "set");
        return new SetString(set);
    }

    public static SetString of(Collection<String> coll) {
        return of(new HashSet<>(coll));
    }

    /**
     * Chains the getters with andThen, so each element goes through b1Getter and then
     * stringGetter.
     */
    public static <B,B1> SetString of(Collection<B> coll , Function<B,B1> b1Getter,Function<B1,String> stringGetter) {
        return of(coll,b1Getter.andThen(stringGetter));
    }

    public static <B> SetString of(Collection<B> coll , Function<B,String> stringGetter) {
        return of(coll.stream().map(stringGetter).collect(Collectors.toSet()));
    }

    public static <B> SetString of(Function<B,String> stringGetter,Collection<B> coll) {
        return of(coll,stringGetter);
    }

    public SetString copy() {
        return of(new HashSet<>(out()));
    }

    public Set<String> out() {
        return value;
    }

    public Stream<String> stream() {
        return value.stream();
    }

    public boolean isEmpty(){
        return value.isEmpty();
    }

    public boolean isNotEmpty(){
        return !isEmpty();
    }
}
