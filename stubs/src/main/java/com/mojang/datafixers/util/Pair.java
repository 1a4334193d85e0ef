// Stand-in for Mojang's DataFixerUpper (no registry serves it): two values.
package com.mojang.datafixers.util;

public class Pair<F, S> {

    private final F first;
    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
