// Stand-in for a Google library that no registry here serves: the measurement flags that MessageStore.value() reads, each giving its default.
package com.google.android.gms.internal.measurement;

public final class zzpc {
    public static final zzpc b = new zzpc();

    public zzpc get() {
        return this;
    }

    public boolean a() {
        return false;
    }

    public boolean c() {
        return false;
    }

    public boolean j() {
        return false;
    }

    public long s() {
        return 0L;
    }

    public boolean u() {
        return false;
    }

    public boolean C() {
        return false;
    }

    public boolean I() {
        return false;
    }

    public long Z() {
        return 0L;
    }

    public long q0() {
        return 0L;
    }

    public boolean r0() {
        return false;
    }

    public boolean t0() {
        return false;
    }

    public boolean v0() {
        return false;
    }
}
