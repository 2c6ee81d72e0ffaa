// Stands in for com.lcw.library.imagepicker.data.MediaFile: the picked file handed to
// AddImageRecyclerView.OnImageDeleteListener.onDelete.
package com.lcw.library.imagepicker.data;

public class MediaFile {
    private final String path;

    public MediaFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
