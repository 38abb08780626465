/*
 * Stand-in for EasyImage's DefaultCallback (pl.aprilapps.easyphotopicker), which no registry
 * serves: callbacks where only onImagePicked must be written; errors are logged and a cancel
 * does nothing.
 */
package pl.aprilapps.easyphotopicker;

import android.util.Log;

public abstract class DefaultCallback implements EasyImage.Callbacks {
    private static final String TAG = DefaultCallback.class.getSimpleName();

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
        Log.d(TAG, "Picture not picked from " + source + ": " + e.getMessage());
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
