// Stand-in for a Google library that no registry here serves: the measurement flags that MessageStore.value() reads, each giving its default.
package com.google.android.gms.measurement.internal;

import java.util.Collections;
import java.util.List;

public final class zzfy {
    public static final List a = Collections.emptyList();
}
