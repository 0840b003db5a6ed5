/*
 * Declares a factory that builds a Component for a given Android Context.
 */
package component;

import android.content.Context;

public interface ComponentFactory {
    Component createComponent(Context context);
}
