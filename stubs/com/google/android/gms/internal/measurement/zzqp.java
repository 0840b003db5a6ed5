// Stand-in for a Google library that no registry here serves: the measurement flags that MessageStore.value() reads, each giving its default.
package com.google.android.gms.internal.measurement;

public final class zzqp {
    public static final zzqp b = new zzqp();

    public zzqp get() {
        return this;
    }

    public boolean e() {
        return false;
    }

    public boolean f() {
        return false;
    }
}
