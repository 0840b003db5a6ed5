/*
 * Immutable Component that keeps the Context it was given, together with an integer kind.
 */
package componentimpl;

import android.content.Context;

import component.Component;

public final class ContextComponent implements Component {
    public final Context context;
    public final int kind;

    public ContextComponent(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
