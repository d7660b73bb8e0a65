package com.lanvivel.memory2.photoview;

import android.widget.ImageView;

/**
 * Pinch zoom on an ImageView, by the PhotoView library's attacher.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
