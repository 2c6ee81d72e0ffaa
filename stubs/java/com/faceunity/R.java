// Stands in for com.faceunity.R (FaceUnity library resources): only id.content is named, and it is
// android.R.id.content, so the layout's view uses android:id="@android:id/content".
package com.faceunity;

public final class R {
    public static final class id {
        public static final int content = android.R.id.content;
    }
}
