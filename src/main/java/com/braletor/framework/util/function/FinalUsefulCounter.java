/*
 * A mutable int counter whose reference stays fixed while its value changes; it remembers the
 * start value for reset and ifHave. Mutators return the same instance for chaining, the show
 * variants return the int, and arithmetic wraps on overflow.
 */
package com.braletor.framework.util.function;

public class FinalUsefulCounter {
    private int value;
    private int initValue;

    private FinalUsefulCounter(int value) {
        this.initValue = value;
        this.value = value;
    }

    public static FinalUsefulCounter create() {
        return create(0);
    }
    public static FinalUsefulCounter create(int initValue) {
        return new FinalUsefulCounter(initValue);
    }


    public FinalUsefulCounter add() {
        return add(1);
    }

    public FinalUsefulCounter add(boolean explain) {
        if (explain) {
            return add();
        }else {
            return this;
        }
    }
    public FinalUsefulCounter add(int i) {
        this.value += i;
        return this;
    }

    public FinalUsefulCounter add(boolean explain,int i) {
        if (explain) {
            this.value += i;
        }
        return this;
    }

    public int addShow() {
        return addShow(1);
    }

    /**
     * Adds first, then reads: on a counter at 3, addShow(2) returns 5.
     */
    public int addShow(int i) {
        return add(i).show();
    }


    /**
     * Reads first, then adds: on a counter at 3, showAdd(2) returns 3 and leaves the value at 5.
     */
    public int showAdd(int i) {
        int value = this.show();
        this.add(i);
        return value;
    }
    public int showAdd() {
        return showAdd(1);
    }


    public FinalUsefulCounter cut() {
        return cut(1);
    }
    public FinalUsefulCounter cut(int i) {
        this.value-=i;
        return this;
    }

    public int cutShow() {
        return cutShow(1);
    }

    public int cutShow(int i) {
        return cut(i).show();
    }

    /**
     * clear sets 0 whatever the start value was, while reset returns to the value given to create.
     */
    public FinalUsefulCounter clear() {
        return set(0);
    }
    public FinalUsefulCounter reset() {
        return set(this.initValue);
    }
    public FinalUsefulCounter set(int i) {
        this.value = i;
        return this;
    }

    public int show() {
        return this.value;
    }


    /**
     * True only once the value is below its start: create(5).cut() gives 4 < 5, so true.
     */
    public boolean ifHave() {
        return this.initValue > this.value;
    }
    public boolean ifNotHave() {
        return !ifHave();
    }
    
}
