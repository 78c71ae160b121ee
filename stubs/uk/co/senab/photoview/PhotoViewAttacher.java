// Stand-in for PhotoView's uk.co.senab.photoview.PhotoViewAttacher: only its nested OnPhotoTapListener,
// which PhotoView.setOnPhotoTapListener takes. The zoom itself lives in the stand-in PhotoView.
package uk.co.senab.photoview;

import android.view.View;

/**
 * Unlike the library's attacher, which is built on an ImageView and does the zooming, this class
 * only holds the listener type.
 */
public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener {
        /** A tap on the photo; x and y are the tap's place as fractions (0..1) of the shown photo. */
        void onPhotoTap(View view, float x, float y);

        /** A tap on the view outside the shown photo. */
        void onOutsidePhotoTap();
    }
}
