/*
 * Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which no registry serves: opens a chooser
 * offering the gallery and the camera, and hands the picture back as a File through the callbacks.
 * A gallery pick is copied into the app's cache; the camera writes straight into a cache file
 * shared through the FileProvider the manifest declares with authority
 * "<package>.easyphotopicker.fileprovider". The caller's type and the camera file are kept in the
 * app's SharedPreferences, so they survive the app being stopped while the chooser is open.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    private static final String TAG = EasyImage.class.getSimpleName();

    /**
     * Request code of the chooser; results with other codes are not EasyImage's.
     */
    private static final int REQ_SOURCE_CHOOSER = 0x3A5C;
    private static final String PREFERENCES_NAME = "pl.aprilapps.easyphotopicker";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CAMERA_FILE = "camera_file";
    private static final String FOLDER = "EasyImage";

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        activity.startActivityForResult(createChooserIntent(activity, chooserTitle, type), REQ_SOURCE_CHOOSER);
    }

    /**
     * The result comes to the fragment's onActivityResult.
     */
    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        fragment.startActivityForResult(createChooserIntent(fragment.getActivity(), chooserTitle, type), REQ_SOURCE_CHOOSER);
    }

    /**
     * Call from onActivityResult with every result; only the chooser's is handled.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_SOURCE_CHOOSER) {
            return;
        }
        SharedPreferences preferences = preferences(activity);
        int type = preferences.getInt(KEY_TYPE, 0);
        String cameraPath = preferences.getString(KEY_CAMERA_FILE, null);
        File cameraFile = cameraPath != null ? new File(cameraPath) : null;
        // The camera writes to the file it was given and returns no Uri; the gallery returns one.
        boolean fromCamera = data == null || data.getData() == null;
        ImageSource source = fromCamera ? ImageSource.CAMERA : ImageSource.GALLERY;

        if (resultCode != Activity.RESULT_OK) {
            deleteIfEmpty(cameraFile);
            callbacks.onCanceled(source, type);
            return;
        }
        if (fromCamera) {
            if (cameraFile != null && cameraFile.length() > 0) {
                callbacks.onImagePicked(cameraFile, ImageSource.CAMERA, type);
            } else {
                deleteIfEmpty(cameraFile);
                callbacks.onImagePickerError(new IOException("The camera returned no picture"), ImageSource.CAMERA, type);
            }
            return;
        }
        deleteIfEmpty(cameraFile);
        try {
            callbacks.onImagePicked(copyToCache(activity, data.getData()), ImageSource.GALLERY, type);
        } catch (IOException e) {
            Log.d(TAG, "Picked picture not read: " + e.getMessage());
            callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
        }
    }

    private static Intent createChooserIntent(Context context, String chooserTitle, int type) {
        File cameraFile = new File(folder(context), "camera_" + System.currentTimeMillis() + ".jpg");
        preferences(context).edit()
                .putInt(KEY_TYPE, type)
                .putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath())
                .commit();

        Uri cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + ".easyphotopicker.fileprovider", cameraFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        int grant = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        cameraIntent.addFlags(grant);
        // The chooser's extra intents carry no grants of their own: each camera app gets one.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(cameraIntent, 0)) {
            context.grantUriPermission(info.activityInfo.packageName, cameraUri, grant);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");

        Intent chooser = Intent.createChooser(galleryIntent, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        return chooser;
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(folder(context), "picked_" + System.currentTimeMillis() + "." + (extension != null ? extension : "jpg"));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private static File folder(Context context) {
        File folder = new File(context.getCacheDir(), FOLDER);
        folder.mkdirs();
        return folder;
    }

    private static void deleteIfEmpty(File file) {
        if (file != null && file.exists() && file.length() == 0) {
            file.delete();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
