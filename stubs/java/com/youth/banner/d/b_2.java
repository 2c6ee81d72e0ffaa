// Stand-in for com.youth.banner.d.b_2, the obfuscated image loader interface of youth Banner 1.4.x:
// makes the view of a page and fills it with the image at path.
package com.youth.banner.d;

import android.content.Context;
import android.view.View;

public interface b_2<T extends View> {
    /** Shows the image at path in view. */
    void b(Context context, Object path, T view);

    /** Makes the view of the page showing path. */
    T d(Context context, Object path);
}
