// Stand-in for a Google library that no registry here serves: the measurement flags that MessageStore.value() reads, each giving its default.
package com.google.android.gms.internal.measurement;

public final class zzrh {
    public static final zzrh b = new zzrh();
    public final Flag a = new Flag();

    public static final class Flag {
        public final Object a = new zzri();
    }
}
