// Stand-in for a Google library that no registry here serves: the measurement flags that MessageStore.value() reads, each giving its default.
package com.google.android.gms.internal.measurement;

public final class zzri {
    public boolean a() {
        return false;
    }
}
